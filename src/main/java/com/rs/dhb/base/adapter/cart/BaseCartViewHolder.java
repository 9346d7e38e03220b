/*
 * Wraps one cart list row and offers chained setters that find a child view by id, cache it and
 * change it, skipping any id the row layout lacks. Clicks on the row, and on any child enabled
 * with setClickEnabled, reach the ItemClickListener with the current adapter position. The two
 * quantity binders attach an InputView. When it has loaded, it registers a SimpleEditItem holding
 * order limits and unit labels. Each typed value is then wrapped as cart requests and passed to
 * the same listener through onItemClickWithData. If no listener is set, those changes are dropped.
 */
package com.rs.dhb.base.adapter.cart;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.App;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.view.InputView;

import java.util.Arrays;
import java.util.List;

import data.dhb.CartHelper;

public class BaseCartViewHolder extends RecyclerView.ViewHolder {

    private ItemClickListener listener;
    /**
     * Flat key/value cache used by findView: even slots hold view ids, odd slots the matching
     * view, and a null even slot marks a free pair.
     */
    private Object[] viewCache = new Object[0];
    /**
     * Keeps the row click listener from being bound more than once when setItemClickListener is
     * called again.
     */
    private boolean clickBound = false;
    /**
     * One shared instance, so every enabled view reports through notifyClick and reads the
     * position at click time rather than at bind time.
     */
    private View.OnClickListener clickListener = v -> notifyClick(v);

    public BaseCartViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    private void notifyClick(View v) {
        if (listener != null) {
            // The position is read when the click happens, so a row moved since binding reports
            // its current index; it can be RecyclerView.NO_POSITION while the row is being
            // removed.
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    public void setItemClickListener(ItemClickListener cartItemListener) {
        this.listener = cartItemListener;
        // Passing null later leaves the row click bound; notifyClick then ignores clicks.
        if (listener != null && !clickBound) {
            clickBound = true;
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * Disabling sets the view's listener to null, which also drops any listener set on that view
     * elsewhere.
     */
    public BaseCartViewHolder setClickEnabled(@IdRes int viewId, boolean enabled) {
        View view = findView(viewId);
        if (view != null) {
            if (enabled) {
                view.setOnClickListener(clickListener);
            } else {
                view.setOnClickListener(null);
            }
        }
        return this;
    }

    public BaseCartViewHolder bindCartItem(@IdRes int viewId, final NewCartResult.DataBean.ListBean bean) {
        final InputView inputView = (InputView) this.findView(viewId);
        if (inputView != null) {
            // The tag holds the position at bind time, so the input can be tied back to its row.
            inputView.setTag(getAdapterPosition());
            CartShowResult.CartShowBean cartShowBean = CartHelper.findCartShowBeanFor(bean);
            // With no matching cart entry, the line's own quantity is shown, so a recycled holder
            // does not keep the number of its previous row.
            if (cartShowBean != null){
                inputView.setNum(cartShowBean.quantity);
            } else {
                inputView.setNum(bean.getQuantity());
            }

            // Registration waits until the InputView reports it has loaded, and uses
            // createEditItem so limits and unit labels come from this cart line.
            inputView.setLoadCallback(() -> logInputInitInfo(inputView, bean));

            // Each change becomes one CartRequest for this line's goods, price id and unit; empty
            // text is sent as zero.
            inputView.setValueChanged(withValue -> onCartInputChanged(inputView, bean, withValue));
        }
        return this;
    }

    private void logInputInitInfo(InputView inputView, NewCartResult.DataBean.ListBean bean) {
        inputView.register(createEditItem(bean));
    }

    private void onCartInputChanged(InputView inputView, NewCartResult.DataBean.ListBean bean, String s) {
        // An emptied field counts as zero, so clearing the input is reported as quantity "0"
        // rather than skipped.
        if (com.rsung.dhbplugin.text.StringUtil.isNullOrEmpty(s)) {
            s = "0";
        }
        if (listener != null) {
            listener.onItemClickWithData(inputView, getAdapterPosition(), buildCartRequest(bean, s));
        }
    }

    public BaseCartViewHolder bindNumInput(@IdRes int viewId, final NewCartResult.DataBean.ListBean bean) {
        final InputView inputView = (InputView) this.findView(viewId);
        if (inputView != null) {
            inputView.setTag(getAdapterPosition());
            // Unlike bindCartItem, this binder always shows the line's own quantity and makes no
            // cart entry lookup.
            inputView.setNum(bean.getQuantity());

            // Registers a default edit item built from the number shown at load time, with the
            // double-sell flag fixed to "0".
            inputView.setLoadCallback(() -> logInputInitInfo(inputView));

            inputView.setValueChanged(withValue -> onInputChanged(inputView, bean, withValue));
        }
        return this;
    }

    private void logInputInitInfo(InputView inputView) {
        inputView.register(createDefaultEditItem(inputView.getNum(), "0"));
    }

    private void onInputChanged(InputView inputView, NewCartResult.DataBean.ListBean bean, String s) {
        if (com.rsung.dhbplugin.text.StringUtil.isNullOrEmpty(s)) {
            s = "0";
        }
        if (listener != null) {
            // Sends a List of CartRequest built from the line's price ids, so listeners receive
            // either this list or the single request from bindCartItem.
            listener.onItemClickWithData(inputView, getAdapterPosition(), buildCartRequests(bean, s));
        }
    }

    private CartRequest buildCartRequest(NewCartResult.DataBean.ListBean bean, String newPrice) {
        // The entered text goes in as the third argument, beside the line's goods, price, unit and
        // promotion fields.
        return CartRequest.getRequestInstance(bean.getGoods_id(), bean.getPrice_id(),
                newPrice, bean.getUnits(), bean.getPromotion_id(), bean.getPromotion_type());
    }

    private java.util.List<CartRequest> buildCartRequests(NewCartResult.DataBean.ListBean bean, String s) {
        return CartRequest.getRequestInstance(bean.getPrice_ids(), s, bean.getPromotion_id(), bean.getPromotion_type());
    }

    public BaseCartViewHolder setTag(@IdRes int viewId, Object tagText) {
        View view = findView(viewId);
        if (view != null) {
            view.setTag(tagText);
        }
        return this;
    }

    public BaseCartViewHolder setText(@IdRes int viewId, String text) {
        TextView textView = (TextView) findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public BaseCartViewHolder setTextRes(@IdRes int viewId, @StringRes int textRes) {
        return setText(viewId, itemView.getResources().getString(textRes));
    }

    public BaseCartViewHolder setTextAction(@IdRes int viewId, TextViewAction textViewAction) {
        TextView textView = (TextView) findView(viewId);
        if (textView != null && textViewAction != null) {
            textViewAction.apply(textView);
        }
        return this;
    }

    public BaseCartViewHolder setImageUri(@IdRes int viewId, String uri) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findView(viewId);
        if (simpleDraweeView != null) {
            simpleDraweeView.setImageURI(uri);
        }
        return this;
    }

    public BaseCartViewHolder setImageRes(@IdRes int viewId, @DrawableRes int imageRes) {
        ImageView imageView = (ImageView) findView(viewId);
        if (imageView != null) {
            imageView.setImageResource(imageRes);
        }
        return this;
    }

    public BaseCartViewHolder setImageDrawable(@IdRes int viewId, @Nullable Drawable drawable) {
        ImageView imageView = (ImageView) findView(viewId);
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
        return this;
    }

    public BaseCartViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ImageView imageView = (ImageView) findView(viewId);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        return this;
    }

    public BaseCartViewHolder setSelectedState(@IdRes int viewId, boolean selected) {
        View view = findView(viewId);
        if (view == null) return this;
        view.setSelected(selected);
        return this;
    }

    public BaseCartViewHolder setTypeface(@IdRes int viewId, Typeface typeface) {
        TextView textView = (TextView) findView(viewId);
        if (textView != null) {
            textView.setTypeface(typeface);
        }
        return this;
    }

    public BaseCartViewHolder setVisibility(@IdRes int viewId, int visible) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visible);
        }
        return this;
    }

