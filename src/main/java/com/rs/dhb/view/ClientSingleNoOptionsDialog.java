/*
 * Shows one goods item in a single-row list and puts it into the cart with the chosen number, unit
 * and price. Edits in the row enable or disable both buttons through updateButtonState, and row
 * action 200 presses the main button. Each button sends one cart request through submitRequest and
 * records an operation code: 1 for the main button and 5 for the relation button. While shown, the
 * dialog listens on the event bus. When the cart update event arrives, it either toasts the first
 * error or closes and passes that code and the goods to the callback. The item comes from the
 * three-argument constructor, and the methods read it directly.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import rs.dhb.manager.adapter.MSingleNoOptionsAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult.CartShowBean;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.utils.EventBusUtils;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import data.dhb.CartHelper;
import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.placeod.model.MPLGoodsListResult.MPLGoodsList;

public class ClientSingleNoOptionsDialog extends Dialog {
    @BindView(R.id.rvGoods)
    RecyclerView mRvGoods;
    @BindView(R.id.btn)
    TextView mBtn;
    @BindView(R.id.btn_relation)
    TextView mBtnRelation;
    private MSingleNoOptionsAdapter adapter;
    /**
     * The single item shown. It also backs the adapter's one-element list, so setters called on it
     * appear after notifyDataSetChanged.
     */
    private MPLGoodsList goods;
    private int height;

    public ClientSingleNoOptionsDialog(@NonNull Context context) {
        super(context);
    }

    public ClientSingleNoOptionsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public ClientSingleNoOptionsDialog(@NonNull Context context, @StyleRes int themeResId, MPLGoodsList goods) {
        super(context, themeResId);
        this.goods = goods;
    }

    protected ClientSingleNoOptionsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    private ResultCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_client_singleno_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Wraps the one goods item in a new list so the list adapter can show it as a single row.
        List<MPLGoodsList> dialogGoodsList = new ArrayList<>();
        dialogGoodsList.add(goods);
        mRvGoods.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        adapter = new MSingleNoOptionsAdapter(R.layout.item_single_no_layout, dialogGoodsList);
        adapter.setListener(new MPlaceODAdapter.OnOrderChangeListener() {
            @Override
            public void onOrderChange(int action, int position, Object obj, View extro) {
                // 200: the item asks to submit
                if (action == 200) {
                    // performClick runs the btn branch of onClick, so the callback and number and
                    // price checks still apply.
                    mBtn.performClick();
                } else {
                    // Any other action recomputes the buttons from the current number check.
                    updateButtonState();
                }
            }
        });
        adapter.setEnableLoadMore(false);
        mRvGoods.setAdapter(adapter);
        new SimpleDraweeView(getContext());
        if (height != 0) {
            ViewGroup.LayoutParams layoutParams = mRvGoods.getLayoutParams();
            layoutParams.height = height;
            mRvGoods.setLayoutParams(layoutParams);
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Submits only when a callback is set, the goods passes both the number and price checks, and
     * the main button is enabled. In every other case the dialog just closes without a cart
     * request.
     */
    public void submitIfValid() {
        if (callback != null) {
            if (goods.isNumberOk() && goods.isPriceOk() && mBtn.isEnabled()) {
                mBtn.performClick();
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBusUtils.unregister(this);
    }

    /**
     * Adds one to the cart number, and a value that fails isNumber counts as 0. If the number is
     * "2", it becomes "3.0", because String.valueOf on a double keeps the decimal part. Before
     * onCreate the adapter is null and nothing changes.
     */
    public void increaseNumber() {
        if (adapter == null) {
            return;
        }
        double newNumber = StringUtil.isNumber(goods.getCart_num()) ? Double.valueOf(goods.getCart_num()) : 0;
        newNumber++;
        goods.setCart_num(String.valueOf(newNumber));
        adapter.notifyDataSetChanged();
    }

    /**
     * Overwrites number, unit and price without checking them, then redraws the row. Before
     * onCreate it does nothing.
     */
    public void updateCartInfo(String cartUnit, String cartNumber, String cartPrice) {
        if (adapter == null) {
            return;
        }
        goods.setCart_num(cartNumber);
        goods.setCart_units(cartUnit);
        goods.setCart_price(cartPrice);
        adapter.notifyDataSetChanged();
    }

    public String getGoodsId() {
        return goods.getGoods_id();
    }

    /**
     * Only the number check decides the button state here. The price check runs when the main
     * button is clicked.
     */
    private void updateButtonState() {
        if (!goods.isNumberOk()) {
            mBtn.setEnabled(false);
            mBtnRelation.setEnabled(false);
            mBtn.setBackgroundResource(R.color.line_listview);
            mBtn.setTextColor(getContext().getResources().getColor(R.color.new_black_text_color));
        } else {
            mBtn.setEnabled(true);
            mBtnRelation.setEnabled(true);
            mBtn.setBackgroundResource(R.color.new_logo_text_color);
            mBtn.setTextColor(Color.WHITE);
        }
    }

    /**
     * Operation code of the last request sent, -1 until a button sends one. onCartInfoEvent hands
     * it to the callback.
     */
    private int operationType = -1;

    /**
     * The main button needs a callback and both checks, otherwise it shows a toast. The relation
     * button sends a request with code 5 without those checks.
     */
    @OnClick({R.id.btn, R.id.layout, R.id.btn_relation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                if (callback != null) {
                    if (goods.isNumberOk() && goods.isPriceOk()) {
                        submitRequest(1);
                    } else {
                        ToastUtils.show(getContext(), AppUtils.appContext.getString(R.string.shuliangwuxiao_z7f));
                    }
                }
                break;
            case R.id.layout:
                dismiss();
                break;
            case R.id.btn_relation:
                submitRequest(5);
                break;
        }
    }

    /**
     * The code is stored before the request goes out, so the following cart event reports the
     * operation that caused it. The request carries the goods and price ids, number and unit, with
     * the last two arguments null.
     */
    private void submitRequest(int operation) {
        operationType = operation;
        CartRequest cartRequest = CartRequest.getRequestInstance(goods.getGoods_id(), goods.getPrice_id(), goods.getCart_num(), goods.getCart_units(), null, null);
        List<CartRequest> cartRequestList = new ArrayList<>();
        cartRequestList.add(cartRequest);
        CartHelper.addToCart(getContext(), cartRequestList);
    }

    /**
     * Runs on the main thread for cart events while shown. The first non-empty errorMsg in the
     * map's iteration order is toasted and the dialog stays open. Otherwise the dialog closes
     * before the callback gets operationType and the goods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfoEvent(EventCartInfo cartInfo) {
        Map<String, CartShowBean> cartShowBeanMap = CartHelper.getCartShowMap(goods.getGoods_id());
        String msg = null;
        for (String key : cartShowBeanMap.keySet()) {
            CartShowBean bean = cartShowBeanMap.get(key);
            if (!StringUtil.isEmpty(bean.errorMsg)) {
                msg = bean.errorMsg;
                break;
            }
        }
        if (!StringUtil.isEmpty(msg)) {
            ToastUtils.show(msg);
        } else {
            dismiss();
            if (callback != null) {
                callback.callBack(operationType, goods);
            }
        }
    }

    @Override
    public void show() {
        // Registers before the base show so no cart event is missed. If the quantity field already
        // has text, it is focused and fully selected so typing replaces it. getViewByPosition can
        // return null before layout, in which case nothing is focused.
        EventBusUtils.register(this);
        if (adapter != null) {
            EditText editText = (EditText) adapter.getViewByPosition(mRvGoods, 0, R.id.mpet_e);
            if (editText != null && !StringUtil.isEmpty(editText.getText().toString())) {
                editText.requestFocus();
                editText.setSelection(0, editText.getText().toString().length());
            }
        }
        super.show();
    }
}
