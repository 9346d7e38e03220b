/*
 * Shows one promotion of type buy_present, special or group_buy, fetched by the id passed in the
 * Intent, and lets the user set quantities on its buy list. onCreate calls loadPromotionDetail,
 * whose reply comes back to networkSuccess under request code 1025 and fills promotionData,
 * buyList and giftList before bindPromotionView builds the views and adapters. Quantity changes
 * from BuyListAdapter are written into cartItems and then either sent to CartHelper or, for
 * group_buy, kept only in cartItems. updateTotal recomputes the footer totals, is also called
 * directly, and is an EventBus subscriber from registration in onCreate until onDestroy. The
 * group_buy checkout posts cartItems under request code 410, and a parsed reply opens
 * ConfirmOrderActivity.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.BuyListAdapter;
import com.rs.dhb.base.adapter.GiftListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.rs.dhb.sale.model.SaleModel;
import com.rs.dhb.share.view.SharePromotionDialog;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.imicon.IMIconController;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.ObservableScrollView;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优惠活动---买赠,特价,团购活动详情页面
 */
public class SaleDetailActivity extends DHBActivity implements NetworkCallback {
    /**
     * Page name given to MobclickAgent in onResume and onPause.
     */
    public static final String TAG = "SaleDetailActivity";

    public static final int MAX_NUMBER = 100000;

    /**
     * Parent view for the add-to-cart animation and the IM icon; work posted to it in onCreate
     * runs once it has been laid out.
     */
    @BindView(R.id.layout)
    RelativeLayout rootLayout;
    /**
     * Bottom cart bar, made visible or gone by the status check in bindPromotionView; its screen
     * position anchors the IM icon.
     */
    @BindView(R.id.cart_layout)
    RelativeLayout cartLayout;
    @BindView(R.id.ib_back)
    ImageButton ibBack;


    /**
     * 商品信息图片
     */
    @BindView(R.id.img)
    SimpleDraweeView imgV;
    /**
     * 活动名称
     */
    @BindView(R.id.name)
    TextView nameV;
    /**
     * 投放时间
     */
    @BindView(R.id.tv_starttime)
    TextView startTimeV;
    /**
     * 结束时间
     */
    @BindView(R.id.tv_endtime)
    TextView endTimeV;
    /**
     * 活动状态
     */
    @BindView(R.id.tv_status)
    TextView statusV;
    /**
     * Shown in place of statusV, inside llDuring, when the promotion status equals the string
     * resource R.string.jinxingzhong_kwa.
     */
    @BindView(R.id.tv_status_underway)
    TextView statusUnderwayV;
    /**
     * 活动内容
     */
    @BindView(R.id.condition)
    TextView conditionV;
    /**
     * 活动范围
     */
    @BindView(R.id.desc)
    TextView descV;

    /**
     * 购买商品列表
     */
    @BindView(R.id.buy_list)
    ListView buyListV;

    /**
     * 赠品列表
     */
    @BindView(R.id.z_list)
    ListView giftListV;
    /**
     * 活动类型图标
     */
    @BindView(R.id.category)
    ImageView category;

