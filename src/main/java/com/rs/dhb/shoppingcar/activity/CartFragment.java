/*
 * Shows the shopping cart as a pull-to-refresh list and keeps its selection, totals and
 * invalid-goods tips in step with the server. Each cart load (request code 700) replaces cartData,
 * pushes it to CartHelper, rebuilds the error map and hands the list to the adapter through
 * initAdapter. Changes made elsewhere come back as EventBus events that either reload the cart or
 * patch cartData and the totals in place. An edit mode swaps the bottom bar from ordering to
 * deleting and following, and it saves the order-mode selection so it can be restored on exit.
 * Submitting runs a server check (code 410) before ConfirmOrderActivity opens.
 */
package com.rs.dhb.shoppingcar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.base.adapter.cart.DiffCallback;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CarChooseReq;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.RemarkDialog;
import com.rsung.dhbplugin.common.ListUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends DHBFragment implements NetworkCallback {
    private static final String TAG = "CartFragment";
    /**
     * Bound by ButterKnife in onCreateView, so these views are usable only after that call.
     */
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.count_info)
    TextView countInfo;
    @BindView(R.id.count_info2)
    TextView countInfo2;
    @BindView(R.id.cart_goods_rv)
    RecyclerView cartRv;
    @BindView(R.id.show_hint)
    TextView showHintBtn;
    @BindView(R.id.edit)
    TextView editBtn;
    @BindView(R.id.select)
    TextView selectBtn;
    @BindView(R.id.sc)
    TextView scBtn;
    @BindView(R.id.addBtn)
    Button addBtn;
    @BindView(R.id.check_invalid)
    TextView checkInvalidBtn;
    /**
     * This is the refresh container, not the RecyclerView; its refresh callback reloads the cart
     * and the load result ends the animation.
     */
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout cart_goods_rv;
    @BindView(R.id.tips_layout)
    LinearLayout tipsLayout;
    @BindView(R.id.invalid_goods_count)
    TextView invalid_goods_count;
    @BindView(R.id.price_layout)
    LinearLayout priceLayout;

    private CartAdapter cartAdapter;
    /**
     * Holds the selection of each row at the moment edit mode was entered, at the same index as
     * selectedIds.
     */
    private List<Boolean> selectedStates = new ArrayList<Boolean>();
    /**
     * Holds the row gids that match selectedStates by index, so that leaving edit mode can restore
     * selections by gid rather than by position.
     */
    private List<String> selectedIds = new ArrayList<String>();
    /**
     * The select-all button state saved on entering edit mode and put back on leaving it.
     */
    private boolean selectAllBeforeEdit;
    /**
     * Keyed by goods id, "|" and the CartHelper cart key; filled with server error messages in
     * updateErrorMap and edited by applyRemarkToAll, whose size then drives the tips bar.
     */
    private Map<String, String> remarkMap = new HashMap<>();
    /**
     * The last cart that parsed successfully; most handlers read it directly, so they rely on a
     * load having completed first.
     */
    private NewCartResult.DataBean cartData;
    /**
     * Set only when an item click carries a single CartRequest; applyRemarkToAll uses it to find
     * that goods' cart entries.
     */
    private String goodsId;

    public CartFragment() {
    }

    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the request code openUnableGoods uses, so returning OK from the
        // unusable-goods screen reloads the cart.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            loadCart();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_cart, null);
        ButterKnife.bind(this, view);
        // Registers with EventBus before the first load so that cart events raised during the load
        // are not missed; onDestroyView unregisters.
        register();
        initListeners();
        // Only starts the request; the list is filled later, when networkSuccess receives code
        // 700.
        loadCart();
        return view;
    }

    private void register() {
        // onAddCartEvent compares event.pageName with this same simple class name.
        CartHelper.sourceTag = this.getClass().getSimpleName();
        EventBusUtils.register(this);
    }

    private void initListeners() {
        initRefresh();
        showHintBtn.setOnClickListener(view -> toggleHint(view));
        editBtn.setOnClickListener(view -> toggleEdit(view));
        selectBtn.setOnClickListener(view -> toggleSelectAll(view));
        scBtn.setOnClickListener(view -> followSelected(view));
        addBtn.setOnClickListener(view -> onBottomAction(view));
        checkInvalidBtn.setOnClickListener(view -> onUnableClick(view));
    }

    private void toggleHint(View view) {
        boolean expand;
        // When the tag is "zd" the rows get needHide true and the button switches to "zk";
        // otherwise they get false and it switches back to "zd".
        if ("zd".equals(view.getTag())) {
            showHintBtn.setText("展开");
            showHintBtn.setTag("zk");
            expand = true;
        } else {
            showHintBtn.setText("折叠");
            showHintBtn.setTag("zd");
            expand = false;
        }
        // Changes the flag on cartData's rows directly; notifyDataSetChanged redraws them without
        // rebuilding the adapter's item list.
        for (NewCartResult.DataBean.ListBean listBean : cartData.getList()) {
            listBean.setNeedHide(expand);
        }
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
    }

    private void toggleEdit(View view) {
        boolean enterEdit;
        // The tag "bj" means order mode, so clicking it enters edit mode, whose tag is "wc";
        // syncChooseState checks this tag to decide whether to send selections to the server.
        if ("bj".equals(view.getTag())) {
            editBtn.setText("完成");
            editBtn.setTag("wc");
            enterEdit = true;
        } else {
            editBtn.setText("编辑");
            editBtn.setTag("bj");
            enterEdit = false;
        }
        if (enterEdit) {
            countInfo2.setVisibility(View.VISIBLE);
            scBtn.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            countInfo.setVisibility(View.GONE);
            addBtn.setText("删除");
            // onBottomAction reads this tag, so in edit mode the bottom button deletes instead of
            // placing an order.
            addBtn.setTag("delete");
            selectedStates.clear();
            selectedIds.clear();
            // Editing starts with nothing selected, so the order-mode selection and select-all
            // state are saved first and can be restored on exit.
            selectAllBeforeEdit = selectBtn.isSelected();
            selectBtn.setSelected(false);
            // For example, rows a (selected) and b (not selected) give selectedIds [a, b] and
            // selectedStates [true, false], and both rows end up unselected.
            for (NewCartResult.DataBean.ListBean listBean : cartData.getList()) {
                selectedStates.add(listBean.is_selected());
                selectedIds.add(listBean.getGid());
                listBean.setIs_selected(false);
            }
            countInfo2.setText("共0种0件");
        } else {
            countInfo2.setVisibility(View.GONE);
            scBtn.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            countInfo.setVisibility(View.VISIBLE);
            addBtn.setText("下单");
            addBtn.setTag("order");
            // Restores saved selections by row id; rows without a saved state keep their current
            // state, for example after rows were added while editing.
            for (int i = 0; i < cartData.getList().size(); i++) {
                NewCartResult.DataBean.ListBean listBean = cartData.getList().get(i);
                // Rows added since entering edit mode have no saved state.
                int idx = selectedIds.indexOf(listBean.getGid());
                if (idx >= 0) {
                    listBean.setIs_selected(selectedStates.get(idx));
                }
            }
            selectedStates.clear();
            selectedIds.clear();
            // Puts back the select-all state saved when edit mode was entered, whatever was chosen
            // while editing.
            selectBtn.setSelected(selectAllBeforeEdit);
        }
        if (cartAdapter != null) {
            // Both branches changed row selection flags, so the adapter redraws from the updated
            // beans.
            cartAdapter.refreshItems();
        }
    }

    private void toggleSelectAll(View view) {
        // The button's own selected state is the source of truth here; the adapter then selects or
        // clears every row to match.
        selectBtn.setSelected(!selectBtn.isSelected());
        if (cartAdapter != null) {
            if (selectBtn.isSelected()) {
                cartAdapter.selectAll();
            } else {
                cartAdapter.deselectAll();
            }
            // Sends the new selection in cartData's order, and only while in order mode; in edit
            // mode the change stays local.
            syncChooseState(true);
        }
    }

    private void followSelected(View view) {
        if (cartAdapter != null) {
            // 收藏
            followGoods(StringUtil.joinList(",", cartAdapter.getGoodsIds()));
        }
    }

    private void onBottomAction(View view) {
        if ("delete".equals(view.getTag())) {
            // 删除
            if (selectBtn.isSelected()) {
                CartHelper.clearCart(getContext());
            } else if (cartAdapter != null) {
                // Otherwise only the rows the adapter reports as selected go into the delete
                // request; CartHelper asks for confirmation first.
                CartHelper.confirmDeleteCartItems(getContext(), CartDeleteReq.getCartDeleteReq(cartAdapter.getSelectedItems()));
            }
        } else {
            submitOrder();
        }
    }

    private void onUnableClick(View view) {
        openUnableGoods();
    }

    private void openUnableGoods() {
        // Works on a copy so that the flag and template changes below do not reach this screen's
        // rows, assuming copyList returns new beans.
        List<NewCartResult.DataBean.ListBean> listBeanList = ListUtils.copyList(collectErrorGoods());
        for (NewCartResult.DataBean.ListBean bean : listBeanList) {
            bean.setCanSelected(false);
            // The rows are re-templated as plain goods and made unselectable for display on the
            // unusable-goods screen.
            bean.setTemplate_id("goods");
        }
        Intent unableGoodsIntent = new Intent(getActivity(), UnableCartGoodsActivity.class);
        unableGoodsIntent.putExtra("data", (Serializable) listBeanList);
        // Request code 100 brings the result back to onActivityResult, which reloads the cart on
        // RESULT_OK.
        AppUtils.startFragmentForResultWithSlide(unableGoodsIntent, this, 100);
    }

    private void submitOrder() {
        if (cartAdapter != null) {
            // Needs at least one selected row. The check request itself sends only skey, and its
            // reply arrives under code 410.
            if (cartAdapter.getSelectedItems().size() > 0) {
                String url = C.BaseUrl;
                Map<String, String> map = new HashMap<String, String>();
                map.put("skey", AppUtils.channelCode);

                Map<String, String> maps = new HashMap<String, String>();
                maps.put("c", "DingHuo");
                maps.put("a", "cartSubmitCheck");
                maps.put("val", JsonUtils.toJson(map));
                HttpRequestUtils.postFragment(this, url, 410, maps);
            } else {
                ToastUtils.show("请勾选要购买的商品");
            }
        } else {
            // A null adapter means no cart has loaded yet, so this is treated as an empty cart.
            ToastUtils.show("购物车为空不能提交");

        }
    }

    private void initRefresh() {
        cart_goods_rv.setEnableRefresh(true);
        // Load-more is turned off because the cart arrives in one getCart response.
        cart_goods_rv.setEnableLoadmore(false);

        SinaRefreshView header = new SinaRefreshView(getContext());
        cart_goods_rv.setHeaderView(header);
        cart_goods_rv.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadCart();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }

        });
    }

    /**
     * 选中商品同步至服务器
     *
     * @param originOrder 是否是原始排序
     */
    private void syncChooseState(boolean originOrder) {
        if (cartAdapter != null) {
            // true sends rows in cartData's order; false, used after a row click, sends them in
            // the adapter's sortedList order.
            List<NewCartResult.DataBean.ListBean> list = originOrder ? cartData.getList() : cartAdapter.sortedList;
            // Selections reach the server only in order mode (tag "bj"); edit-mode choices are for
            // delete or follow only.
            if ("bj".equals(editBtn.getTag())) {
                CartHelper.chooseCartItems(getContext(), CarChooseReq.getList(list));
            }
        }
    }

    /**
     * 从原始列表中找出错误商品
     */
    private List<NewCartResult.DataBean.ListBean> collectErrorGoods() {
        List<NewCartResult.DataBean.ListBean> errorGods = new ArrayList<NewCartResult.DataBean.ListBean>();
        // For each server error, the key built from price id, promotion id and promotion type is
        // matched against the adapter's rows.
        for (CartBaseInfoResult.CartErrorResponse cper : cartData.getErrors()) {
            String errorKey = CartHelper.makeCartKey(cper.price_id, cper.promotion_id, cper.promotion_type);
            for (CartItem ci : cartAdapter.getItems()) {
                if (ci instanceof NewCartResult.DataBean.ListBean) {
                    NewCartResult.DataBean.ListBean li = (NewCartResult.DataBean.ListBean) ci;
                    String key = CartHelper.makeCartKey(li.getPrice_id(), li.getPromotion_id(), li.getPromotion_type());
                    // A row counts only if its key matches and CartHelper judges it a valid bean;
                    // the break adds at most one row per error, and an error with no match adds
                    // nothing.
                    if (errorKey.equals(key) && CartHelper.isValidCartBean(li)) {
                        errorGods.add(li);
                        break;
                    }
                }
            }
        }
        return errorGods;
    }

    private void refreshTotal() {
        // Called before any load has succeeded, this leaves the labels unchanged.
        if (cartData == null) {
            return;
        }
        priceV.setText(cartData.getSelect_total_money());
        updateCountInfo(cartData.getSelect_count(), cartData.getSelect_total_quantity(), cartData.getReal_discount_amount());
    }

    private void updateCountInfo(String amount, String goodsCount, String saveString) {
        // For example, amount "3", goodsCount "10" and saveString "5.00" give "共3种10件，已省："
        // followed by 5.00 in color #fe4600.
        String text = "共" + amount + "种" + goodsCount + "件";
        // When there is no saving the text is set as plain text, skipping the HTML parse.
        if (!StringUtil.isNullOrEmpty(saveString)) {
            text += "，已省：";
            countInfo.setText(Html.fromHtml(text + "<font color=\"#fe4600\">" + saveString + "</font>"));
        } else {
            countInfo.setText(text);
        }
    }

    private void initAdapter() {
        // The adapter, layout manager and listeners are created once; later loads reach only the
        // setItems step at the end.
        if (cartAdapter == null) {
            cartRv.setLayoutManager(new DHBLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                    false));
            cartAdapter = new CartAdapter();
            cartRv.setAdapter(cartAdapter);
            cartAdapter.setItemClickListener(new BaseCartViewHolder.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Rows mark their clickable views with string tags, and this chain dispatches
                    // on them; an unknown tag falls through to the selection toggle at the end.
                    if ("delete".equals(view.getTag())) {
                        if (cartAdapter != null) {
                            CartHelper.confirmDeleteCartItems(getContext(), CartDeleteReq.getCartDeleteReq(cartAdapter.getItems().get(position)));
                        }
                    } else if ("remark".equals(view.getTag())) {
                        NewCartResult.DataBean.ListBean listBean = (NewCartResult.DataBean.ListBean) cartAdapter.getItems().get(position);
                        loadRemark(listBean.getPrice_id());
                    } else if ("delete_promotion".equals(view.getTag())) {
                        if (cartAdapter != null) {
                            // Passes the clicked row together with the whole item list, so the
                            // delete request can cover every row of that promotion.
                            CartHelper.confirmDeleteCartItems(getContext(), CartDeleteReq.getCartDeleteReq(cartAdapter.getItems().get(position), cartAdapter.getItems()));
                        }
                    } else if ("delete_invalid".equals(view.getTag())) {
                        // Invalid goods are removed on the server through CartHelper; the
                        // DELETE_INVALID event then removes them here in removeInvalidGoods.
                        CartHelper.clearInvalidGoods(getContext());
                    } else if ("goods_detail".equals(view.getTag())) {
                        NewCartResult.DataBean.ListBean listBean = (NewCartResult.DataBean.ListBean) cartAdapter.getItems().get(position);
                        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
                        intent.putExtra("name", listBean.getGoods_name());
                        intent.putExtra("goodsItemId", listBean.getGoods_id());
                        AppUtils.startActivityWithSlideRight(intent, getActivity());
                    } else if ("promotion".equals(view.getTag())) {
                        NewCartResult.DataBean.ListBean listBean = (NewCartResult.DataBean.ListBean) cartAdapter.getItems().get(position);
                        Intent intent;
                        // Each promotion type opens its own detail screen; any type not listed
                        // opens SaleDetailActivity.
                        switch (listBean.getPromotion_type()) {
                            case "full_discounts":
                                // 满折
                                intent = new Intent(getActivity(), FullDiscountDetailActivity.class);
                                intent.putExtra("promotion_id", listBean.getPromotion_id());
                                AppUtils.startActivityWithSlideRight(intent, getActivity());
                                break;
                            case "full_gift":
                                // 满赠
                                intent = new Intent(getActivity(), GoodsListActivity.class);
                                intent.putExtra("full_gift_id", listBean.getPromotion_id());
                                AppUtils.startActivityWithSlideRight(intent, getActivity());
                                break;
                            case "package":
                                // 套餐
                                intent = new Intent(getActivity(), ComboDetailActivity.class);
                                intent.putExtra("package_id", listBean.getPromotion_id());
                                AppUtils.startActivityWithSlideRight(intent, getActivity());
                                break;
                            default:
                                // 促销
                                intent = new Intent(getActivity(), SaleDetailActivity.class);
                                intent.putExtra("promotion_id", listBean.getPromotion_id());
                                AppUtils.startActivityWithSlideRight(intent, getActivity());
                                break;
                        }
                    } else if ("empty".equals(view.getTag())) {
                        // When hosted by HomeActivity, it switches tab in place; otherwise it
                        // opens HomeActivity and closes the current activity.
                        AppUtils.networkFlag = true;
                        if (getActivity().getClass().getSimpleName().equals(HomeActivity.class.getSimpleName())) {
                            ((HomeActivity) getActivity()).handleCategoryRedirect();
                        } else {
                            AppUtils.startActivityWithSlideRight(new Intent(getActivity(), HomeActivity.class), getActivity());
                            getActivity().finish();
                        }
                    } else {
                        // The adapter toggles the row and returns all selected rows; the list is
                        // then redrawn and the selection is synced in the adapter's sorted order.
                        List<NewCartResult.DataBean.ListBean> selected = cartAdapter.updateSelection(position);
                        cartAdapter.refreshItems();
                        syncChooseState(false);
                        String text = "共" + selected.size() + "种" + cartAdapter.totalQuantity + "件";
                        countInfo2.setText(text);
                        if (CartHelper.getCartData() == null) {
                            selectBtn.setSelected(false);
                        } else {
                            // The cart count is a string parsed as a number, so "5" with five
                            // selected rows turns select-all on and four rows turn it off.
                            if (selected.size() == NumberUtil.toDouble(CartHelper.getCartData().getCount())) {
                                // 全选
                                selectBtn.setSelected(true);
                            } else {
                                // 没全选
                                selectBtn.setSelected(false);
                            }
                        }
                    }

                }

                @Override
                public void onItemClickWithData(View view, int position, Object data) {
                    List<CartRequest> cartList = null;
                    // A single CartRequest is wrapped in a list and its goods id kept for
                    // applyRemarkToAll; a list is passed as is; any other data leaves cartList
                    // null.
                    if (data instanceof CartRequest) {
                        CartRequest cartRequest = (CartRequest) data;
                        goodsId = cartRequest.goods_id;
                        cartList = new ArrayList<>();
                        cartList.add(cartRequest);
                    } else if (data instanceof List) {
                        cartList = (List<CartRequest>) data;
                    }
                    CartHelper.addToCartAndChangeTemplate(getContext(), cartList);
                }
            });
            cartAdapter.setDiffCallback(new DiffCallback<CartItem>() {
                // Returning true makes every old and new item count as the same item, so the diff
                // relies only on areContentsTheSame to find changed rows.
                @Override
                public boolean areItemsTheSame(CartItem oldItem, CartItem newItem) {
                    return true;
                }

                @Override
                public boolean areContentsTheSame(CartItem oldItem, CartItem newItem) {
                    // The casts rely on every item in the list being a ListBean.
                    NewCartResult.DataBean.ListBean li1 = (NewCartResult.DataBean.ListBean) oldItem;
                    NewCartResult.DataBean.ListBean li2 = (NewCartResult.DataBean.ListBean) newItem;
                    // A row is redrawn only if its unique id, quantity, units or price changed.
                    return li1.getCart_item_unique_id().equals(li2.getCart_item_unique_id())
                            && li1.getQuantity().equals(li2.getQuantity())
                            && li1.getUnits().equals(li2.getUnits())
                            && li1.getPrice().equals(li2.getPrice());
                }
            });

        }
        if (cartData != null && cartData.getList() != null) {
            // Each successful load replaces the adapter's items, then refreshes the totals and
            // sets the tips count from the number of server errors.
            cartAdapter.setItems(cartData.getList());
            refreshTotal();
            updateTips(
                    CollectionUtils.isEmpty(cartData.getErrors()) ? 0 : cartData.getErrors().size());
        }
    }

    /**
     * 读取已有的备注
     */
    private void loadRemark(String priceId) {
        // The reply is handled by this callback, not by the fragment's networkSuccess.
        readRemark(priceId, new NetworkCallback() {
            @Override
            public void networkSuccess(int requestCode, Object resultObj) {
                String remarkInfo = null;

                try {
                    JSONObject jsonObject = new JSONObject(resultObj.toString());
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // If the reply lacks data.remark, the exception is printed and remarkInfo
                    // stays null, and the dialog still opens.
                    remarkInfo = jsonObject1.getString("remark");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showRemarkDialog(remarkInfo, priceId);
            }

            @Override
            public void networkFailure(int requestCode, Object resultObj) {
                ToastUtils.show("获取备注失败");
            }
        });
    }

    private void showRemarkDialog(String remarkInfo, String priceId) {
        new RemarkDialog(getContext(), R.style.Translucent_NoTitle, AppUtils.appContext.getString(R.string.quxiao_yiv), AppUtils.appContext.getString(R.string.queding_mqj), remarkInfo, new RemarkDialog.RemarkListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, String content) {
                // The dialog stays open until the save succeeds; on failure only a toast appears,
                // so the user can try again.
                saveRemark(priceId, content, new NetworkCallback() {
                    @Override
                    public void networkSuccess(int requestCode, Object resultObj) {
                        dialog.dismiss();
                        ToastUtils.show("备注添加成功");
                    }

                    @Override
                    public void networkFailure(int requestCode, Object resultObj) {
                        ToastUtils.show("备注添加失败");
                    }
                });
            }
        }).show();
    }

    /**
     * 保存备注
     */
    private void saveRemark(String priceId, String remark, NetworkCallback networkCallback) {
        // Shows a loading dialog, then posts with request code 0 and delivers the reply to the
        // given callback.
        LoadingDialog.show(getContext(), "加载中...");

        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("skey", AppUtils.channelCode);
        map.put("price_id", priceId);
        map.put("remark", remark);

        Map<String, String> maps = new HashMap<>();
        maps.put("c", "DingHuo");
        maps.put("a", "cartSaveMark");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(this, networkCallback, url, 0, maps);
    }

    /**
     * 读取备注
     */
    private void readRemark(String priceId, NetworkCallback networkCallback) {
        // Same request shape as saveRemark, with the action cartReadMark and no remark field.
        LoadingDialog.show(getContext(), "加载中...");

        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("price_id", priceId);
        map.put("skey", AppUtils.channelCode);

        Map<String, String> maps = new HashMap<>();
        maps.put("c", "DingHuo");
        maps.put("a", "cartReadMark");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(this, networkCallback, url, 0, maps);
    }


    private void updateTips(int errorCount) {
        // A count of zero hides the tips bar; any other count shows it with that number.
        if (errorCount != 0) {
            tipsLayout.setVisibility(View.VISIBLE);
            invalid_goods_count.setText("有" + errorCount + "种商品不满足下单条件，不能下单");
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Set again on each resume, since sourceTag is shared and another page may have changed
        // it.
        CartHelper.sourceTag = this.getClass().getSimpleName();

    }

    /**
     * fragment 重新显示时刷新购物车
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again, so changes made on other screens appear.
        if (!hidden) {
            loadCart();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so no events reach this fragment after its
        // views are destroyed.
        EventBusUtils.unregister(this);
    }

    private void loadCart() {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("skey", AppUtils.channelCode);

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("c", "cart");
        maps.put("a", "getCart");
        maps.put("val", JsonUtils.toJson(map));
        // Sends only skey; the reply arrives in networkSuccess under code 700.
        HttpRequestUtils.postFragment(this, url, 700, maps);
    }

    /**
     * 收藏
     */
    private void followGoods(String good_id) {
        // Shows a loading dialog and posts the comma-joined goods ids; the reply arrives under
        // code 417.
        LoadingDialog.show(getContext(), AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("skey", AppUtils.channelCode);
        map.put("goods_id", good_id);

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("c", "DingHuo");
        maps.put("a", "cartfollowGoods");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFragment(this, url, 417, maps);
    }


    private void updateErrorMap() {
        if (cartData == null) {
            remarkMap.clear();
        } else {
            // Null or empty errors clear the map; otherwise each error's message is stored under
            // its key, and entries already in the map are kept or overwritten.
            if (CollectionUtils.isEmpty(cartData.getErrors())) {
                remarkMap.clear();
            } else {
                for (CartBaseInfoResult.CartErrorResponse error : cartData.getErrors()) {
                    // For example, goods 12 with a given price id, promotion id and promotion type
                    // is stored as "12|" followed by that CartHelper cart key, the same format
                    // applyRemarkToAll uses.
                    String key = error.goods_id + "|" + CartHelper.makeCartKey(error.price_id, error.promotion_id, error.promotion_type);
                    remarkMap.put(key, error.message);
                }
            }
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object resultObj) {
        switch (requestCode) {
            case 700:
                // The refresh animation ends on every reply, including one that fails to parse.
                cart_goods_rv.finishRefreshing();
                NewCartResult newCartResult = JsonUtils.parseJson(resultObj.toString(), NewCartResult.class);
                // A reply without data leaves the previous cartData and list in place.
                if (newCartResult != null && newCartResult.getData() != null) {
                    cartData = newCartResult.getData();
                    // CartHelper gets the new list and errors before the adapter is rebuilt, so
                    // its shared cart state matches what is shown.
                    CartHelper.syncCartShowData(cartData.getList(), cartData.getErrors());
                    updateErrorMap();
                    initAdapter();
                }
                break;
            case 417:
                ToastUtils.show(getString(R.string.yishoucang_wp0));
                break;
            case 410:
                String submitCheckMsg = resultObj.toString();
                // A failed check reloads the cart so the user sees the current state, and shows
                // the server's data.notice or a fallback message.
                if (com.rsung.dhbplugin.json.JsonUtils.isSuccess(submitCheckMsg)) {
                    openConfirmOrder(resultObj);
                } else {
                    loadCart();
                    Object notice = com.rsung.dhbplugin.json.JsonUtils.getField(submitCheckMsg, "data","notice");
                    ToastUtils.show(notice != null ? notice.toString():"提交失败，请检查商品");
                }
                break;

            default:
                break;
        }
    }

    private void openConfirmOrder(Object object) {
        LoadingDialog.show(getContext(), "");
        // The whole check reply is parsed again as a CheckResult, and its data is passed to the
        // confirm screen along with the two flags.
        CheckResult cartCheckResult = JsonUtils.fromJson(object.toString(), CheckResult.class);
        if (cartCheckResult != null) {
            Map<String, Boolean> flagMap = buildCheckFlags();

            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            intent.putExtra("checkItem", cartCheckResult.getData());
            intent.putExtra("can_changed", flagMap.get("can_changed"));
            intent.putExtra("top_category_is_service", flagMap.get("top_category_is_service"));

            startActivity(intent);
        }
    }

    /**
     * 构建提交检测结果标记
     */
    private Map<String, Boolean> buildCheckFlags() {
        // Both flags start true and can only change to false.
        boolean canChanged = true, topCategoryIsService = true;
        if (cartData != null) {
            for (NewCartResult.DataBean.ListBean listBean : cartData.getList()) {
                // can_changed looks only at selected rows: an origin type of "1", "4", "6" or "7"
                // clears it.
                if (canChanged && listBean.is_selected()) {
                    if ("1".equals(listBean.getOrigin_type()) || "4".equals(listBean.getOrigin_type()) || "6".equals(listBean.getOrigin_type()) || "7".equals(listBean.getOrigin_type())) {
                        canChanged = false;
                    }
                }
                if (topCategoryIsService) {
                    // top_category_is_service looks at every row, selected or not: any "F" clears
                    // it.
                    if ("F".equals(listBean.getTop_category_is_service())) {
                        topCategoryIsService = false;
                    }
                }
                // Stops early once both flags are false. For example, a selected row of origin "4"
                // and another row with "F" give false for both.
                if (!canChanged && !topCategoryIsService) {
                    break;
                }
            }
        }
        Map<String, Boolean> flag = new HashMap<>();
        flag.put("can_changed", canChanged);
        flag.put("top_category_is_service", topCategoryIsService);
        return flag;
    }

    @Override
    public void networkFailure(int requestCode, Object resultObj) {
        switch (requestCode) {
            // Only the cart load needs cleanup, ending the refresh animation; other failures are
            // ignored here.
            case 700:
                cart_goods_rv.finishRefreshing();
                break;
            case 410:
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // Only events tagged with this fragment's class name are handled, so events meant for
        // other pages are ignored.
        if (event.pageName.equals(this.getClass().getSimpleName())) {
            refreshSummary();
            // Relies on cartData from an earlier load; the event's error list replaces the current
            // one, and null counts as no errors.
            cartData.setErrors(event.error);
            int errorCount = event.error != null ? event.error.size() : 0;
            cartData.setHas_error(errorCount != 0);
            updateTips(errorCount);
        }
    }

    private void applyRemarkToAll(String remark) {
        if (goodsId != null) {
            // Each cart entry CartHelper holds for goodsId is keyed as goodsId, "|" and cart key,
            // the format updateErrorMap uses, so a remark can replace an error message.
            Map<String, CartShowResult.CartShowBean> showBeanMap = CartHelper.getCartShowMap(goodsId);
            if (showBeanMap != null) {
                for (String cartKey : showBeanMap.keySet()) {
                    String mapKey = goodsId + "|" + cartKey;
                    // An empty remark removes the entry instead of storing it, which lowers the
                    // count shown in the tips bar.
                    if (StringUtil.isNullOrEmpty(remark)) {
                        remarkMap.remove(mapKey);
                    } else {
                        remarkMap.put(mapKey, remark);
                    }
                }
            }
        }
        updateTips(remarkMap.size());
    }

    private void refreshSummary() {
        // Copies only the four summary fields from CartHelper's cart; the rows in cartData are
        // left as they are.
        cartData.setSelect_total_money(CartHelper.getCartData().getSelect_total_money());
        cartData.setSelect_count(CartHelper.getCartData().getSelect_count());
        cartData.setReal_discount_amount(CartHelper.getCartData().getReal_discount_amount());
        cartData.setSelect_total_quantity(CartHelper.getCartData().getSelect_total_quantity());
        refreshTotal();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(CartRefreshEvent event) {
        switch (event.type) {
            // A delete does a full reload, while the other types patch cartData and the adapter in
            // place.
            case DELETE: {
                // 删除
                loadCart();
            }
            break;
            case SELECTED: {
                // 更新区汇总信息
                refreshSummary();
            }
            break;
            case ADD: {
                // 购物车计划一样的合并
                mergePlanInfo(event.updateList);
            }
            break;
            case DELETE_ALL: {
                // Empties cartData's list as well as the adapter, so later reads of cartData see
                // an empty cart.
                cartData.getList().clear();
                if (cartAdapter != null) {
                    cartAdapter.clearItems();
                }
            }
            break;
            case DELETE_INVALID: {
                removeInvalidGoods();
            }
            break;
            default:
                break;


        }

    }

    private void mergePlanInfo(List<NewCartResult.DataBean.ListBean> list) {

        if (cartAdapter.getItems() != null && !CollectionUtils.isEmpty(list)) {
            // Assumes the updates come in the same order as the adapter's rows: each search starts
            // after the previous match.
            int lastIndex = 0;

            for (NewCartResult.DataBean.ListBean listPlanInfo : list) {

                // For example, rows [A, B, C] with updates [B, C] match B at index 1 and C at
                // index 2; updates [C, B] update C only, because the search for B starts at index
                // 3.
                for (int i = lastIndex; i < cartAdapter.getItems().size(); i++) {
                    CartItem cartItem = cartAdapter.getItems().get(i);
                    if (cartItem instanceof NewCartResult.DataBean.ListBean) {

                        NewCartResult.DataBean.ListBean listBean = (NewCartResult.DataBean.ListBean) cartItem;
                        if (listPlanInfo.getGid().equals(listBean.getGid())) {
                            listBean.setPlan_money_content(listPlanInfo.getPlan_money_content());
                            listBean.setPlan_content(listPlanInfo.getPlan_content());
                            // An update with no matching gid leaves lastIndex unchanged, so the
                            // next update searches from the same place.
                            lastIndex = i + 1;
                            break;
                        }

                    }
                }

            }

            // The list is redrawn in full, since the plan fields were changed on the row beans
            // themselves.
            cartAdapter.notifyDataSetChanged();
        }


    }

    private void removeInvalidGoods() {

        // Iterates from the end so that removing a row does not shift the rows still to be
        // checked.
        for (int i = cartData.getList().size() - 1; i >= 0; i--) {
            NewCartResult.DataBean.ListBean listBean = cartData.getList().get(i);
            // A row is invalid when its template id contains "invalid_goods"; it is removed from
            // both cartData and the adapter so the two stay in step.
            if (listBean.getTemplate_id().contains("invalid_goods")) {
                cartData.getList().remove(listBean);
                if (cartAdapter != null) {
                    cartAdapter.removeItem(listBean);
                }
            }
        }
    }

}
