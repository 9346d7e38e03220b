/*
 * Shows one full-discount promotion: its image, name, dates, countdown, status, rules and the
 * goods it covers, plus a cart summary bar. onCreate reads promotion_id from the intent and fires
 * two requests at once, the detail (code 1025) and the goods list (code 400). networkSuccess
 * routes each response by its code to fillData or setupGoodsList. Cart totals come from
 * CartHelper's cached cart and are redrawn by onCartUpdate, both on EventBus cart events and at
 * the end of fillData; the EventBus registration made in onCreate is released in onDestroy.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.DiscountsGoodsAdapter;
import com.rs.dhb.base.adapter.FullDiscountsRuleAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.sale.model.FullDiscountsResult;
import com.rs.dhb.share.view.SharePromotionDialog;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.imicon.IMIconController;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:促销详情页Activity
 */
public class FullDiscountDetailActivity extends DHBActivity implements NetworkCallback {

    /**
     * Page name reported to Umeng in onResume and onPause.
     */
    public static final String PAGE_NAME = "SaleDetailActivity";
    public static final int LIMIT_VALUE = 100000;
    @BindView(R.id.scrollv)
    NestedScrollView scrollView;

    @BindView(R.id.layout)
    RelativeLayout rootLayout;
    @BindView(R.id.empty_layout)
    FrameLayout emptyLayout;
    //header
    @BindView(R.id.cutdown_text)
    TextView cutdownTextV;
    @BindView(R.id.loop_text)
    TextView loopTextV;
    //header 1
    @BindView(R.id.tv_status_underway)
    TextView statusUnderwayV;
    @BindView(R.id.tv_starttime)
    TextView startTimeV;
    @BindView(R.id.tv_endtime)
    TextView endTimeV;
    @BindView(R.id.tv_delivery_date)
    TextView deliveryDateV;
    @BindView(R.id.ll_during)
    LinearLayout llDuring;
    @BindView(R.id.tv_available_day)
    TextView dayV;
    @BindView(R.id.tv_available_hour)
    TextView hourV;
    @BindView(R.id.tv_available_minute)
    TextView minuteV;
    //header 2
    @BindView(R.id.img)
    SimpleDraweeView imgV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.desc)
    TextView descV;
    @BindView(R.id.desc_line)
    View desc_line;
    @BindView(R.id.desc_text)
    TextView desc_text;
    @BindView(R.id.z_desc_line)
    RelativeLayout descZVLine;
    @BindView(R.id.rule_list)
    RealHeightListView ruleListV;
    @BindView(R.id.buy_list)
    RecyclerView buyListV;
    //cart
    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;
    @BindView(R.id.cart_layout)
    RelativeLayout cartLayout;
    @BindView(R.id.icon_layout)
    RelativeLayout cartIcon;
    @BindView(R.id.number)
    TextView cartCountV;
    @BindView(R.id.totle_goods)
    TextView totleV;
    //title
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.share_btn)
    TextView shareBtn;

    /**
     * Built once, by the first setupGoodsList call.
     */
    private DiscountsGoodsAdapter goodsAdapter;
    private String promotionId;
    /**
     * Null until the detail response arrives; share and fillData read it.
     */
    private FullDiscountsResult.DataBean promotionData;

    private String selectedGoodsId;
    /**
     * startTime and endTime are set only when the detail has both dates, and are passed to the
     * share dialog as they are, staying null otherwise.
     */
    private String startTime;
    private String endTime;

    private IMIconController imIconController;
    /**
     * Window position of the cart icon, filled at the end of fillData and used as the target of
     * the add-to-cart animation; it stays {0, 0} until then.
     */
    private int[] location = new int[2];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_discount_detail);
        ButterKnife.bind(this);
        EventBusUtils.register(this);
        imIconController = new IMIconController(this);

        promotionId = getIntent().getStringExtra("promotion_id");
        // The two requests run independently, so the goods list can arrive before or after the
        // detail.
        requestDetail();
        requestGoodsList();
        bindEvents();
    }

    private void bindEvents() {
        ibBack.setOnClickListener(v -> onBackClick(v));
        // Posted so that the sizes and screen positions read in positionImIcon are the ones after
        // the first layout pass.
        rootLayout.post(() -> positionImIcon());
        shareBtn.setOnClickListener(v -> onShareClick(v));
        rlCart.setOnClickListener(v -> onCartClick(v));
    }

    private void onBackClick(View v) {
        back();
    }

    private void positionImIcon() {
        int[] cartLoc = new int[2];
        cartLayout.getLocationOnScreen(cartLoc);
        // Example: with iconSize 40, a root width of 1080 and the cart at (0, 1800), the icon goes
        // to x = 0 + 1080 - 50 = 1030 and y = 1800 - 60 = 1740.
        if (CommonUtils.isImOpen()) {
            // 设置icon位置
            imIconController.showIcon(rootLayout,
                    cartLoc[0] + rootLayout.getWidth() - (int) (1.25 * imIconController.iconSize),
                    cartLoc[1] - (int) (1.5 * imIconController.iconSize));
        }
    }

    private void onShareClick(View v) {
        share();
    }

    private void onCartClick(View v) {
        // Visitors only see the visitor prompt and never reach the cart.
        if (ConfigHelper.isVisitor()) {
            ConfigHelper.showVisitor(FullDiscountDetailActivity.this);
            return;
        }
        LoadingDialog.show(this, "");
        LoadingDialog.dismiss();
        // 购物车
        Intent intent = new Intent(FullDiscountDetailActivity.this, NewCartActivity.class);
        // The cart screen is started for a result with request code 0.
        AppUtils.startActivityForResultWithSlide(intent, this, 0);
    }

    /**
     * Does nothing until the detail response arrived, since promotionData is null before that.
     */
    private void share() {
        if (promotionData == null) {
            return;
        }
        ShareDataInfo shareDataInfo = new ShareDataInfo();
        // The company name becomes the share title only when config data exists and the name is
        // non-empty.
        if (DhbApplication.configData != null && !StringUtil.isNullOrEmpty(DhbApplication.configData.getCompany_name())) {
            shareDataInfo.share_title = DhbApplication.configData.getCompany_name();
        }
        shareDataInfo.pictureRes = R.drawable.icon_mlh;
        shareDataInfo.picture = promotionData.getImg();
        shareDataInfo.promotionName = promotionData.getName();
        shareDataInfo.startTime = startTime;
        shareDataInfo.endTime = endTime;
        shareDataInfo.qrLink = promotionData.getShare_link();
        shareDataInfo.dialogType = 0;

        SharePromotionDialog dialog = new SharePromotionDialog(FullDiscountDetailActivity.this, shareDataInfo);
        dialog.show();
    }

    private void requestDetail() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        Map<String, String> cParams = new HashMap<>();
        cParams.put("skey", AppUtils.channelCode);
        // promotionId comes straight from the intent extra read in onCreate.
        cParams.put("promotion_id", promotionId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "Promotion");
        params.put("a", "fullDiscountsPromotionDetail");
        String paramsResult = JsonUtils.toJson(cParams);
        params.put("val", paramsResult);
        // Response code 1025 routes to the detail branch of networkSuccess.
        HttpRequestUtils.postContextSimple(this, url, 1025, params);
    }

    private void requestGoodsList() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        Map<String, String> cParams = new HashMap<>();
        cParams.put("skey", AppUtils.channelCode);
        cParams.put("promotion_id", promotionId);
        cParams.put("type", "full_discounts");
        // Only the first page of up to 200 goods is requested; no further pages are fetched here.
        cParams.put("page", "1");
        cParams.put("step", "200");
        Map<String, String> params = new HashMap<>();
        params.put("c", "Promotion");
        params.put("a", "getGoodsList");
        String paramsResult = JsonUtils.toJson(cParams);
        params.put("val", paramsResult);
        // Response code 400 routes to the goods-list branch of networkSuccess.
        HttpRequestUtils.postContextSimple(this, url, 400, params);
    }

    private void setupGoodsList(List<GoodsItem> goodsItemList) {
        // Later calls are ignored, so the list and the goodsItemList captured by the listener stay
        // those of the first response.
        if (goodsAdapter == null) {
            buyListV.setLayoutManager(new DHBLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            goodsAdapter = new DiscountsGoodsAdapter(goodsItemList, promotionId);
            goodsAdapter.setOnGoodsActionListener((type, position, object, view) -> onGoodsAction(goodsItemList, type, position, object, view));
            // The adapter's back-to-top action smooth-scrolls the list to its first item.
            goodsAdapter.setBackTopListener(() -> scrollToTop());
            buyListV.setAdapter(goodsAdapter);
        }
    }

    /**
     * Handles adapter callbacks by type: 100 only records the goods id, 200 adds to the cart, and
     * 300 opens the goods detail page; other types do nothing. Each branch reads the item at
     * position from the list given to setupGoodsList.
     */
    private void onGoodsAction(List<GoodsItem> goodsItemList, int type, int position, Object object, View view) {
        if (type == 100) {
            selectedGoodsId = goodsItemList.get(position).getGoods_id();
        } else if (type == 200) {
            selectedGoodsId = goodsItemList.get(position).getGoods_id();
            // The cart request arrives as the callback object; any other payload skips the cart
            // update.
            if (object instanceof CartRequest) {
                CartRequest cartRequest = (CartRequest) object;
                // Tags the request with this promotion so the cart treats it as a full-discount
                // item.
                cartRequest.promotion_id = promotionId;
                cartRequest.promotion_type = "full_discounts";
                List<CartRequest> cartRequestList = new ArrayList<>();
                cartRequestList.add(cartRequest);
                CartHelper.addToCart(FullDiscountDetailActivity.this, cartRequestList);

                // Non-numeric quantity text on either side counts as 0.
                double oldNum = 0;
                String oldNumText = goodsItemList.get(position).getNumber();
                if (StringUtil.isNumeric(oldNumText)) {
                    oldNum = NumberUtil.toDouble(oldNumText).doubleValue();
                }
                double newNum = 0;
                String newNumText = cartRequest.quantity;
                if (StringUtil.isNumeric(newNumText)) {
                    newNum = NumberUtil.toDouble(newNumText).doubleValue();
                }
                // Animates only on an increase: old "2" with new "3" plays it, while new "1" does
                // not.
                if (newNum > oldNum) {
                    CartHelper.startAddAnimationAt(location, view, cartIcon, rootLayout, getApplicationContext(), () -> doNothing());
                }
            }
        } else if (type == 300) {
            selectedGoodsId = goodsItemList.get(position).getGoods_id();
            GoodsItem goodsItem = goodsItemList.get(position);
            Intent intent = new Intent(FullDiscountDetailActivity.this, NewGoodsDetailActivity.class);
            if (object instanceof String) {
                intent.putExtra("name", (String) object);
            }
            // The tapped image's drawing cache is stored in AppUtils.logoBitmap for the detail
            // page to read.
            if (view instanceof ImageView) {
                ImageView img = (ImageView) view;
                img.setDrawingCacheEnabled(true);
                AppUtils.logoBitmap = img.getDrawingCache();
            }
            intent.putExtra("goodsItemId", goodsItem.getGoods_id());
            intent.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());
            startActivity(intent);
        }
    }

    private void scrollToTop() {
        buyListV.smoothScrollToPosition(0);
    }

    private void fillData() {
        if (!StringUtil.isNullOrEmpty(promotionData.getImg())) {
            imgV.setImageURI(Uri.parse(promotionData.getImg()));
        }
        nameV.setText(promotionData.getName());

        // The dates, status and countdown block is filled only when both start and end dates are
        // present; otherwise those views keep their layout state.
        if (!StringUtil.isNullOrEmpty(promotionData.getStart_date()) && !StringUtil.isNullOrEmpty(promotionData.getEnd_date())) {
            startTime = promotionData.getStart_date();
            endTime = promotionData.getEnd_date();
            startTimeV.setText("开始：" + startTime);
            endTimeV.setText("结束：" + endTime);
            // The countdown caption is updated only when there is a daily scope time.
            if (StringUtil.isNullOrEmpty(promotionData.getScope_time())) {
                deliveryDateV.setVisibility(View.GONE);
            } else {
                deliveryDateV.setVisibility(View.VISIBLE);
                deliveryDateV.setText("每天：" + promotionData.getScope_time());
                cutdownTextV.setText(promotionData.getCountdown_trans());
            }

            // Hours and minutes are both derived by CommonUtils from the same countdown value.
            String hours = CommonUtils.formatHours(promotionData.getCountdown().longValue());
            String minutes = CommonUtils.formatMinutes(promotionData.getCountdown().longValue());
            int hour = NumberUtil.toDouble(hours).intValue();
            int day = 0;
            // Splits whole hours into days and hours: 50 hours shows 2 days and 2 hours, while 23
            // hours stays 0 days and 23 hours.
            if (hour >= 24) {
                day = hour / 24;
                hour = hour % 24;
            }
            dayV.setText(String.valueOf(day));
            hourV.setText(String.valueOf(hour));
            minuteV.setText(minutes);
            // Status 1 is not started, 2 is running and 3 is ended. Status 3 also hides the
            // remaining-time row, and any other value leaves the status view untouched.
            switch (promotionData.getStatus()) {
                case 1:
                    llDuring.setVisibility(View.VISIBLE);
                    statusUnderwayV.setTextColor(Color.GRAY);
                    statusUnderwayV.setText("未开始");
                    Drawable unPoint = getResources().getDrawable(R.drawable.shape_sale_un_point);
                    unPoint.setBounds(0, 0, unPoint.getMinimumWidth(), unPoint.getMinimumHeight());
                    statusUnderwayV.setCompoundDrawables(unPoint, null, null, null);
                    break;
                case 2:
                    llDuring.setVisibility(View.VISIBLE);
                    statusUnderwayV.setTextColor(Color.parseColor("#0ba62c"));
                    statusUnderwayV.setText("进行中");
                    Drawable point = getResources().getDrawable(R.drawable.shape_sale_point);
                    point.setBounds(0, 0, point.getMinimumWidth(), point.getMinimumHeight());
                    statusUnderwayV.setCompoundDrawables(point, null, null, null);
                    break;
                case 3:
                    llDuring.setVisibility(View.GONE);
                    statusUnderwayV.setTextColor(Color.GRAY);
                    statusUnderwayV.setText("已结束");
                    Drawable endPoint = getResources().getDrawable(R.drawable.shape_sale_un_point);
                    endPoint.setBounds(0, 0, endPoint.getMinimumWidth(), endPoint.getMinimumHeight());
                    statusUnderwayV.setCompoundDrawables(endPoint, null, null, null);
                    break;
                default:
                    break;
            }
        }

        // An empty description hides its text, divider and caption.
        if (StringUtil.isNullOrEmpty(promotionData.getDesc())) {
            descV.setVisibility(View.GONE);
            desc_line.setVisibility(View.GONE);
            desc_text.setVisibility(View.GONE);
        } else {
            descV.setText(promotionData.getDesc());
        }
        ruleListV.setAdapter(new FullDiscountsRuleAdapter(promotionData.getPromotion_rule()));
        // loopTextV is only ever shown here, never hidden, so its hidden state comes from the
        // layout.
        if ("T".equals(promotionData.getIs_day_loop())) {
            loopTextV.setVisibility(View.VISIBLE);
            loopTextV.setText(promotionData.getLoop_trans());
        }

        scrollView.smoothScrollTo(0, 0);
        // Passing null works because onCartUpdate ignores its argument.
        onCartUpdate(null);
        // Captured once the detail has been written into the views, as the end point for the
        // add-to-cart animation.
        cartIcon.getLocationInWindow(location);
        // Closes the loading dialog opened by the requests.
        LoadingDialog.dismiss();
    }

    @Override
    public void networkSuccess(int requestCode, Object object) {
        switch (requestCode) {
            case 400:
                GoodsResult goodsResult = (GoodsResult) JsonUtils.fromJson(object.toString(), GoodsResult.class);
                // A null result, missing data or an empty list swaps the list for the empty
                // layout.
                if (goodsResult == null || goodsResult.getData() == null || CollectionUtils.isEmpty(goodsResult.getData().getList())) {
                    buyListV.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    setupGoodsList(goodsResult.getData().getList());
                }
                break;
            case 1025:
                Logger.t("result").d(object.toString());
                FullDiscountsResult fullDiscountsResult = (FullDiscountsResult) JsonUtils.fromJson(object.toString(), FullDiscountsResult.class);
                // A response without data leaves the page unfilled.
                if (fullDiscountsResult != null && fullDiscountsResult.getData() != null) {
                    promotionData = fullDiscountsResult.getData();
                    fillData();
                }
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object object) {

    }

    /**
     * Runs on the main thread for every cart event and reads the cached cart data rather than the
     * event; with no cached cart, all totals show 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartUpdate(EventCartInfo info) {
        double quantity = 0;
        double count = 0;
        double price = 0;
        NewCartResult.DataBean cartData = CartHelper.getCartData();
        if (cartData != null) {
            count = NumberUtil.toDouble(cartData.getCount());
            quantity = NumberUtil.toDouble(cartData.getTotal_quantity());
            price = NumberUtil.toDouble(cartData.getTotal_money());
            boolean hasError = cartData.getHas_error();
            if (hasError) {
                StringBuffer stringBuffer = new StringBuffer();
                List<CartBaseInfoResult.CartErrorResponse> cartErrorResponse = cartData.getErrors();
                // Messages are joined with "；" and the trailing separator is cut, so errors "A"
                // and "B" give "A；B". The toast is skipped when the buffer holds a single
                // character, as with one empty message.
                for (CartBaseInfoResult.CartErrorResponse errorResponse : cartErrorResponse) {
                    stringBuffer.append(errorResponse.message);
                    stringBuffer.append("；");
                }
                if (stringBuffer.length() > 1) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    ToastUtils.show(stringBuffer.toString());
                }
            }
        }
        priceV.setText(CommonUtils.formatPrice(price));
        cartCountV.setText(CommonUtils.formatNumberText(String.valueOf(count), 0));
        totleV.setText(getString(R.string.gong_djc) + count + getString(R.string.zhongshangpin_sx3) + quantity + getString(R.string.ge_e3c));
    }

    /**
     * Takes the first map of each list in map iteration order; every list must be non-empty, since
     * get(0) is called on each.
     */
    private List<Map<String, String>> firstValues(Map<String, List<Map<String, String>>> goodsMap) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> entry : goodsMap.entrySet()) {
            list.add(entry.getValue().get(0));
        }
        return list;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the destroyed activity receives no further
        // cart events.
        EventBusUtils.unregister(this);
    }

    private void back() {
        LoadingDialog.show(this, "");
        LoadingDialog.dismiss();
        finish();
    }

    /**
     * The default handling runs first, then the same back() path that the back button uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * No-op completion callback passed to the add-to-cart animation.
     */
    private static void doNothing() {

    }
}