    /**
     * Keeps its layout text except for group_buy, where bindPromotionView replaces it.
     */
    @BindView(R.id.addBtn)
    TextView cartbtn;

    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.totle_goods)
    TextView totleV;

    @BindView(R.id.scrollv)
    ObservableScrollView scrollView;

    /**
     * Target of the add animation, whose window position is saved in cartIconLocation; hidden for
     * group_buy.
     */
    @BindView(R.id.icon_layout)
    RelativeLayout cartIcon;
    @BindView(R.id.number)
    TextView cartCountV;

    @BindView(R.id.share_btn)
    TextView shareBtn;

    @BindView(R.id.z_desc)
    TextView descZV;

    @BindView(R.id.z_desc_line)
    RelativeLayout descZVLine;

    @BindView(R.id.tv_joined_num)
    TextView joinedNumV;

    @BindView(R.id.tv_available_hour)
    TextView hourV;

    @BindView(R.id.tv_available_minute)
    TextView minuteV;

    @BindView(R.id.tv_delivery_date)
    TextView deliveryDateV;

    @BindView(R.id.ll_during)
    LinearLayout llDuring;

    /**
     * Tapping it opens the cart screen for non group_buy promotions and otherwise starts
     * submitOrderCheck.
     */
    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;

    /**
     * Gets the buy list in networkSuccess for non group_buy promotions before any views are bound.
     */
    private SaleModel saleModel = new SaleModel();

    /**
     * Same list object as promotionData.getBuy_list(), so adapter positions index straight into
     * it; null until the 1025 reply is parsed.
     */
    private List<SaleDetailResultNew.DataBean.BuyListBean> buyList;
    private List<SaleDetailResultNew.DataBean.GiftListBean> giftList;

    // 当前详情纪录
    private SaleDetailResultNew.DataBean promotionData;

    // 详情页面显示所选购物车动画的位置
    private int[] cartIconLocation = new int[2];

    /**
     * Read once from the "promotion_id" Intent extra; sent with both the detail request and the
     * order check.
     */
    private String promotionId;
    /**
     * Keyed by price_id; each value is a one-element list holding the string map built in
     * onAddClick, so a later click on the same item replaces the earlier entry.
     */
    private Map<String, List<Map<String, String>>> cartItems = new HashMap<>();

    /**
     * Cleared on every onPause.
     */
    private Map<String, Double> priceMap = new HashMap<>();
    /**
     * Set only when bindPromotionView sees non-zero begin and end timestamps, and reused by
     * showShareDialog; null otherwise.
     */
    private String startTimeText;
    private String endTimeText;

    private BuyListAdapter buyListAdapter;
    private GiftListAdapter giftListAdapter;

    /**
     * Handles clicks from BuyListAdapter rows; it can only fire after bindPromotionView has
     * created the adapter, so promotionData is set by then.
     */
    private BuyListAdapter.Listener buyListListener =
            new BuyListAdapter.Listener() {
                @Override
                public void onAddClick(final int position, String quantity, final View goodsImageView) {
                    // position is a row index into buyList as given to the adapter.
                    SaleDetailResultNew.DataBean.BuyListBean item = buyList.get(position);

                    Map<String, String> map = new HashMap<String, String>();
                    // The map keys here are the ones read later by addToCart, updateTotal and
                    // toCartList.
                    map.put("price_id", item.getPrice_id());
                    map.put("goods_id", item.getGoods_id());
                    map.put("options_id", item.getOptions_id());
                    map.put("number", quantity);
                    map.put("units", item.getOrder_units());

                    // The promotion price wins whenever it is non-empty; otherwise the plain goods
                    // price is used.
                    String currentPrice = item.getGoods_price();
                    if (!StringUtil.isEmpty(item.getPromotion_price())) {
                        currentPrice = item.getPromotion_price();
                    }

                    // Units conversion factor: the item's conversion number unless units_price
                    // supplies a rate_number, which then overrides it.
                    String rate_number = item.getConversion_number();
                    if (item.getUnits_price() != null
                            && item.getUnits_price().getRate_number() != null) {
                        rate_number = item.getUnits_price().getRate_number();
                    }

                    map.put("price", currentPrice);
                    map.put("cvsNumber", rate_number);
                    // "T" only when number_price holds at least one entry; null or empty gives
                    // "F".
                    String hasStgPrice = "F";
                    if (item.getNumber_price() != null && item.getNumber_price().size() != 0) {
                        hasStgPrice = "T";
                    }

                    map.put("hasStgPrice", hasStgPrice);

                    // If serialization throws, the stack trace is printed and "stgPrice" is simply
                    // left out of the map.
                    try {
                        map.put("stgPrice", StringUtil.serialize(item.getNumber_price()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    List<Map<String, String>> data = new ArrayList<>();
                    data.add(map);
                    // put replaces any earlier entry for the same price_id, so cartItems holds one
                    // line per price, not a running sum.
                    cartItems.put(item.getPrice_id(), data);

                    // The item's number before this click; a non-numeric value counts as 0, and
                    // the same rule applies to the new quantity below.
                    String oldText = buyList.get(position).getNumber();

                    double old = 0;
                    if (StringUtil.isNumber(oldText)) {
                        old = Double.valueOf(oldText);
                    }

                    double current = 0;
                    String quantityStr = map.get("number");
                    if (StringUtil.isNumber(quantityStr)) {
                        current = Double.valueOf(quantityStr);
                    }

                    // The cart update happens before the animation check, so lowering a quantity
                    // still reaches the cart.
                    addToCart(data);

                    // Only an increase animates: old 2 and new 1, or 2 and 2, just refresh the
                    // gift list and return; old 1 and new 3 runs the animation.
                    if (old >= current) {
                        if (giftListAdapter != null) {
                            giftListAdapter.notifyDataSetChanged();
                        }
                        return;
                    }

                    // Flies the tapped goods image toward cartIconLocation inside rootLayout; the
                    // gift list is refreshed only when the animation finishes.
                    CartHelper.startAddAnimationAt(
                            cartIconLocation,
                            goodsImageView,
                            cartIcon,
                            rootLayout,
                            SaleDetailActivity.this,
                            new CartHelper.FinishListener() {
                                @Override
                                public void finish() {
                                    if (giftListAdapter != null) {
                                        giftListAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                }

                @Override
                public void onPictureClick(int position, ImageView imageView, String goodsId) {
                    // The row's own goods id is used for the detail screen; the third value from
                    // the adapter is passed along unused by openGoodsDetail.
                    openGoodsDetail(buyList.get(position).getGoods_id(), imageView, goodsId);
                }
            };

    private GiftListAdapter.Listener giftListListener =
            new GiftListAdapter.Listener() {
                @Override
                public void onPictureClick(int position, ImageView imageView, String goodsId) {
                    openGoodsDetail(giftList.get(position).getGoods_id(), imageView, goodsId);
                }
            };
    private IMIconController imIconController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);
        ButterKnife.bind(this);

        // Paired with unregister in onDestroy; while registered, posted EventCartInfo events reach
        // updateTotal on the main thread.
        EventBusUtils.register(this);
        imIconController = new IMIconController(this);

        Intent intent = getIntent();

        // Nothing is shown from the Intent until the 1025 reply arrives.
        promotionId = intent.getStringExtra("promotion_id");

        loadPromotionDetail();

        // Bottom detection: the child's height minus the scroll view's height is the largest y,
        // e.g. 2400 - 1800 = 600; when y reaches it, only a log line is written.
        scrollView.setScrollViewListener(
                new ObservableScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(
                            ObservableScrollView scrollView,
                            int x,
                            int y,
                            int oldx,
                            int oldy) {
                        View view = (View) scrollView.getChildAt(0);
                        int diffy = (view.getHeight() - scrollView.getHeight());
                        if (diffy == y) {
                            Logger.t("onScrollChanged").i("you at the bottom");
                        }
                    }
                });

        ibBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });

        // Runs after layout so cartLayout and rootLayout report real positions and sizes.
        rootLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        int[] loc = new int[2];
                        cartLayout.getLocationOnScreen(loc);

                        if (CommonUtils.isImOpen()) {
                            // With iconSize 40, the icon sits at x = loc[0] + width - 50 and y =
                            // loc[1] - 60, just above the right end of the cart bar.
                            imIconController.showIcon(
                                    rootLayout,
                                    loc[0]
                                            + rootLayout.getWidth()
                                            - (int) (imIconController.iconSize * 1.25),
                                    loc[1] - (int) (imIconController.iconSize * 1.5));
                        }
                    }
                });

        // Does nothing until promotionData has been loaded.
        shareBtn.setOnClickListener(v -> onShareClick(v));

        rlCart.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visitors are stopped here before either the cart or the order check is
                        // reached.
                        if (ConfigHelper.isVisitor()) {
                            ConfigHelper.showVisitor(SaleDetailActivity.this);
                            return;
                        }
                        // A null promotionData falls to submitOrderCheck, which then only shows a
                        // toast because cartItems is still empty.
                        if (promotionData != null
                                && !"group_buy".equals(promotionData.getPromotion_type())) {
                            LoadingDialog.show(SaleDetailActivity.this, "");
                            LoadingDialog.dismiss();

                            AppUtils.startActivityForResultWithSlide(
                                    new Intent(SaleDetailActivity.this, NewCartActivity.class),
                                    SaleDetailActivity.this,
                                    0);
                        } else {
                            // group_buy skips the shared cart and checks the locally kept
                            // cartItems with the server.
                            submitOrderCheck();
                        }
                    }
                });
    }



    private void onShareClick(View view) {
        // Guards the share dialog, which reads promotionData fields directly.
        if (promotionData == null) {
            return;
        }
        showShareDialog();
    }

    private void showShareDialog() {
        ShareDataInfo shareDataInfo = new ShareDataInfo();
        // share_title is set only for a non-empty company name in the loaded config.
        if (DhbApplication.configData != null && !StringUtil.isEmpty(DhbApplication.configData.getCompany_name())) {
            shareDataInfo.share_title = DhbApplication.configData.getCompany_name();
        }
        // Any promotion type outside the three cases keeps this default drawable.
        int res = R.drawable.dft_mz;
        switch (promotionData.getPromotion_type()) {
            case "buy_present":
                res = R.drawable.dft_mz;
                break;
            case "special":
                res = R.drawable.dft_tj;
                break;
            case "group_buy":
                res = R.drawable.dft_tg;
                break;
        }
        shareDataInfo.pictureRes = res;
        // Times come from the text cached by bindPromotionView and may be null.
        shareDataInfo.picture = promotionData.getPicture_url();
        shareDataInfo.promotionName = promotionData.getPromotion_name();
        shareDataInfo.startTime = startTimeText;
        shareDataInfo.endTime = endTimeText;
        shareDataInfo.qrLink = promotionData.getShare_link();
        shareDataInfo.dialogType = 0;
        new SharePromotionDialog(this, shareDataInfo).show();
    }

    private void addToCart(List<Map<String, String>> data) {
        // Non group_buy lines go to the shared cart tagged with this promotion's id and type;
        // group_buy lines stay only in cartItems.
        if (!"group_buy".equals(promotionData.getPromotion_type())) {
            List<CartRequest> list = new ArrayList<>();
            for (Map<String, String> item : data) {
                list.add(
                        CartRequest.getRequestInstance(
                                item.get("goods_id"),
                                item.get("price_id"),
                                item.get("number"),
                                item.get("units"),
                                promotionData.getPromotion_id(),
                                promotionData.getPromotion_type()));
            }

            CartHelper.addToCart(this, list);

        } else {
            // For group_buy the totals are rebuilt from cartItems alone.
            updateTotal((EventCartInfo) null);
        }
    }

    private void openGoodsDetail(String goodsId, ImageView imageView, String goodsName) {
        Intent intent = new Intent(SaleDetailActivity.this, NewGoodsDetailActivity.class);
        // The detail screen gets only the goods id, under the extra "goodsItemId".
        intent.putExtra("goodsItemId", goodsId);

        // Turns on the drawing cache and stores the tapped image's cached bitmap in the static
        // AppUtils.logoBitmap before the new screen starts.
        imageView.setDrawingCacheEnabled(true);
        AppUtils.logoBitmap = imageView.getDrawingCache();

        AppUtils.startActivityWithSlideRight(intent, SaleDetailActivity.this);
    }

    private void loadPromotionDetail() {
        LoadingDialog.show(this, "");
        // The request body has "c" and "a" naming the API call and "val" carrying a JSON object of
        // skey and promotion_id.
        String url = C.BaseUrl;

        Map<String, String> param = new HashMap<String, String>();
        param.put("skey", AppUtils.channelCode);
        param.put("promotion_id", promotionId);

        Map<String, String> apiParam = new HashMap<String, String>();
        apiParam.put("c", "DingHuo");
        apiParam.put("a", "salePromotionContent");
        apiParam.put("val", JsonUtils.toJson(param));

        // Request code 1025 is how networkSuccess tells this reply apart from the 410 order check.
        HttpRequestUtils.postContextSimple(
                this, url, 1025, apiParam);
    }

    private void bindPromotionView() {
        int defaultLogo = R.drawable.dft_mz;
        String conditionText = null;
        String descText = null;

        // Sets the placeholder logo, type icon and condition text per type; descText is filled
        // only for buy_present, so the gift description row shows only there.
        switch (promotionData.getPromotion_type()) {
            case "group_buy":
                {
                    defaultLogo = R.drawable.dft_tg;
                    category.setImageResource(R.drawable.tg01);
                    conditionText = promotionData.getPromotion_rule();

                    cartbtn.setText(getString(R.string.tijiaodingdan_woh));

                    cartIcon.setVisibility(View.GONE);
                    cartCountV.setVisibility(View.GONE);
                    rlCart.setBackgroundResource(R.drawable.button_p_gradient_bg_orange);

                    deliveryDateV.setVisibility(View.VISIBLE);
                    deliveryDateV.setText(getString(R.string.fahuo_hp1) + promotionData.getDelivery_date());

                    // Participant count shown is real joins plus virtual joins, e.g. 12 + 30 gives
                    // 42.
                    int num =
                            promotionData.getJoined_count() + promotionData.getVirtual_joined_count();

                    joinedNumV.setText(getString(R.string.yicantuan_ljl)+ num + getString(R.string.ren_f6h));
                    joinedNumV.setVisibility(View.VISIBLE);

                    break;
                }
            case "special":
                {
                    defaultLogo = R.drawable.dft_tj;
                    conditionText =
                            getString(R.string.zuidi_o3q)
                                    + promotionData.getMin_price()
                                    + getString(R.string.qi_qwj);

                    category.setImageResource(R.drawable.tj01);
                    deliveryDateV.setVisibility(View.GONE);
                    break;
                }
            case "buy_present":
                {
                    category.setImageResource(R.drawable.mz01);
                    conditionText = promotionData.getPromotion_rule();
                    descText =
                            getString(R.string.goumaiyi_u6l)
                                    + promotionData.getGoods_counts()
                                    + promotionData
                                            .getBase_units()
                                    + getString(R.string.zengsongyi_bt4);

                    deliveryDateV.setVisibility(View.GONE);
                    break;
                }
        }

        // The placeholder logo picked above shows until, or instead of, the picture at
        // picture_url.
        GenericDraweeHierarchy hierarchy = imgV.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        hierarchy.setPlaceholderImage(defaultLogo);
        imgV.setHierarchy(hierarchy);

        // With no picture URL only the placeholder is shown.
        if (!StringUtil.isEmpty(promotionData.getPicture_url())) {
            imgV.setImageURI(Uri.parse(promotionData.getPicture_url()));
        }

        // If either timestamp is 0, the time, countdown and status views and the cart bar keep
        // their layout state.
        if (promotionData.getBegin_timestamp() != 0 && promotionData.getEnd_timestamp() != 0) {
            int beginTimestamp = promotionData.getBegin_timestamp();
            int endTimestamp = promotionData.getEnd_timestamp();
            int nowTimestamp = promotionData.getNow_timestamp();

            startTimeText = CommonUtils.formatTime(beginTimestamp, getString(R.string.yyy_bxf));
            endTimeText = CommonUtils.formatTime(endTimestamp, getString(R.string.yyy_bxf));

            startTimeV.setText(getString(R.string.kaishi_sq2)
                    + startTimeText);
            endTimeV.setText(getString(R.string.jieshu_j2s)
                    + endTimeText);

            // The remaining span is end minus the server's now timestamp, not the device clock;
            // both countdown fields are derived from it.
            long remainMilliSeconds = endTimestamp
                    - nowTimestamp;

            String hours = CommonUtils.formatHours(remainMilliSeconds);
            String minutes = CommonUtils.formatMinutes(remainMilliSeconds);

            hourV.setText(hours);
            minuteV.setText(minutes);

            // Only an exact match with the string resource shows the cart bar and the green
            // countdown; any other status hides the bar and shows the status in grey.
            if (promotionData.getPromotion_status().equals(getString(R.string.jinxingzhong_kwa))) {
                cartLayout.setVisibility(View.VISIBLE);

                statusUnderwayV.setTextColor(Color.GREEN);
                statusUnderwayV.setText(promotionData.getPromotion_status());
                llDuring.setVisibility(View.VISIBLE);
                statusV.setVisibility(View.GONE);
            } else {
                cartLayout.setVisibility(View.GONE);
                statusV.setText(promotionData.getPromotion_status());
                statusUnderwayV.setVisibility(View.GONE);
                statusV.setVisibility(View.VISIBLE);
                statusV.setTextColor(Color.GRAY);
                llDuring.setVisibility(View.GONE);
            }
        }

        nameV.setText(promotionData.getPromotion_name());

        conditionV.setText(conditionText);

        // Description and about text are joined on a newline, in that order.
        descV.setText(promotionData.getPromotion_desc() + "\n" + promotionData.getPromotion_about());

        // descText goes through Html.fromHtml before being shown.
        if (!StringUtil.isEmpty(descText)) {
            descZV.setText(Html.fromHtml(descText));
            descZVLine.setVisibility(View.VISIBLE);
            descZV.setVisibility(View.VISIBLE);
        } else {
            descZV.setVisibility(View.GONE);
            descZVLine.setVisibility(View.GONE);
        }

        // The list sits inside the scroll view, so it is given a fixed height that fits every row
        // instead of scrolling by itself.
        if (buyList != null && buyList.size() > 0) {
            buyListAdapter =
                    new BuyListAdapter(
                            buyList,
                            promotionData.getPromotion_status(),
                            promotionData.getPromotion_type(),
                            promotionData.getPromotion_id(),
                            this);
            buyListAdapter.setListener(buyListListener);

            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) buyListV.getLayoutParams();

            // Only the first row is measured, with an unspecified spec, and its height stands in
            // for every row.
            View viewItem = buyListAdapter.getView(0, null, buyListV);
            viewItem.measure(0, 0);

            // E.g. 4 rows of 120 px with a 1 px divider and 8 px top and bottom padding give 4 *
            // 121 + 16 = 500 px.
            params.height =
                    (int)
                                    (buyList.size()
                                            * (buyListV.getDividerHeight()
                                                    + viewItem.getMeasuredHeight()))
                            + buyListV.getPaddingBottom()
                            + buyListV.getPaddingTop();
            buyListV.setLayoutParams(params);

            buyListV.setAdapter(buyListAdapter);
        }

        if (giftList != null && giftList.size() > 0) {
            giftListAdapter = new GiftListAdapter(giftList, this, promotionData);
            giftListAdapter.setListener(giftListListener);

            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) giftListV.getLayoutParams();

            View viewItem = giftListAdapter.getView(0, null, giftListV);
            viewItem.measure(0, 0);

            // Same sizing as the buy list, from row and divider heights only.
            params.height = (int) (giftList.size() * (giftListV.getDividerHeight()
                    + viewItem.getMeasuredHeight()));

            giftListV.setLayoutParams(params);

            giftListV.setAdapter(giftListAdapter);
        }

        // Returns to the top once the lists have been resized.
        scrollView.smoothScrollTo(0, 0);

        // Fills the footer right away: from cartItems for group_buy, from CartHelper's cart data
        // otherwise.
        updateTotal((EventCartInfo) null);

        // Saved as the end point for later add animations.
        cartIcon.getLocationInWindow(cartIconLocation);

        // Closes the dialog opened in loadPromotionDetail, but only when binding gets this far.
        LoadingDialog.dismiss();
    }

    @Override
    public void networkSuccess(int code, Object object) {
        switch (code) {
            case 1025:
                {
                    // The raw reply is logged before parsing.
                    Logger.t("result").d(object.toString());

                    SaleDetailResultNew detailResult =
                            (SaleDetailResultNew) JsonUtils.fromJson(object.toString(),
                                    SaleDetailResultNew.class);
                    // An unparsable reply or one without data leaves the screen unbound.
                    if (detailResult == null || detailResult.getData() == null) {
                        break;
                    }

                    promotionData = detailResult.getData();
                    buyList = promotionData.getBuy_list();
                    giftList = promotionData.getGift_list();

                    // Runs before bindPromotionView so any changes it makes to the buy list are in
                    // place when the adapter is built.
                    if (!"group_buy".equals(promotionData.getPromotion_type())) {
                        saleModel.mergeDBData(
                                promotionData.getBuy_list(),
                                promotionData.getPromotion_id(),
                                promotionData.getPromotion_type());
                    }

                    // promotionData, buyList and giftList must all be set before this call.
                    bindPromotionView();
                    break;
                }
            case 410:
                {
                    // Reply to submitOrderCheck; a null parse result opens nothing.
                    CheckResult result = (CheckResult) JsonUtils.fromJson(object.toString(), CheckResult.class);
                    if (result != null) {
                        Intent intent = new Intent(this, ConfirmOrderActivity.class);
                        // The confirm screen gets the check data, the promotion id and a group-buy
                        // flag of true.
                        intent.putExtra("checkItem", result.getData());
                        intent.putExtra("promotion_id", promotionId);
                        intent.putExtra("isGroupBuy", true);

                        Gson gson = new Gson();
                        // The cart is rebuilt from cartItems in the same form sent with the check
                        // request.
                        intent.putExtra("cart", gson.toJson(toCartList(cartItems)));

                        startActivity(intent);
                    }
                    break;
                }
        }
    }

    @Override
    public void networkFailure(int code, Object object) {}

    /**
     * Called directly with null and via EventBus; it reads promotionData, so it needs the 1025
     * reply to have been bound first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTotal(EventCartInfo cartInfo) {
        // In the group_buy branch this stays the number of distinct price_ids in cartItems.
        double count = cartItems.size();

        double price =
                0,
                totle = 0,
                totalAmount = 0;

        // Each line adds conversion × number × price: 3 units at 10 with cvsNumber 12 add 360 to
        // price and 3 to totle.
        if ("group_buy".equals(promotionData.getPromotion_type())) {
            for (Map.Entry<String, List<Map<String, String>>> entry : cartItems.entrySet()) {
                List<Map<String, String>> list = entry.getValue();
                for (Map<String, String> item : list) {
                    double number = NumberUtil.toDouble(item.get("number"));
                    double actualPrice = NumberUtil.toDouble(item.get("price"));
                    double conversion = NumberUtil.toDouble(item.get("cvsNumber"));
                    price += conversion * number * actualPrice;

                    totle += number;
                }
            }
        } else {
            // Non group_buy totals are taken from the cart data held by CartHelper; null data
            // leaves all figures at 0.
            NewCartResult.DataBean data = CartHelper.getCartData();
            if (data != null) {
                count = NumberUtil.toDouble(data.getCount());
                totle = NumberUtil.toDouble(data.getTotal_quantity());
                totalAmount =
                        NumberUtil.toDouble(data.getTotal_money());
                price = totalAmount;

                // 处理提示
                if (data.getHas_error()) {
                    // 有提示
                    StringBuffer buffer = new StringBuffer();
                    // Every error message is joined into one toast.
                    List<CartBaseInfoResult.CartErrorResponse> errors = data.getErrors();
                    for (CartBaseInfoResult.CartErrorResponse error : errors) {
                        buffer.append(error.message);
                        buffer.append("；");
                    }

                    // Two messages "A" and "B" build "A；B；"; dropping the last character leaves
                    // "A；B".
                    if (buffer.length() > 1) {
                        buffer.deleteCharAt(buffer.length() - 1);
                        ToastUtils.show(buffer.toString());
                    }
                }
            }
        }

        // price is the computed total for group_buy and total_money otherwise.
        priceV.setText(CommonUtils.formatPrice(price));
        cartCountV.setText(CommonUtils.formatNumberText(String.valueOf(count), 0));
        // count and totle are doubles, so Java prints whole values with a decimal part, e.g. 2 as
        // "2.0".
        totleV.setText(getString(R.string.gong_djc) + count + getString(R.string.zhongshangpin_sx3)
                + totle + getString(R.string.ge_e3c));
    }

    private void submitOrderCheck() {
        // With nothing chosen, only a toast is shown and no request is sent.
        if (null == cartItems || 0 == cartItems.size()) {
            ToastUtils.show(this, getString(R.string.gouwuche_oba));
            return;
        }

        LoadingDialog.show(this, "");
        String url = C.BaseUrl;

        Map<String, String> param = new HashMap<String, String>();
        param.put("skey", AppUtils.channelCode);
        param.put("promotion_id", promotionId);
        // The cart travels as a JSON array of the item maps from onAddClick.
        param.put("cart", new Gson().toJson(toCartList(cartItems)));

        Map<String, String> apiParam = new HashMap<String, String>();
        apiParam.put("c", "DingHuo");
        apiParam.put("a", "promotionSubmitCheck");
        apiParam.put("val", JsonUtils.toJson(param));

        // The reply arrives in networkSuccess under code 410.
        HttpRequestUtils.postContextSimple(this, url, 410, apiParam);
    }

    /**
     * Flattens cartItems into one map per price_id; the order follows HashMap iteration, which is
     * not the order items were added.
     */
    private List<Map<String, String>> toCartList(
            Map<String, List<Map<String, String>>> cartItems) {
        List<Map<String, String>> cart = new ArrayList<>();

        for (Map.Entry<String, List<Map<String, String>>> entry : cartItems.entrySet()) {
            List<Map<String, String>> list = entry.getValue();
            // Each list holds exactly the one map put there by onAddClick.
            cart.add(list.get(0));
        }

        return cart;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume.
        MobclickAgent.onPageEnd(TAG);

        // Emptied each time the screen is paused.
        priceMap.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updateTotal from receiving further cart events.
        EventBusUtils.unregister(this);
    }

    private void back() {
        // Shown first, then dismissed straight away for non group_buy promotions before the screen
        // finishes.
        LoadingDialog.show(this, "");
        if (promotionData != null && !"group_buy".equals(promotionData.getPromotion_type())) {
            LoadingDialog.dismiss();
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then back() shows the loading dialog and calls
        // finish.
        super.onBackPressed();
        back();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // On return from another screen, the shared cart may have changed, so non group_buy totals
        // and buy rows are refreshed.
        if (buyListAdapter != null
                && promotionData != null
                && !"group_buy".equals(promotionData.getPromotion_type())) {
            updateTotal((EventCartInfo) null);
            buyListAdapter.notifyDataSetChanged();
        }

        // The gift list is redrawn for any promotion type that has one.
        if (giftListAdapter != null) {
            giftListAdapter.notifyDataSetChanged();
        }
    }
}
