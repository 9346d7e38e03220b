/*
 * Shows a list of goods variants in a dialog and keeps each row's cart unit, quantity and price in
 * line with the shared cart. Tapping a row reports that item to the ResultCallback with code 3.
 * Editing a row's quantity or unit sends a cart request through CartHelper only when the edit
 * differs from what the cart already holds for that goods and price. While shown, the dialog is
 * registered on the event bus. Each cart event then either toasts the first error message for the
 * last edited goods or reports that goods with code 1. onCreate reads the constructor's list and
 * the height from setHeight, so setHeight has to be called before the first show.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ClientMultipleAdapter;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult.CartShowBean;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.utils.EventBusUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import data.dhb.CartHelper;
import rs.dhb.manager.placeod.model.MPLGoodsListResult.MPLGoodsList;

public class ClientMutipleGoodsDialog extends Dialog {
    @BindView(R.id.layout)
    RelativeLayout mLayout;
    @BindView(R.id.rvGoods)
    RecyclerView mRvGoods;
    /**
     * The same list object is handed to the adapter, so changes made to its items appear after
     * notifyDataSetChanged.
     */
    private List<MPLGoodsList> goodsList;
    private ClientMultipleAdapter adapter;
    /**
     * Row list height in pixels, set through setHeight; 0 keeps the height from the layout file.
     */
    private int height;
    /**
     * The goods whose value changed most recently; onCartInfoEvent uses its goods id to choose
     * which cart entries to check.
     */
    private MPLGoodsList currentGoods;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    private ResultCallback callback;

    public ClientMutipleGoodsDialog(@NonNull Context context, @StyleRes int themeResId, List<MPLGoodsList> goodsList) {
        super(context, themeResId);
        this.goodsList = goodsList;
    }

    public ClientMutipleGoodsDialog(@NonNull Context context) {
        super(context);
    }

    public ClientMutipleGoodsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ClientMutipleGoodsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Writes cart state into the first item whose goods id matches; later duplicates are left
     * alone. Before onCreate the adapter is null and the call does nothing. For example,
     * updateCartInfo("12", "box", -1, "3") sets unit box and number 3 on goods 12 and keeps its
     * price.
     */
    public void updateCartInfo(String goodsID, String units, double price, String num) {
        if (adapter != null) {
            for (MPLGoodsList g : goodsList) {
                if (goodsID.equals(g.getGoods_id())) {
                    g.setCart_units(units);
                    // -1 means the price is left unchanged
                    if (price != -1) {
                        g.setCart_price(String.valueOf(price));
                    }
                    g.setCart_num(num);
                    break;
                }
            }
            // The refresh is skipped whenever mRvGoods.isComputingLayout() is true, so the list can show stale
            // values until the next refresh.
            if (!mRvGoods.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mtp_layout);
        ButterKnife.bind(this);
        // Touches outside the dialog window close it, and dismiss also unregisters from the event
        // bus.
        setCanceledOnTouchOutside(true);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRvGoods.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        // The adapter is built over goodsList itself, not a copy, so item positions here match
        // goodsList indexes.
        adapter = new ClientMultipleAdapter(R.layout.list_multiple_layout, goodsList);
        adapter.setEnableLoadMore(false);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void adapterViewClicked(int position, View clickView, Object obj) {
                // Without a callback a tap does nothing. With one, code 3 is reported first. The
                // dialog then closes unless the item's multi id is "0".
                if (callback != null) {
                    callback.callBack(3, goodsList.get(position));
                    if (!"0".equals(goodsList.get(position).getMulti_id())) {
                        dismiss();
                    }
                }
            }

            @Override
            public void valueChange(int poistion, Object obj) {
                if (obj instanceof MPLGoodsList) {
                    currentGoods = (MPLGoodsList) obj;
                    // The cart key is made from the price id alone, with the other two key parts
                    // null.
                    CartShowBean cartShowBean = CartHelper.findCartShowBean(currentGoods.getGoods_id(), CartHelper.makeCartKey(currentGoods.getPrice_id(), null, null));
                    if (cartShowBean == null || (NumberUtil.parseNumber(cartShowBean.quantity).doubleValue() != NumberUtil.parseNumber((currentGoods.getCart_num())).doubleValue() || !cartShowBean.units.equals(currentGoods.getCart_units()))) {
                        CartRequest cartRequest = CartRequest.getRequestInstance(currentGoods.getGoods_id(), currentGoods.getPrice_id(), currentGoods.getCart_num(), currentGoods.getCart_units(), null, null);
                        List<CartRequest> cartRequestList = new ArrayList<>();
                        cartRequestList.add(cartRequest);
                        CartHelper.addToCart(getContext(), cartRequestList);
                    }
                }
            }
        });
        mRvGoods.setAdapter(adapter);
        // A height of 0 means setHeight was never called, so the layout's own height stays.
        if (height != 0) {
            ViewGroup.LayoutParams layoutParams = mRvGoods.getLayoutParams();
            layoutParams.height = height;
            mRvGoods.setLayoutParams(layoutParams);
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @OnClick({R.id.layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout:
                dismiss();
                break;
        }
    }

    /**
     * Unregisters after closing, pairing with the register in show, so a hidden dialog gets no
     * cart events.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBusUtils.unregister(this);
    }

    @Override
    public void show() {
        super.show();
        EventBusUtils.register(this);
    }


    /**
     * Runs on the main thread for each cart event while the dialog is shown. The first non-empty
     * errorMsg in the map's iteration order is toasted. With no error, code 1 is reported with
     * currentGoods and the dialog stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfoEvent(EventCartInfo cartInfo) {
        Map<String, CartShowBean> cartShowBeanMap = CartHelper.getCartShowMap(currentGoods.getGoods_id());
        String msg = null;
        for (String key : cartShowBeanMap.keySet()) {
            CartShowBean bean = cartShowBeanMap.get(key);
            if (!com.rsung.dhbplugin.text.StringUtil.isEmpty(bean.errorMsg)) {
               msg = bean.errorMsg;
               break;
            }
        }
        if(!com.rsung.dhbplugin.text.StringUtil.isEmpty(msg)){
            ToastUtils.show(msg);
        }else {
            if (callback != null) {
                callback.callBack(1, currentGoods);
            }
        }
    }
}