    /**
     * false hides the view with GONE, so it also gives up its layout space.
     */
    public BaseCartViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public BaseCartViewHolder setVisibleIfTagMatches(@IdRes int viewId, String expectTag) {
        View view = findView(viewId);
        if (view != null) {
            // expectTag must be non-null because equals is called on it; a view whose tag differs
            // or is unset is hidden.
            boolean flag = expectTag.equals(view.getTag());
            view.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Returns the cached view for viewId, or looks it up in itemView and caches the result. Null
     * results are cached too, so a missing id is searched only once. The cast to T is unchecked,
     * so a wrong type fails where the caller assigns it.
     */
    public <T extends View> T findView(@IdRes int viewId) {
        int blankIndex = -1;
        for (int i = 0; i < viewCache.length; i += 2) {
            if (viewCache[i] != null && (int) viewCache[i] == viewId) {
                return (T) viewCache[i + 1];
            }
            // Remembers the last free pair seen while the scan goes on looking for the id.
            if (viewCache[i] == null) {
                blankIndex = i;
            }
        }

        // With no free pair, the cache grows from 0 to 2 slots and then doubles. For example, the
        // first id fills slots 0-1 and the second grows the array to 4. The third grows it to 8.
        // The fourth reuses the free pair at 6-7 that the loop found.
        if (blankIndex == -1) {
            blankIndex = viewCache.length;
            int newCapacity = (blankIndex >= 2) ? blankIndex * 2 : 2;
            viewCache = Arrays.copyOf(viewCache, newCapacity);
        }
        viewCache[blankIndex] = viewId;
        viewCache[blankIndex + 1] = itemView.findViewById(viewId);
        return (T) viewCache[blankIndex + 1];
    }

    private SimpleEditItem createDefaultEditItem(String number, String isDoubleSell) {
        String hintString = App.appContext.getString(R.string.tao_o0c);
        String infoString = App.appContext.getString(R.string.taoqiding_ftr);
        SimpleEditItem simpleEditItem = new SimpleEditItem();
        // Fixed wide limits, a conversion of one and the base unit for both units, for inputs
        // built without goods data.
        simpleEditItem.maxStock = 99999999D;
        simpleEditItem.minOrder = 1D;
        simpleEditItem.limitNumber = 99999999D;
        simpleEditItem.cvsNumber = 1D;
        simpleEditItem.orderUnit = "base_units";
        simpleEditItem.chosenUnit = "base_units";
        simpleEditItem.baseUnit = hintString;
        simpleEditItem.info = infoString;
        simpleEditItem.inputNumber = number;
        simpleEditItem.unit = hintString;
        simpleEditItem.is_double_sell = isDoubleSell;
        return simpleEditItem;
    }

    private SimpleEditItem createEditItem(NewCartResult.DataBean.ListBean goods) {
        double minOrderNum = 1D;
        // The minimum order falls back to 1 when min_order is not numeric.
        if (com.rsung.dhbplugin.text.StringUtil.isNumeric(goods.getMin_order())) {
            minOrderNum = com.rsung.dhbplugin.math.NumberUtil
                    .toDouble(goods.getMin_order())
                    .doubleValue();
        }

        String unit = resolveUnit(goods.getUnits(), goods);
        String orderUnit = resolveUnit(goods.getOrder_units(), goods);

        // For example, min_order "2", order unit name "box", conversion "12" and base unit "pc"
        // give "2box" plus the min-order text, then "        1box=12pc" when the order unit is not
        // base_units.
        String infoString = goods.getMin_order()
                + orderUnit
                + App.appContext.getString(R.string.qiding_zli);
        String detailInfo = infoString;
        if (!"base_units".equals(goods.getOrder_units())) {
            detailInfo += "        1" + orderUnit
                    + "=" + goods.getConversion_number()
                    + goods.getBase_units();
        }

        SimpleEditItem simpleEditItem = new SimpleEditItem();
        simpleEditItem.maxStock = 99999999D;
        simpleEditItem.minOrder = minOrderNum;
        simpleEditItem.limitNumber = 99999999D;
        simpleEditItem.cvsNumber = com.rsung.dhbplugin.math.NumberUtil
                .toDouble(goods.getConversion_number());
        simpleEditItem.orderUnit = goods.getOrder_units();
        simpleEditItem.chosenUnit = goods.getUnits();
        simpleEditItem.baseUnit = goods.getBase_units();
        simpleEditItem.info = detailInfo;
        // inputNumber stays unset when the cart has no entry for this line.
        CartShowResult.CartShowBean cartShowBean = CartHelper.findCartShowBeanFor(goods);
        if ( cartShowBean!= null) {
            simpleEditItem.inputNumber = cartShowBean.quantity;
        }
        simpleEditItem.unit = unit;
        // The boolean is turned into the "1"/"0" text that createDefaultEditItem also uses.
        simpleEditItem.is_double_sell = goods.getIs_double_sell() ? "1" : "0";
        // Marks the item as multiple when the line carries a goods option name.
        simpleEditItem.isMultiple = !com.rsung.dhbplugin.text.StringUtil.isNullOrEmpty(goods.getGoods_options_name());
        return simpleEditItem;
    }

    /**
     * 购物车单位转义
     *
     * @param units 单位类型
     * @return 单位名称
     */
    public String resolveUnit(String units, NewCartResult.DataBean.ListBean goods) {
        // Starts at the base unit name, so any key other than the three cases also yields it;
        // units must not be null because it is switched on.
        String unit = goods.getBase_units();
        switch (units) {
            case "base_units":
                unit = goods.getBase_units();
                break;
            case "container_units":
                unit = goods.getContainer_units();
                break;
            case "middle_units":
                unit = goods.getMiddle_units();
                break;
        }
        return unit;
    }

    /**
     * Empty hook that subclasses may override to fill the row from a cart line.
     */
    public void onBindItem(NewCartResult.DataBean.ListBean item) {

    }

    public interface ItemClickListener {

        /**
         * Called for clicks on the row and on enabled children, with the adapter position.
         */
        void onItemClick(View v, int position);

        /**
         * Called from the quantity inputs; the data is one CartRequest from bindCartItem or a List
         * of them from bindNumInput.
         */
        void onItemClickWithData(View v, int position, Object o);

    }

    public interface TextViewAction {

        /**
         * Lets callers apply any change to a TextView; setTextAction skips the call when the view
         * or the action is null.
         */
        void apply(@NonNull TextView view);

    }
}
