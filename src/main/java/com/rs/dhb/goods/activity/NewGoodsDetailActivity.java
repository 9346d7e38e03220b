/*
 * Shows one product's detail screen. onCreate reads the goods id from the intent, or from a
 * ShoppingCarItem extra when that id is missing, puts a placeholder logo in the picture banner and
 * asks GoodsDetailPresenter for the data. The presenter answers through the GoodsDetailView
 * callbacks. onGoodsDetailLoaded stores goodsDetail, calls renderGoodsDetail to fill name, tags,
 * order limits, prices, combos and the HTML description, then calls bindSale for coupons and
 * promotions. Related goods load only once their title scrolls onto the screen; their adapter
 * callbacks send cart actions through CartHelper, and pendingGoodsId records which row to refresh.
 * Cart count changes arrive as EventBus events on the main thread and are also re-read on every
 * resume.
 */
package com.rs.dhb.goods.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nimlib.sdk.StatusCode;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.LoginInfoCallback;
import com.rs.dhb.base.adapter.FieldDataAdapter;
import com.rs.dhb.base.adapter.PromotionAdapter;
import com.rs.dhb.base.adapter.SaleDiscountAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.GoodsBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.detail.GoodsDetailView;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsSale;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.presenter.GoodsDetailPresenter;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.share.activity.ShareTitleSetActivity;
import com.rs.dhb.share.view.ShareDialog;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.ShoppingCarItem;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.ImUtils;
import com.rs.dhb.view.CouponGetDialog;
import com.rs.dhb.view.ImagePreviewDialog;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.RecyclerScrollView;
import com.rs.dhb.view.SingleOptionAddDialog;
import com.rs.dhb.view.TextBgHintView;
import com.rs.dhb.view.other.FullyGridLayoutManager;
import com.rs.dhb.view.other.GridItemDecoration;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.ObservableScrollView;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import data.dhb.CartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rs.dhb.manager.view.GoodsShareDialog;


/**
 * Implements GoodsDetailView so the presenter created in onCreate can push results back here:
 * detail data, share and option dialogs, the favourite toggle, cart refreshes and the chat login.
 * ButterKnife binds every annotated view field in onCreate, so those fields are null before that
 * call.
 */
public class NewGoodsDetailActivity extends DHBActivity implements GoodsDetailView {

    /**
     * Also used as the page name for the analytics start and end calls in onResume and onPause.
     */
    public static final String TAG = "NewGoodsDetailActivity";
    @BindView(R.id.goodsdetail_back)
    RelativeLayout backBtn;
    @BindView(R.id.back_top)
    ImageView back2UpBtn;//*点击返回顶部事件
    @BindView(R.id.addBtn)
    Button cartBtn2;//*点击加入购物车
    @BindView(R.id.share)
    TextView shareBtn;//*点击分享
    @BindView(R.id.chat)
    TextView chatBtn;//*点击聊一下
    @BindView(R.id.love)
    TextView loveBtn;//*点击收藏
    @BindView(R.id.cart)
    RelativeLayout jp2cartBtn;//*点击进入购物车
    /**
     * Cart badge; its text, background and visibility are set only in onCartInfoChanged.
     */
    @BindView(R.id.number)
    TextView cartNumV;//购物车数量


    /**
     * Its scroll listener, installed in bindListeners, triggers the lazy related-goods request;
     * renderGoodsDetail scrolls it back to the top after each render.
     */
    @BindView(R.id.scrollView)
    RecyclerScrollView scrollView;
    /**
     * Picture banner. onCreate may add a placeholder child to it, and initBanner removes that
     * child before setting the real adapter.
     */
    @BindView(R.id.fgm_goods_act)
    RollPagerView goodsPictrue;
    @BindView(R.id.gds_detail_name)
    TextView goodsNameV;
    @BindView(R.id.gds_goods_model)
    TextView goodsModelV;//商品型号
    @BindView(R.id.spc_txt)
    TextView spcTxtV;

    @BindView(R.id.tag_layout)
    HorizontalScrollView tagLayout;//商品标签的容器
    @BindView(R.id.tag_group)
    LinearLayout tagGroup;
    @BindView(R.id.gds_detail_num)
    TextView goodsNumberV;
    @BindView(R.id.gds_goods_type)
    TextView goodsType;
    @BindView(R.id.min_num)
    TextView orderNumV;
    @BindView(R.id.gds_detail_price)
    TextView markPriceV;
    @BindView(R.id.sale_layout)
    LinearLayout saleLayout;// 容器_促销
    @BindView(R.id.text_rl)
    TextView rltV;
    @BindView(R.id.full_promotion_layout)
    LinearLayout fullPromotionLayout;//容器_满减
    @BindView(R.id.sale_txt)
    TextView fullPromotionText;
    @BindView(R.id.sale_price)
    TextView fullPromotionPrice;
    @BindView(R.id.promotion_layout)
    LinearLayout promotionLayout;// 容器_购物优惠
    /**
     * Two-column grid of related goods, filled by bindGoodsList once the presenter returns them.
     */
    @BindView(R.id.gds_dtl_rl_lv)
    RecyclerView rltvGoodsRV;//相关商品
    @BindView(R.id.btn_l2)
    RelativeLayout shareLayout;//分享
    @BindView(R.id.btn_l5)
    RelativeLayout chatLayout;

    /**
     * Anchor for the image preview dialog and the layer the add-to-cart animation runs on.
     */
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;// 用于存放所有弹框的大布局

    //价格相关View
    @BindView(R.id.single_layout)
    LinearLayout singlePriceLayout;
    @BindView(R.id.gds_dtl_a_price)
    TextView wholePriceV;
    @BindView(R.id.oldPrice)
    TextView sgOldPriceV;
    //阶梯价格相关View
    @BindView(R.id.m_price_layout)
    LinearLayout stagePriceLayout;
    /**
     * Five fixed stepped-price rows. For n from 1 to 5, showStagePrices makes the first n rows
     * visible and the rest INVISIBLE, so the row space is kept.
     */
    @BindView(R.id.m1_price_layout)
    LinearLayout stage1PriceLayout;
    @BindView(R.id.m1_num)
    TextView stage1NumV;
    @BindView(R.id.m1_priceV)
    TextView stage1PriceV;
    @BindView(R.id.m1_unitV)
    TextView stage1UnitV;
    @BindView(R.id.m1_oldPrice)
    TextView stage1OldV;
    @BindView(R.id.m2_price_layout)
    LinearLayout stage2PriceLayout;
    @BindView(R.id.m2_num)
    TextView stage2NumV;
    @BindView(R.id.m2_priceV)
    TextView stage2PriceV;
    @BindView(R.id.m2_unitV)
    TextView stage2UnitV;
    @BindView(R.id.m2_oldPrice)
    TextView stage2OldV;
    @BindView(R.id.m3_price_layout)
    LinearLayout stage3PriceLayout;
    @BindView(R.id.m3_num)
    TextView stage3NumV;
    @BindView(R.id.m3_priceV)
    TextView stage3PriceV;
    @BindView(R.id.m3_unitV)
    TextView stage3UnitV;
    @BindView(R.id.m3_oldPrice)
    TextView stage3OldV;
    @BindView(R.id.m4_price_layout)
    LinearLayout stage4PriceLayout;
    @BindView(R.id.m4_num)
    TextView stage4NumV;
    @BindView(R.id.m4_priceV)
    TextView stage4PriceV;
    @BindView(R.id.m4_unitV)
    TextView stage4UnitV;
    @BindView(R.id.m4_oldPrice)
    TextView stage4OldV;
    @BindView(R.id.m5_price_layout)
    LinearLayout stage5PriceLayout;
    @BindView(R.id.m5_num)
    TextView stage5NumV;
    @BindView(R.id.m5_priceV)
    TextView stage5PriceV;
    @BindView(R.id.m5_unitV)
    TextView stage5UnitV;
    @BindView(R.id.m5_oldPrice)
    TextView stage5OldV;


    @BindView(R.id.promotion_big_line)
    TextView promotionBigLine;
    @BindView(R.id.promotion_line)
    TextView promotionLine;
    @BindView(R.id.uni_big_line)
    TextView uniBigLine;

    /**
     * Lists the goods' extra field data through FieldDataAdapter when renderGoodsDetail finds any.
     */
    @BindView(R.id.gds_dtl_extra_lv)
    RealHeightListView extraLV;
    /**
     * Promotion list filled by bindSale; a tap goes to onPromotionItemClick.
     */
    @BindView(R.id.prom_list)
    RealHeightListView promotionListV;
    /**
     * Coupon list filled by bindSale; a tap on an item opens the coupon dialog for this goods id.
     */
    @BindView(R.id.sale_list)
    RealHeightListView saleListV;
    @BindView(R.id.package_big_line)
    TextView packageBigLine;
    /**
     * Description WebView, set up by initWebView, paused in onPause and destroyed in onDestroy.
     */
    @BindView(R.id.gds_dtl_content_wv)
    WebView contentV;
    @BindView(R.id.lys_layout)
    RelativeLayout lysLayout;
    @BindView(R.id.lys_name)
    TextView lysNameV;
    @BindView(R.id.tc_sub_layout)
    RelativeLayout mTcTitleLayout;
    @BindView(R.id.tc_promotion)
    LinearLayout mTcPromotionLayout;
    @BindView(R.id.tc_money_tv)
    TextView mTcMoneyV;
    @BindView(R.id.tc_count_tv)
    TextView mTcCountV;//共几种
    /**
     * Holds the combo cards. bindPackageList fills it only while it is empty, so repeated renders
     * do not stack duplicate cards.
     */
    @BindView(R.id.tc_sv)
    LinearLayout mScrollView;//套餐列表的容器
    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    /**
     * Set only when the "image" intent extra is a String.
     */
    private String imageUrl;
    private String goodsId;
    /**
     * Null until onGoodsDetailLoaded. Most render helpers dereference it without a check, so they
     * must run after it is set.
     */
    private NGoodsDetailResult.NGoodsDetailData goodsDetail;
    private SimpleDraweeView placeholderView;
    /**
     * Set by bindGoodsList; the related-goods callbacks index into it with adapter positions.
     */
    private List<GoodsItem> goodsItems;//相关商品列表
    private GoodsListBigImgAdapter goodsAdapter;
    /**
     * Built in initBanner from the detail's resource list; the preview dialog keeps the array that
     * exists when it is first opened.
     */
    private String[] pictureUrls;//所有轮播图路径
    private ImagePreviewDialog popupWindow;
    private GoodsShareDialog shareDialog;
    private GoodsDetailPresenter presenter;
    /**
     * The value "cart" is a marker set by the cart button; on the next cart change it makes
     * onCartInfoChanged refresh every related item instead of one.
     */
    private String pendingGoodsId;//存放当前正在处理的商品ID（GoodsItem）
    /**
     * Set true the first time the related-goods title comes on screen, so loadRelationGoods is
     * requested at most once. It is set even when goodsDetail is still null, and in that case no
     * request is made.
     */
    private boolean isPriceLoaded = false;
    /**
     * Keeps the synthetic full-gift promotion from being appended again, because renderGoodsDetail
     * runs again on every resume.
     */
    private boolean isFullGiftAdded = false;
    /**
     * Quantity last chosen in the single-option dialog, parsed from its CartRequest.
     */
    private double quantity;

    /**
     * The order matters here: views must be bound before the placeholder, the goods name or the
     * listeners touch them, and EventBus registration comes early so cart events reach this screen
     * while it loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goodsdetail);
        ButterKnife.bind(this);        //使用ButterKnife绑定控件
        EventBusUtils.register(this);
        goodsId = getIntent().getStringExtra("goodsItemId");
        // Any value other than a String leaves imageUrl null.
        Object tempImage = getIntent().getParcelableExtra("image");
        if (tempImage instanceof String) {
            imageUrl = (String) tempImage;
        }
        String goodsName = getIntent().getStringExtra("name");
        // The shared logo bitmap is used as a banner placeholder only while it exists and has not
        // been recycled; onDestroy clears it afterwards.
        if (AppUtils.logoBitmap != null && !AppUtils.logoBitmap.isRecycled()) {
            placeholderView = new SimpleDraweeView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            placeholderView.setLayoutParams(params);
            placeholderView.setImageBitmap(AppUtils.logoBitmap);
            goodsPictrue.addView(placeholderView);
        }
        if (goodsName != null) {
            goodsNameV.setText(goodsName);
        }

        // Without a "goodsItemId" extra, the id comes from the serialized cart item under
        // "goodsItem", so the caller is expected to pass one of the two extras.
        if (StringUtil.isNullOrEmpty(goodsId)) {
            goodsId = ((ShoppingCarItem) getIntent().getSerializableExtra("goodsItem")).getGoods_id();
        }

        // Safe to call before the presenter exists, because every listener reads presenter only
        // when it fires.
        bindListeners();//绑定各种事件，如：滑动，分享，添加购物车等等

        //启动goodsDetailPresenter，
        presenter = new GoodsDetailPresenter(this);
        // The optional full-gift id goes to the presenter; bindListeners checks the same extra to
        // decide whether related goods load at all.
        presenter.loadDetailData(NewGoodsDetailActivity.this, goodsId, getIntent().getStringExtra("full_gift_id"));//获得数据
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * On the first resume goodsDetail is still null, so nothing renders until the presenter
     * answers. Later resumes re-render so units, prices and button states reflect changes made on
     * other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
        if (goodsDetail != null) {
            renderGoodsDetail();
        }
        // Passing null works because onCartInfoChanged ignores its argument and reads the count
        // from CartHelper.
        onCartInfoChanged((EventCartInfo) null);
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause so its media and scripts stop with
        // the page.
        contentV.onPause();
        super.onPause();
        MobclickAgent.onPageEnd(TAG); //统计页面
        MobclickAgent.onPause(this);
    }

    /**
     * Tears down in this order: the WebView is destroyed, EventBus stops delivering cart events
     * here, the shared logo is cleared so a later screen does not reuse it as a placeholder, and
     * the share SDK releases its reference to this activity.
     */
    @Override
    protected void onDestroy() {
        contentV.destroy();
        EventBusUtils.unregister(this);
        popupWindow = null;
        AppUtils.logoBitmap = null;
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    /**
     * Flag 100 is for goods with specs: the presenter fetches options and later calls
     * showOptionsDialog. Flag 200 opens the single-option dialog, but only once detail data
     * exists. Any other flag does nothing.
     */
    private void onCartButtonClick(int flag) {//根据按钮点击事件的不同来分别实现加入购物车的单品/多品两种情况
        if (flag == 100) {//多品
            presenter.loadOptions(this, goodsId);
            return;
        }

        if (flag == 200 && goodsDetail != null) {//单品
            SingleOptionAddDialog dialog = new SingleOptionAddDialog(goodsDetail, new ResultCallback() {
                @Override
                public void callBack(int code, Object value) {
                    if (value instanceof CartRequest) {
                        CartRequest req = (CartRequest) value;
                        // The chosen units and quantity are written back into goodsDetail, so the
                        // next render's buildPriceUnitMap shows the price for the unit the user
                        // picked.
                        quantity = NumberUtil.toDouble(req.quantity);//通过CartRequest传回数据
                        goodsDetail.setUnits(req.units);
                        goodsDetail.setNumber(req.quantity);
                        onCartInfoChanged((EventCartInfo) null);
                    }
                }
            }, NewGoodsDetailActivity.this, R.style.Dialog_Fullscreen);
            dialog.show();
        }
    }

    /**
     * Request codes 100 and 200 match the title and price editors started by dialogCallback cases
     * 1 and 2. Each result updates one share field and passes null for the other.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null && shareDialog != null) {
            String shareTitle = data.getStringExtra("title");
            shareDialog.updateShareInfo(shareTitle, null);
        } else if (requestCode == 200 && data != null && shareDialog != null) {
            String sharePrice = data.getStringExtra("price");
            shareDialog.updateShareInfo(null, sharePrice);
        }
        // Always forwarded, whatever the request code, so the share SDK can finish its own login
        // and share flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One ViewClickListener instance serves all these views and tells them apart by view id.
     */
    private void bindListeners() {
        ViewClickListener listener = new ViewClickListener(); //定义监听器
        cartBtn2.setOnClickListener(listener);//绑定button按钮和购物车的监听事件
        back2UpBtn.setOnClickListener(listener);//绑定返回顶部的监听事件
        loveBtn.setOnClickListener(listener);
        shareBtn.setOnClickListener(listener);
        chatBtn.setOnClickListener(listener);
        mIbBack.setOnClickListener(listener);
        jp2cartBtn.setOnClickListener(listener);
        lysLayout.setOnClickListener(listener);
        mTcTitleLayout.setOnClickListener(listener);

        promotionListV.setOnItemClickListener((parent, view, position, id) -> onPromotionItemClick(parent, view, position, id));//点击促销事件

        // The lazy related-goods load is installed only when the screen was not opened for a
        // full-gift promotion; otherwise related goods are never requested from here.
        if (StringUtil.isNullOrEmpty(getIntent().getStringExtra("full_gift_id"))) {
            // 相关商品标题滑进屏幕时才加载相关商品
            scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // loc[1] is the title's top on screen. For example, with a screen height of
                    // 1920 a title at y=2300 is still below the fold, but after scrolling it to
                    // y=1800 the request fires.
                    int loc[] = new int[2];
                    rltV.getLocationOnScreen(loc);
                    if (!isPriceLoaded && loc[1] < AppUtils.screenHeight) {
                        isPriceLoaded = true;
                        if (goodsDetail != null) {
                            presenter.loadRelationGoods(NewGoodsDetailActivity.this, goodsDetail.getGoods_id());
                        }
                    }
                }
            });
        }
        // The chat entry is shown only when the IM setting from the app configuration matches;
        // with no configuration it keeps its layout visibility.
        if (DhbApplication.configData != null && DhbApplication.configData.getIm_set() != null) {
            if ("".equals(DhbApplication.configData.getIm_set().getIm_open())) {
                chatLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The type comes from getType, or from getPromotion_type when that is empty. Full-gift
     * entries, which renderGoodsDetail appends itself, do nothing when tapped. The "more" footer
     * added in bindSale has no Promotion item behind it, so tapping it opens the full sale list.
     */
    private void onPromotionItemClick(AdapterView<?> parent, View view, int position, long id) {//点击促销事件
        Object pItem = parent.getItemAtPosition(position);//点击促销item
        if (pItem instanceof GoodsItem.Promotion) {
            GoodsItem.Promotion promotion = (GoodsItem.Promotion) pItem;
            String promotionType = promotion.getType();
            if (StringUtil.isNullOrEmpty(promotionType)) {
                promotionType = promotion.getPromotion_type();
            }
            if (!"full_gift".equals(promotionType)) {
                openPromotionDetail(promotion.getPromotion_id(), promotionType);
            }
        } else {
            AppUtils.startActivityWithSlideRight(new Intent(NewGoodsDetailActivity.this, SaleListActivity.class), NewGoodsDetailActivity.this);
        }
    }

    /**
     * index is the combo position: the card's own index, or 0 when the combo title row is tapped.
     */
    private void openComboDetail(int index) {
        Intent intent = new Intent(NewGoodsDetailActivity.this, ComboDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("index", index);
        AppUtils.startActivityWithSlideRight(intent, NewGoodsDetailActivity.this);
    }

    /**
     * Returns at once if cards already exist, because renderGoodsDetail runs on every resume.
     * Cards after the first get a 45dip left margin as spacing, and each shows a 1-based label.
     */
    private void bindPackageList(List<NGoodsDetailResult.GoodsDetailPackage.DetailPackage> packages) {
        if (mScrollView.getChildCount() > 0) {
            return;
        }
        for (int i = 0; i < packages.size(); i++) {
            NGoodsDetailResult.GoodsDetailPackage.DetailPackage pack = packages.get(i);
            LinearLayout ll = (LinearLayout) LayoutInflater.from(NewGoodsDetailActivity.this).inflate(R.layout.item_tc_layout, mScrollView, false);
            if (i != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_45_dip);
            }
            // Relies on item_tc_layout having the label TextView as child 0 and the picture row as
            // child 1.
            TextView tvIndex = (TextView) ll.getChildAt(0);
            LinearLayout imageList = (LinearLayout) ll.getChildAt(1);
            tvIndex.setText(getString(R.string.taocan_z7o) + (i + 1));
            bindPackageImages(imageList, pack.getGoods_picture());
            // Copied into a final local so each card's click listener keeps its own index.
            final int index = i;
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openComboDetail(index);
                }
            });
            mScrollView.addView(ll);
        }
    }

    /**
     * Each picture gets 2px rounded corners and a placeholder, and an empty URL keeps the
     * placeholder. Child 1, the image between pictures, is hidden on the last item, so 3 pictures
     * show separators after the first and second only.
     */
    private void bindPackageImages(LinearLayout imageList, List<String> pictures) {
        for (int i = 0; i < pictures.size(); i++) {
            String url = pictures.get(i);
            LinearLayout item = (LinearLayout) LayoutInflater.from(imageList.getContext()).inflate(R.layout.item_tc_sub_layout, imageList, false);
            SimpleDraweeView draweeView = (SimpleDraweeView) item.getChildAt(0);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(2.0f);
            draweeView.getHierarchy().setRoundingParams(roundingParams);
            draweeView.getHierarchy().setPlaceholderImage(R.drawable.invalid);
            if (!StringUtil.isNullOrEmpty(url)) {
                draweeView.setImageURI(Uri.parse(url));
            }
            if (i == pictures.size() - 1) {
                ImageView addImageView = (ImageView) item.getChildAt(1);
                addImageView.setVisibility(View.GONE);
            }
            imageList.addView(item);
        }
    }

    @Override
    public void back(View v) {// 返回按钮调用的方法
        finish();
    }

    /**
     * Both the hardware back key and the on-screen back go through back(), so either one finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {// 重载系统方法,当点击物理按钮返回时调用的方法
        back(backBtn);
    }

    /**
     * Builds a fresh share dialog each time, seeded with the goods id, title and price. Its button
     * codes come back through dialogCallback.
     */
    @Override
    public void showShareSetDialog(String goodsId, String shareTitle, String price) {
        Map<String, String> args = new HashMap<>();
        args.put("", goodsId);
        args.put("share_title", shareTitle);
        args.put("price", price);
        shareDialog = new GoodsShareDialog(NewGoodsDetailActivity.this, R.style.Translucent_NoTitle, false, args);
        shareDialog.setWindowAnimation(R.anim.abc_slide_in_bottom);
        shareDialog.setCallback(dialogCallback);
        shareDialog.show();
    }

    /**
     * CommonUtils builds the tag list from purchase type (passed as null here), goods type and tag
     * data, and an empty list hides the row. Tags are added only while the container is empty, so
     * a re-render neither duplicates nor updates them.
     */
    private void bindTags(HorizontalScrollView tagLayout, LinearLayout tagContainer, String purchaseType,
                          String goodsType, List<GoodsItem.GoodsNewType> tagData) {
        List<GoodsItem.GoodsNewType> tagList = CommonUtils.buildGoodsTagList(purchaseType, goodsType, tagData);
        if (CollectionUtils.isEmpty(tagList)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            if (tagContainer.getChildCount() == 0) {
                tagLayout.setVisibility(View.VISIBLE);
                for (GoodsItem.GoodsNewType ele : tagList) {
                    TextView tag = new TextView(this);
                    tag.setText(ele.getTags_name());
                    // Sets the size in raw pixels, because getDimensionPixelSize already converted
                    // the dimen.
                    tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));
                    if (StringUtil.isNullOrEmpty(ele.getTags_color())) {
                        int colorId = getResources().getColor(R.color.new_logo_text_color);
                        tag.setTextColor(colorId);
                    } else {
                        String color = ele.getTags_color();
                        // A color without '#' gets one prefixed, so "ff6600" becomes "#ff6600"; a
                        // string Color.parseColor cannot read throws IllegalArgumentException.
                        if (!color.contains("#")) {
                            color = "#" + color;
                        }
                        int colorId = Color.parseColor(color);
                        tag.setTextColor(colorId);
                    }
                    tag.setBackgroundResource(R.drawable.btn_rect_light_org_bg);
                    tag.setPadding(getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                            getResources().getDimensionPixelSize(R.dimen.dimen_4_dip),
                            getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                            getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
                    tag.setLayoutParams(params);
                    tagContainer.addView(tag);
                }
            }
        }
    }

    /**
     * Shared by the share dialog and the options dialog. Code 1 opens the title editor with
     * request 100, code 2 opens the price editor with request 200, and code 3 asks the presenter
     * for share data using the dialog's current title and price. Code 9999 redraws the related
     * grid and notifies the presenter.
     */
    private ResultCallback dialogCallback = new ResultCallback() {
        @Override
        public void callBack(int code, Object value) {
            switch (code) {
                case 1:
                    Intent titleSetIntent = new Intent(NewGoodsDetailActivity.this, ShareTitleSetActivity.class);
                    // Case 1 expects a non-null value carrying the current title.
                    titleSetIntent.putExtra("title", value.toString());
                    AppUtils.startActivityForResultWithSlide(titleSetIntent, NewGoodsDetailActivity.this, 100);
                    break;
                case 2:
                    Intent priceSetIntent = new Intent(NewGoodsDetailActivity.this, GoodsShareActivity.class);
                    priceSetIntent.putExtra("goodsId", goodsId);
                    AppUtils.startActivityForResultWithSlide(priceSetIntent, NewGoodsDetailActivity.this, 200);
                    break;
                case 3:
                    String title = null;
                    String price = null;
                    if (shareDialog != null) {
                        title = shareDialog.getShareTitle();
                        price = shareDialog.getSharePrice();
                    }
                    presenter.loadShareData(NewGoodsDetailActivity.this, goodsId, title, price);
                    break;
                case 9999:
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    presenter.onEmpty();
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks from the related-goods grid. Code 100 fetches options for the item whose id is in
     * value, 200 adds one CartRequest and animates from the tapped view to the cart button, 400
     * sends a number change through CartHelper, and 300 opens that item's detail page. Each code
     * records pendingGoodsId first so the next cart event refreshes that row.
     */
    private GoodsListBigImgAdapter.OnBackListener goodsItemCallback = new GoodsListBigImgAdapter.OnBackListener() {
        @Override
        public void onBack(int code, int position, Object value, View cView) {//相关商品列表的回调
            if (code == 100) {//多品
                Logger.t("onBack").i(getString(R.string.dianjile_sdc) + position);
                pendingGoodsId = goodsItems.get(position).getGoods_id();
                presenter.loadOptions(NewGoodsDetailActivity.this, value.toString());
            } else if (code == 200) {//单品
                Logger.t("onBack").i(getString(R.string.dianjile_jq0) + position);
                pendingGoodsId = goodsItems.get(position).getGoods_id();
                if (value instanceof CartRequest) {//查看传的值是否是CartRequest对象
                    CartRequest req = (CartRequest) value;
                    List<CartRequest> request = new ArrayList<>();
                    request.add(req);
                    CartHelper.addToCart(NewGoodsDetailActivity.this, request);
                    CartHelper.startAddAnimation(cView, jp2cartBtn, rootLayout,
                            NewGoodsDetailActivity.this.getApplicationContext(), () -> onAnimationEnd());
                }
            } else if (code == 400) {
                Logger.t("onBack").i(getString(R.string.dianjile_jq0) + position);
                pendingGoodsId = goodsItems.get(position).getGoods_id();

                // The adapter's camelCase keys are renamed to the snake_case keys CartHelper
                // expects, for example "priceId" to "price_id"; a missing key becomes a null
                // value.
                Map<String, String> map = (Map) value;
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> m = new HashMap<>();
                m.put("price_id", map.get("priceId"));
                m.put("goods_id", map.get("goodsId"));
                m.put("number", map.get("number"));
                m.put("units", map.get("units"));
                m.put("options_id", map.get("optionsId"));
                m.put("price", map.get("price"));
                m.put("cvsNumber", map.get("cvsNumber"));
                m.put("hasStgPrice", map.get("hasStgPrice"));
                m.put("stgPrice", map.get("stgPrice"));
                list.add(m);
                CartHelper.noOpWithList(NewGoodsDetailActivity.this, list);
            } else if (code == 300) {
                pendingGoodsId = goodsItems.get(position).getGoods_id();
                GoodsItem item = goodsItems.get(position);
                // Opens another instance of this same activity for the related item, stacked on
                // top with request code 300.
                Intent intent = new Intent(NewGoodsDetailActivity.this, NewGoodsDetailActivity.class);
                intent.putExtra("goodsItemId", item.getGoods_id());
                intent.putExtra("", item.getIs_out_of_stock());
                AppUtils.startActivityForResultWithSlide(intent, NewGoodsDetailActivity.this, 300);
            }
        }

        private void onAnimationEnd() {
        }
    };

    /**
     * "full_discounts" opens the full-discount page; any other type, null included, opens the
     * general sale detail.
     */
    private void openPromotionDetail(String promotionId, String promotionType) {
        if ("full_discounts".equals(promotionType)) {
            Intent intent = new Intent(NewGoodsDetailActivity.this, FullDiscountDetailActivity.class);
            intent.putExtra("promotion_id", promotionId);
            AppUtils.startActivityWithSlideRight(intent, NewGoodsDetailActivity.this);
        } else {
            Intent intent = new Intent(NewGoodsDetailActivity.this, SaleDetailActivity.class);
            intent.putExtra("promotion_id", promotionId);
            AppUtils.startActivityWithSlideRight(intent, NewGoodsDetailActivity.this);
        }
    }

    private void openGoodsList(String fullGiftId) {
        Intent intent = new Intent(NewGoodsDetailActivity.this, GoodsListActivity.class);
        intent.putExtra("full_gift_id", fullGiftId);
        AppUtils.startActivityWithSlideRight(intent, NewGoodsDetailActivity.this);
    }

    /**
     * Scans the whole list, so with duplicate ids the last match wins. Returns {-1, null} when
     * nothing matches or the target is null. It needs goodsItems to be set, which holds wherever
     * goodsAdapter exists.
     */
    private Object[] findGoodsPosition(String targetGoodsId) {//在本地商品存储记录中找到该商品的position和详细记录
        GoodsItem findItem = null;
        int findPosition = -1;
        for (int i = 0; i < goodsItems.size(); i++) {
            GoodsItem item = goodsItems.get(i);
            if (item.getGoods_id().equals(targetGoodsId)) {
                findPosition = i;
                findItem = item;
            }
        }
        return new Object[]{findPosition, findItem};//返回position和商品的详细记录
    }

    /**
     * Runs on the main thread for every cart event and is also called directly with null. The
     * count string is parsed to a double and truncated, so "12.0" gives 12. From 10 up the wider
     * badge background is used for two digits, and a count of zero or less hides the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfoChanged(EventCartInfo cartInfo) {
        int count = 0;
        if (CartHelper.getCartData() != null) {
            count = NumberUtil.toDouble(CartHelper.getCartData().getCount()).intValue();
        }
        if (count >= 10) {
            cartNumV.setBackgroundResource(R.drawable.num_yellow1);
        } else {
            cartNumV.setBackgroundResource(R.drawable.num_yellow);
        }
        String showNum = "";
        if (count > 0) {
            showNum = String.valueOf(count);
            cartNumV.setVisibility(View.VISIBLE);
        } else if (count > 99) {
            showNum = "";
            cartNumV.setVisibility(View.VISIBLE);
        } else {
            cartNumV.setVisibility(View.GONE);
        }
        cartNumV.setText(showNum);
        if (goodsAdapter != null) {
            // After a visit to the cart any item may have changed, so every related item is
            // refreshed.
            if (!StringUtil.isNullOrEmpty(pendingGoodsId) && "cart".equals(pendingGoodsId)) { //从购物车返回
                for (GoodsItem item : goodsItems) {
                    refreshCartItem(item.getGoods_id());
                }
            } else {
                refreshCartItem(pendingGoodsId);
            }
        }
    }

    /**
     * When the id is found, the whole adapter is redrawn rather than one position; an unknown or
     * null id changes nothing.
     */
    private void refreshCartItem(String goodsId) {
        int goodsPosition = (int) findGoodsPosition(goodsId)[0];//获得位置
        GoodsItem findItem = (GoodsItem) findGoodsPosition(goodsId)[1];//获得商品详细信息
        if (goodsPosition != -1) {//在本地商品存储记录中找到该商品了
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty units field falls back to the base unit. "base_units" and "middle_units" pick their
     * names, and any other value picks the container unit. The price is getPrice when it is not
     * empty, else the whole price. For example, units "container_units" with an empty price and
     * whole price "30" gives {price: "30", unit: container name}.
     */
    private Map<String, String> buildPriceUnitMap() {
        String goodsUnit = goodsDetail.getBase_units();
        if (!StringUtil.isNullOrEmpty(goodsDetail.getUnits())) {
            if ("base_units".equals(goodsDetail.getUnits())) {
                goodsUnit = goodsDetail.getBase_units();
            } else if ("middle_units".equals(goodsDetail.getUnits())) {
                goodsUnit = goodsDetail.getMiddle_units();
            } else {
                goodsUnit = goodsDetail.getContainer_units();
            }
        }

        String price = goodsDetail.getWhole_price();
        if (!StringUtil.isNullOrEmpty(goodsDetail.getPrice())) {
            price = goodsDetail.getPrice();
        }

        Map<String, String> result = new HashMap<>();
        result.put("price", price);
        result.put("unit", goodsUnit);
        return result;
    }

    /**
     * When the config hides small-unit prices, the current unit's bean supplies name and whole
     * price, and the struck-through unit price is scaled by its rate. For example, 2.5 times 12
     * gives 30. With no bean but container units, the conversion number scales it instead.
     * Otherwise the unit is forced to the base unit and the price stays as buildPriceUnitMap gave
     * it.
     */
    private void setPriceTexts(TextView mainPrice, TextView subPrice) {
        Map<String, String> priceUnit = buildPriceUnitMap();
        String goodsPrice = priceUnit.get("price");
        String goodsUnit = priceUnit.get("unit");
        String oldPrice = goodsDetail.getUnit_price();
        if (!ConfigHelper.showSmallUnitPrice()) {
            MultiUnitsBean bean = getDefaultUnitsBean(goodsDetail);
            if (bean != null) {
                goodsUnit = bean.getUnits_name();
                goodsPrice = bean.getWhole_price();
                if (StringUtil.isNumeric(oldPrice)) {
                    double price = NumberUtil.toDouble(oldPrice);
                    price = price * NumberUtil.toDouble(bean.getRate_number());
                    oldPrice = CommonUtils.formatPrice(price);
                }
            } else if ("container_units".equals(goodsDetail.getUnits())) {
                if (StringUtil.isNumeric(oldPrice)) {
                    double price = NumberUtil.toDouble(oldPrice);
                    price = price * NumberUtil.toDouble(goodsDetail.getConversion_number());
                    oldPrice = CommonUtils.formatPrice(price);
                }
            }
        } else {
            goodsUnit = goodsDetail.getBase_units();
        }
        StringBuffer txt = new StringBuffer();
        txt.append(goodsPrice);
        txt.append(" /");
        txt.append(goodsUnit);
        // The text is "price /unit"; the size span is applied and then the part from "/" to the
        // end gets its own color.
        SpannableString ss = CommonUtils.applyPriceSizeSpan(txt.toString(), R.dimen.dimen_22_dip);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), ss.toString().indexOf("/"), ss.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mainPrice.setText(ss);
        subPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        subPrice.setText(oldPrice);

        // The special-price tag is only ever turned on here, never hidden again.
        if ("special".equals(goodsDetail.getPromotion_type())) {
            spcTxtV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each visible row shows the start quantity, the stage price, " /" plus the base unit, and the
     * struck-through unit price. A list size outside 1 to 5 matches no branch and leaves the rows
     * as they were.
     */
    private void showStagePrices(List<NOptionsResult.NumberPrice> numbers) {//设定阶梯价
        int size = numbers.size();
        if (size == 1) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.INVISIBLE);
            stage3PriceLayout.setVisibility(View.INVISIBLE);
            stage4PriceLayout.setVisibility(View.INVISIBLE);
            stage5PriceLayout.setVisibility(View.INVISIBLE);

            NOptionsResult.NumberPrice m1 = numbers.get(0);
            stage1NumV.setText(m1.getStart() + "");
            stage1PriceV.setText(m1.getPrice());
            stage1UnitV.setText(" /" + goodsDetail.getBase_units());
            stage1OldV.setText(m1.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (size == 2) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.INVISIBLE);
            stage4PriceLayout.setVisibility(View.INVISIBLE);
            stage5PriceLayout.setVisibility(View.INVISIBLE);

            NOptionsResult.NumberPrice m1 = numbers.get(0);
            stage1NumV.setText(m1.getStart() + "");
            stage1PriceV.setText(m1.getPrice());
            stage1UnitV.setText(" /" + goodsDetail.getBase_units());
            stage1OldV.setText(m1.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice m2 = numbers.get(1);
            stage2NumV.setText(m2.getStart() + "");
            stage2PriceV.setText(m2.getPrice());
            stage2UnitV.setText(" /" + goodsDetail.getBase_units());
            stage2OldV.setText(m2.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (size == 3) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.VISIBLE);
            stage4PriceLayout.setVisibility(View.INVISIBLE);
            stage5PriceLayout.setVisibility(View.INVISIBLE);

            NOptionsResult.NumberPrice m1 = numbers.get(0);
            stage1NumV.setText(m1.getStart() + "");
            stage1PriceV.setText(m1.getPrice());
            stage1UnitV.setText(" /" + goodsDetail.getBase_units());
            stage1OldV.setText(m1.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice m2 = numbers.get(1);
            stage2NumV.setText(m2.getStart() + "");
            stage2PriceV.setText(m2.getPrice());
            stage2UnitV.setText(" /" + goodsDetail.getBase_units());
            stage2OldV.setText(m2.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice m3 = numbers.get(2);
            stage3NumV.setText(m3.getStart() + "");
            stage3PriceV.setText(m3.getPrice());
            stage3UnitV.setText(" /" + goodsDetail.getBase_units());
            stage3OldV.setText(m3.getUnit_price());
            stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (size == 4) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.VISIBLE);
            stage4PriceLayout.setVisibility(View.VISIBLE);
            stage5PriceLayout.setVisibility(View.INVISIBLE);

            NOptionsResult.NumberPrice m1 = numbers.get(0);
            stage1NumV.setText(m1.getStart() + "");
            stage1PriceV.setText(m1.getPrice());
            stage1UnitV.setText(" /" + goodsDetail.getBase_units());
            stage1OldV.setText(m1.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice m2 = numbers.get(1);
            stage2NumV.setText(m2.getStart() + "");
            stage2PriceV.setText(m2.getPrice());
            stage2UnitV.setText(" /" + goodsDetail.getBase_units());
            stage2OldV.setText(m2.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice m3 = numbers.get(2);
            stage3NumV.setText(m3.getStart() + "");
            stage3PriceV.setText(m3.getPrice());
            stage3UnitV.setText(" /" + goodsDetail.getBase_units());
            stage3OldV.setText(m3.getUnit_price());
            stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice m4 = numbers.get(3);
            stage4NumV.setText(m4.getStart() + "");
            stage4PriceV.setText(m4.getPrice());
            stage4UnitV.setText(" /" + goodsDetail.getBase_units());
            stage4OldV.setText(m4.getUnit_price());
            stage4OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (size == 5) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.VISIBLE);
            stage4PriceLayout.setVisibility(View.VISIBLE);
            stage5PriceLayout.setVisibility(View.VISIBLE);

            NOptionsResult.NumberPrice m1 = numbers.get(0);
            stage1NumV.setText(m1.getStart() + "");
            stage1PriceV.setText(m1.getPrice());
            stage1UnitV.setText(" /" + goodsDetail.getBase_units());
            stage1OldV.setText(m1.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice m2 = numbers.get(1);
            stage2NumV.setText(m2.getStart() + "");
            stage2PriceV.setText(m2.getPrice());
            stage2UnitV.setText(" /" + goodsDetail.getBase_units());
            stage2OldV.setText(m2.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice m3 = numbers.get(2);
            stage3NumV.setText(m3.getStart() + "");
            stage3PriceV.setText(m3.getPrice());
            stage3UnitV.setText(" /" + goodsDetail.getBase_units());
            stage3OldV.setText(m3.getUnit_price());
            stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice m4 = numbers.get(3);
            stage4NumV.setText(m4.getStart() + "");
            stage4PriceV.setText(m4.getPrice());
            stage4UnitV.setText(" /" + goodsDetail.getBase_units());
            stage4OldV.setText(m4.getUnit_price());
            stage4OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice m5 = numbers.get(4);
            stage5NumV.setText(m5.getStart() + "");
            stage5PriceV.setText(m5.getPrice());
            stage5UnitV.setText(" /" + goodsDetail.getBase_units());
            stage5OldV.setText(m5.getUnit_price());
            stage5OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * The dialog is created once and reused, and opens at the tapped picture, anchored on the root
     * layout.
     */
    private void showPictureDialog(int position) {
        if (popupWindow == null) {
            popupWindow = new ImagePreviewDialog(NewGoodsDetailActivity.this, pictureUrls);
            popupWindow.setAnimationStyle(R.style.DialogAnim);
        }
        popupWindow.showAt(rootLayout, position);
    }

    /**
     * Replaces the placeholder with the real pictures; getResource must not be null because it is
     * converted straight to an array.
     */
    private void initBanner() {
        TextBgHintView hintView = new TextBgHintView(NewGoodsDetailActivity.this, CommonUtils.getDimenPixelSizeById(R.dimen.dimen_29_dip));
        goodsPictrue.removeView(placeholderView);
        goodsPictrue.setHintView(hintView);
        List<String> pictures = goodsDetail.getResource();
        pictureUrls = pictures.toArray(new String[]{});
        goodsPictrue.setAdapter(new GoodsBigImgAdapter(pictureUrls, true));
        goodsPictrue.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With no pictures a tap only shows a toast instead of opening an empty preview.
                if (pictureUrls == null || pictureUrls.length == 0) {
                    ToastUtils.show(NewGoodsDetailActivity.this, getString(R.string.meiyoutu_j0i));
                    return;
                }
                showPictureDialog(position);
            }
        });
    }

    private MultiUnitsBean getOrderUnitsBean() {
        for (MultiUnitsBean bean : goodsDetail.getUnits_list()) {
            if (bean.getUnits_type().equals(goodsDetail.getOrder_units())) {
                return bean;
            }
        }
        return null;
    }

    private boolean isUnitsTypeLimited() {
        if (CollectionUtils.isEmpty(goodsDetail.getUnits_list())) {
            return false;
        } else {
            String orderUnit = goodsDetail.getOrder_units();
            if ("base_units".equals(orderUnit)) {
                return false;
            } else if ("middle_units".equals(orderUnit)) {
                for (MultiUnitsBean bean : goodsDetail.getUnits_list()) {
                    if ("container_units".equals(bean.getUnits_type())) {
                        return false;
                    }
                }
                return true;
            } else {
                for (MultiUnitsBean bean : goodsDetail.getUnits_list()) {
                    if ("middle_units".equals(bean.getUnits_type())) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    /**
     * Configures the WebView, then loads the goods' HTML description. If the description is null
     * or empty it returns before loading, so the view keeps whatever it showed before.
     */
    private void initWebView() {
        WebSettings webSettings = contentV.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 让图片和视频铺满宽度，并去掉所有元素的边距
        String content = "<script>" +
                "window.onload=function(){" +
                "Array.prototype.slice.call(document.querySelectorAll('img'),0).forEach(function(item){" +
                "item.style.width='100%';item.style.height='auto';" +
                "});" +
                "Array.prototype.slice.call(document.querySelectorAll('iframe'),0).forEach(function(item){" +//*视频
                "item.style.width='100%';item.style.height='auto!important';" +
                "});" +
                "Array.prototype.slice.call(document.querySelectorAll('*'),0).forEach(function(item){" +
                "item.style.margin=0;item.style.padding=0;" +
                "});" +
                "};" +
                "</script>";
        if (goodsDetail.getContent() == null || goodsDetail.getContent().equals("")) {
            return;
        }
        // Picture URLs are rewritten for screen width before the script and the description are
        // joined.
        content += addImageResizeParams(goodsDetail.getContent());

        // A null base URL means relative links in the description do not resolve against any site.
        contentV.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        contentV.setWebChromeClient(new GoodsWebChromeClient());
        contentV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the host handled the URL. http and https links
                // load inside the same view, and any other scheme is dropped.
                if (isWebScheme(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private static boolean isWebScheme(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Only changes orientation: landscape when a page element such as a video goes full screen,
     * and portrait again when it leaves.
     */
    public class GoodsWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 给详情里的图片地址加上阿里云 OSS 的按屏宽缩放参数
     */
    private String addImageResizeParams(String content) {
        // Parses with Jsoup to find img src values, then rewrites the raw string with
        // String.replace, so every occurrence of each URL changes.
        Document doc = Jsoup.parse(content);
        Elements els = doc.select("img");
        for (Element ele : els) {
            String url = ele.attr("src");
            if (url.contains("")) {
                // The base URL ends at the first '?', or failing that the first space. For
                // example, "a.jpg?v=1" with screen width 1080 becomes
                // "a.jpg?x-oss-process=image/resize,w_1080", and width 800 is used when the screen
                // width is unknown.
                int index = url.indexOf("?");
                if (index < 0) {
                    index = url.indexOf(" ");
                }
                String baseUrl = url;
                if (index > 0) {
                    baseUrl = url.substring(0, index);
                }

                String paramUrl = baseUrl + "?x-oss-process=image/resize,w_" + ((AppUtils.screenWidth > 0) ? AppUtils.screenWidth : 800);
                content = content.replace(url, paramUrl);
            }
        }
        return content;
    }

    /**
     * renderGoodsDetail shows a toast and returns for null data; bindSale runs only for non-null
     * data.
     */
    @Override
    public void onGoodsDetailLoaded(NGoodsDetailResult.NGoodsDetailData goodsDetail) {
        this.goodsDetail = goodsDetail;
        renderGoodsDetail();
        if (this.goodsDetail != null) {
            bindSale(this.goodsDetail.getSale());
        }
    }

    @Override
    public void showShareDialog(Map<String, String> args) {
        ShareDialog dialog = new ShareDialog(NewGoodsDetailActivity.this, R.style.Translucent_NoTitle, NewGoodsDetailActivity.this, args);
        dialog.setWindowAnimation(R.anim.dialog_out);
        dialog.show();
    }

    /**
     * Option choices come back through dialogCallback, the same handler the share dialog uses.
     */
    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData optionsData) {
        NewAdd2SPCDialog2 dialog2 = new NewAdd2SPCDialog2(optionsData, dialogCallback, NewGoodsDetailActivity.this, R.style.Dialog_Fullscreen);
        dialog2.show();
    }

    /**
     * Flips the favourite state and icon locally each time the presenter reports a like action.
     * The toast text follows the new state: cancelled when it was selected, success otherwise.
     */
    @Override
    public void toggleFavorite() {
        Drawable img3;
        if (loveBtn.isSelected()) {
            img3 = getResources().getDrawable(R.drawable.topbar_fav);
            loveBtn.setSelected(false);
            ToastUtils.show(NewGoodsDetailActivity.this, getString(R.string.quxiaoshoucang_c3e));
        } else {
            img3 = getResources().getDrawable(R.drawable.topbar_fav_active);
            loveBtn.setSelected(true);
            ToastUtils.show(NewGoodsDetailActivity.this, getString(R.string.shoucangchenggong_yws));
        }
        // Compound drawables need explicit bounds, so the intrinsic minimum size is used.
        img3.setBounds(0, 0, img3.getMinimumWidth(), img3.getMinimumHeight());//*图片大小
        loveBtn.setCompoundDrawables(img3, null, null, null);//*显示图片,放在左边
    }

    @Override
    public void refreshCart() {
        onCartInfoChanged((EventCartInfo) null);
    }

    /**
     * Logs into IM first when not already logged in, then opens the chat session for sessionId.
     * After a login the session opens only when the reported status is 1.
     */
    @Override
    public void loginAndAddToCart(String account, String password, String sessionId) {
        if (ImUtils.getLoginStatus() != StatusCode.LOGINED) {
            ImUtils.login(this, account, password, new LoginInfoCallback.LoginInfoCallbackStub() {

                @Override
                public void onLoginInfo(IMLoginInfo info) throws RemoteException {
                    if (info.loginStatus == 1) {
                        ImUtils.startSession(NewGoodsDetailActivity.this, sessionId, 0);
                    }
                }

                // Required by the callback stub interface; this screen has no work for it.
                @Override
                public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                }
            });
        } else {
            ImUtils.startSession(NewGoodsDetailActivity.this, sessionId, 0);
        }
    }

    /**
     * hideCount counts how many of the two sections, coupons and promotions, ended up hidden. When
     * both are hidden the big divider goes too. For example, a null discount with promotions
     * present gives a count of 1, so the divider stays. A null sale hides all four views.
     */
    public void bindSale(GoodsSale sale) {
        int hideCount = 0;//当促销和满减都隐藏完再隐藏线
        if (sale != null) {
            if (sale.discount != null) {
                SaleDiscountAdapter adapter = SaleDiscountAdapter.create(sale.discount);
                if (adapter != null) {
                    adapter.setItemClickListener(new ItemClickListener() {
                        @Override
                        public void valueChange(int index, Object cartData) {

                        }

                        @Override
                        public void adapterViewClicked(int index, View view, Object cartData) {
                            new CouponGetDialog(goodsId, NewGoodsDetailActivity.this, R.style.Dialog_Fullscreen).show();
                        }
                    });
                    saleListV.setAdapter(adapter);
                } else {
                    saleLayout.setVisibility(View.GONE);
                    promotionLine.setVisibility(View.GONE);
                    hideCount++;
                }
            } else {
                saleLayout.setVisibility(View.GONE);
                promotionLine.setVisibility(View.GONE);
                hideCount++;
            }

            if (sale.promotion != null) {
                PromotionAdapter paddr = PromotionAdapter.create(sale);
                if (paddr != null) {
                    promotionListV.setAdapter(paddr);
                    // The "more" footer is added only for more than six promotions, and the footer
                    // count check keeps a re-bind from adding a second one.
                    if (sale.promotion.size() > 6 && promotionListV.getFooterViewsCount() == 0) {//有一个底部的标识
                        promotionListV.addFooterView(LayoutInflater.from(NewGoodsDetailActivity.this).inflate(R.layout.footer_more_layout, promotionListV, false));
                    }
                } else {
                    promotionLayout.setVisibility(View.GONE);
                    hideCount++;
                }
            } else {
                promotionLayout.setVisibility(View.GONE);
                hideCount++;
            }
            if (hideCount == 2) {
                //促销优惠都不显示时隐藏大线
                saleLayout.setVisibility(View.GONE);
                promotionLine.setVisibility(View.GONE);
                promotionLayout.setVisibility(View.GONE);
                promotionBigLine.setVisibility(View.GONE);
            }
        } else {
            saleLayout.setVisibility(View.GONE);
            promotionLine.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
            promotionBigLine.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list hides the related title. Otherwise goodsItems and goodsAdapter are
     * replaced, and from then on cart events also refresh the grid.
     */
    @Override
    public void bindGoodsList(List<GoodsItem> data) {//显示相关商品
        if (data != null && data.size() != 0) {
            rltV.setVisibility(View.VISIBLE);
            goodsItems = data;

            FullyGridLayoutManager gridManager = new FullyGridLayoutManager(NewGoodsDetailActivity.this, 2);
            rltvGoodsRV.setLayoutManager(gridManager);
            rltvGoodsRV.addItemDecoration(new GridItemDecoration());

            goodsAdapter = new GoodsListBigImgAdapter(goodsItems);
            goodsAdapter.setHasFooter(false);
            goodsAdapter.setFooterListener(goodsItemCallback);

            rltvGoodsRV.setAdapter(goodsAdapter);
        } else {
            rltV.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every data load and on every resume. Tags, combo cards and the full-gift entry
     * therefore guard against duplicates, while the banner, prices and description are rebuilt
     * each time.
     */
    @SuppressLint("")
    private void renderGoodsDetail() {//根据获得的数据加载主界面
        if (goodsDetail == null) {//没内容
            ToastUtils.show(this, "");
            return;
        }
        initBanner();//渲染商品图片

        int stateIconRes = -1;/** 翻译 */
        // Translation value "2" adds the ys icon after the goods name.
        if ("2".equals(goodsDetail.getTranslation())) {/** 翻译标签 */
            stateIconRes = R.drawable.ys;
        }
        CommonUtils.setTextWithIcon(goodsNameV, goodsDetail.getGoods_name(), stateIconRes);
        if (!StringUtil.isNullOrEmpty(goodsDetail.getGoods_model())) {
            goodsModelV.setVisibility(View.VISIBLE);
            goodsModelV.setText(goodsDetail.getGoods_model() + "");
        }
        bindTags(tagLayout, tagGroup, null, goodsDetail.getGoods_type(), goodsDetail.getGoods_new_type());
        goodsNumberV.setText(getString(R.string.shangpinbian_t0c) + goodsDetail.getGoods_num());
        if (!"0".equals(goodsDetail.getOrigin_type())) {/** 设置商品的来源类型 */
            goodsType.setVisibility(View.VISIBLE);
            goodsType.setText(getString(R.string.goods_origin_type) + goodsDetail.getOrigin_type_name());
        }
        // Without a middle unit, "base_units" picks the base name and anything else the container
        // name. With a middle unit an unrecognised order-unit value leaves the text empty.
        String orderUnit = "";/** 订货提醒 */
        if (goodsDetail.getMiddle_units() == null) {

            if (goodsDetail.getOrder_units().equals("base_units")) {
                orderUnit = goodsDetail.getBase_units();
            } else {
                orderUnit = goodsDetail.getContainer_units();
            }

        } else {
            switch (goodsDetail.getOrder_units()) {
                case "base_units":
                    orderUnit = goodsDetail.getBase_units();
                    break;
                case "middle_units":
                    orderUnit = goodsDetail.getMiddle_units();
                    break;
                case "container_units":
                    orderUnit = goodsDetail.getContainer_units();
                    break;
            }
        }

        // The hint reads minimum quantity, unit and suffix, for example "2" + box + "at least". A
        // non-zero limit then adds the limit number and its unit name.
        StringBuilder otsb = new StringBuilder();
        otsb.append(goodsDetail.getMin_order()).append(orderUnit);/** 订货数量 */
        /** 是否倍数订货 */
        if ("1".equals(goodsDetail.getIs_double_sell())) {
            otsb.append(getString(R.string.double_at_least_buy));
        } else {
            otsb.append(getString(R.string.qiding_zli));
        }
        String surOrderNum = "";
        if (NumberUtil.toDouble(goodsDetail.getLimit_order()) != 0) {/** 最大数量限制 */
            surOrderNum = goodsDetail.getLimit_order() + "" + goodsDetail.getUnitName(goodsDetail.getLimit_units());
        }
        StringBuilder otd = new StringBuilder();
        otd.append(surOrderNum);
        orderNumV.setText(otsb.toString() + otd.toString());/** 设置订货数量提示 */
        if (DhbApplication.configData != null) {
            // A zero or unparseable selling price hides the indicative-price line; the whole block
            // is skipped when no app configuration is loaded.
            if (NumberUtil.toDouble(goodsDetail.getSelling_price()) == 0) {/** 指示价的处理 */
                markPriceV.setVisibility(View.GONE);
            } else {
                markPriceV.setVisibility(View.VISIBLE);
                markPriceV.setText(DhbApplication.configData.getGoods_set().getSell_price() + "" + goodsDetail.getSelling_price() + "/" + goodsDetail.getBase_units());
            }
        }
        // Goods with specs (multi id not "0") show a single formatted price in the chosen unit.
        // Stepped prices and the struck-through old price are not set on this path.
        if (!"0".equals(goodsDetail.getMulti_id())) {/** 多规格商品 */
            /** 满减的满足判断 */
            if (StringUtil.isNumeric(goodsDetail.getOffer_single_price())) {
                fullPromotionText.setVisibility(View.VISIBLE);
                fullPromotionLayout.setVisibility(View.VISIBLE);
                fullPromotionText.setText("" + goodsDetail.getContainer_units() + getString(R.string.sheng_wz73));
                fullPromotionPrice.setText("" + goodsDetail.getOffer_single_price() + "");
            } else {
                fullPromotionText.setVisibility(View.GONE);
                fullPromotionLayout.setVisibility(View.GONE);
            }
            // Out-of-stock goods get a disabled grey button labelled with the inventory-control
            // name; the button is never re-enabled in this method.
            if (goodsDetail.getIs_out_of_stock().equals("true")) {
                cartBtn2.setEnabled(false);
                cartBtn2.setText(goodsDetail.getInventory_control_name());
                cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
            }
            Map<String, String> priceUnit = buildPriceUnitMap();/** 设置商品价格和单位*/
            String finalShowPrice = priceUnit.get("price");
            String isNumeric = priceUnit.get("price");
            // Only numeric prices go through formatNumberText; any other text is shown unchanged.
            if (StringUtil.isNumeric(isNumeric)) {
                finalShowPrice = CommonUtils.formatNumberText(isNumeric, 1);
            }
            String units = priceUnit.get("unit");
            StringBuffer price1txt = new StringBuffer();
            price1txt.append(finalShowPrice);
            price1txt.append(" /");
            String unit = goodsDetail.getBase_units();
            if (!ConfigHelper.showSmallUnitPrice()) {
                unit = units;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(unit);
            price1txt.append(sb.toString());
            SpannableString ss1 = CommonUtils.applyPriceSizeSpan(price1txt.toString(), R.dimen.dimen_22_dip);
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("")), ss1.toString().indexOf("/"), ss1.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            presenter.onEmpty();
            wholePriceV.setText(ss1);
            if ("special".equals(goodsDetail.getPromotion_type())) {
                spcTxtV.setVisibility(View.VISIBLE);
            }

        } else {/** 单规格逻辑*/
            if (goodsDetail.getIs_out_of_stock().equals("true")) {
                cartBtn2.setEnabled(false);
                cartBtn2.setText(goodsDetail.getInventory_control_name());
                cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
            }

            // Stepped prices, when present, take over the single-price layout; otherwise a unit
            // bean decides whether the saving line for the unit is shown.
            if (goodsDetail.getNumber_price() != null && goodsDetail.getNumber_price().size() > 0) {/** 阶梯价 */
                singlePriceLayout.setVisibility(View.VISIBLE);
                showStagePrices(goodsDetail.getNumber_price());
            } else {/** 没有阶梯价 */
                MultiUnitsBean bean = null;
                if ("base_units".equals(goodsDetail.getUnits())) {
                    /** 单位为基本单位时，取大包装的单位规格 */
                    bean = findUnitsBean(goodsDetail, "container_units");
                } else {
                    /** 取当前单位的单位规格 */
                    bean = getDefaultUnitsBean(goodsDetail);
                }
                if (bean != null && StringUtil.isNumeric(bean.getDiscount_price())) {/** 满减的满足判断 */
                    fullPromotionText.setVisibility(View.VISIBLE);
                    fullPromotionLayout.setVisibility(View.VISIBLE);
                    fullPromotionText.setText("" + bean.getUnits_name() + getString(R.string.sheng_wz73));
                    fullPromotionPrice.setText("" + bean.getDiscount_price() + "");
                } else {
                    fullPromotionText.setVisibility(View.GONE);
                    fullPromotionLayout.setVisibility(View.GONE);
                }
                singlePriceLayout.setVisibility(View.GONE);
            }
            // Runs for both single-spec branches, so the main price and the struck-through old
            // price are always rewritten here.
            setPriceTexts(wholePriceV, sgOldPriceV);
        }
        // Appends a synthetic "full_gift" promotion once. onPromotionItemClick recognises that
        // type and ignores taps on it.
        if (!StringUtil.isNullOrEmpty(goodsDetail.getFull_gift_name()) && !isFullGiftAdded) {//满礼的添加
            NGoodsDetailResult.Promotion fullPromotion = new NGoodsDetailResult.Promotion();
            fullPromotion.setPromotion_id(goodsDetail.getFull_gift_id());
            fullPromotion.setPromotion_name(goodsDetail.getFull_gift_name());
            fullPromotion.setPromotion_type("full_gift");
            if (goodsDetail.getPromotion_list() == null) {
                goodsDetail.setPromotion_list(new ArrayList<>());
            }
            goodsDetail.getPromotion_list().add(fullPromotion);
            isFullGiftAdded = true;
        }
        if (goodsDetail.getCollaborator() != null) {//联营商信息
            lysLayout.setVisibility(View.VISIBLE);
            // Shows the collaborator name on one line and the contact and phone below it.
            lysNameV.setText(getResources().getString(R.string.lianyingshang_x1n) + goodsDetail.getCollaborator().getCollaborator_name() + "\n" +
                    goodsDetail.getCollaborator().getContact() + "        " + goodsDetail.getCollaborator().getPhone());
        } else {
            lysLayout.setVisibility(View.GONE);
            uniBigLine.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(goodsDetail.getField_data())) {
            FieldDataAdapter adapter = new FieldDataAdapter(goodsDetail.getField_data());
            extraLV.setAdapter(adapter);
        }
        // The description is reloaded on every render, including re-renders on resume.
        initWebView();/** 渲染商品详情页 */

        if (goodsDetail.getIs_share().equals("")) {/** 判断是否开启分享 */
            shareLayout.setVisibility(View.INVISIBLE);
        }
        //判断是否已收藏商品
        if (!StringUtil.isNullOrEmpty(goodsDetail.getIs_follow()) && "".equals(goodsDetail.getIs_follow())) {
            Drawable img1;
            img1 = getResources().getDrawable(R.drawable.topbar_fav_active);
            img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());//*图片大小
            loveBtn.setCompoundDrawables(img1, null, null, null);//*显示图片,放在左边
            loveBtn.setSelected(true);
        }

        // 套餐内容
        if (goodsDetail.getPackage_list() != null) {
            mTcPromotionLayout.setVisibility(View.VISIBLE);
            mTcMoneyV.setText(getString(R.string.zuigaosheng_ki0) + goodsDetail.getPackage_list().getSave_money() + "");
            mTcCountV.setText(getString(R.string.gong_djc) + goodsDetail.getPackage_list().getCount() + "");

            bindPackageList(goodsDetail.getPackage_list().getList());
        } else {
            packageBigLine.setVisibility(View.GONE);
        }
        // Every render, resumes included, brings the page back to the top.
        scrollView.smoothScrollTo(0, 0);//从顶部开始显示
    }

    /**
     * Returns the first bean whose units type equals the current units. Returns null for a null
     * detail, an empty list or no match; each bean's type must be non-null.
     */
    private MultiUnitsBean getDefaultUnitsBean(NGoodsDetailResult.NGoodsDetailData goodsDetail) {
        /** 拿到当前单位的单位规格信息 */
        if (goodsDetail != null && goodsDetail.getUnits_list() != null && goodsDetail.getUnits_list().size() != 0) {
            MultiUnitsBean goodsMultiUnitsBean = null;
            for (MultiUnitsBean tem : goodsDetail.getUnits_list()) {
                if (tem.getUnits_type().equals(goodsDetail.getUnits())) {
                    goodsMultiUnitsBean = tem;
                    break;
                }
            }
            return goodsMultiUnitsBean;
        }
        return null;
    }

    /**
     * Same lookup as getDefaultUnitsBean, but matched against the given units type instead of the
     * current one.
     */
    private MultiUnitsBean findUnitsBean(NGoodsDetailResult.NGoodsDetailData goodsDetail, String unitsType) {
        /** 拿到指定单位(类型)的单位规格信息 */
        if (goodsDetail != null && goodsDetail.getUnits_list() != null && goodsDetail.getUnits_list().size() != 0) {
            MultiUnitsBean goodsMultiUnitsBean = null;
            for (MultiUnitsBean tem : goodsDetail.getUnits_list()) {
                if (tem.getUnits_type().equals(unitsType)) {
                    goodsMultiUnitsBean = tem;
                    break;
                }
            }
            return goodsMultiUnitsBean;
        }
        return null;
    }

    /**
     * Dispatches clicks for every view registered in bindListeners, by view id.
     */
    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.back_top:
                    // Posted to the message queue so the scroll runs after any pending layout
                    // pass.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    break;
                case R.id.addBtn:
                    int flag = 200;
                    // Goods with specs take the options path (100). Single goods first jump to the
                    // top of the page and then open the single-option dialog (200).
                    if (goodsDetail != null && !"0".equals(goodsDetail.getMulti_id())) {/** 多规格 */
                        flag = 100;
                    } else {
                        scrollView.scrollTo(0, 0);
                    }
                    onCartButtonClick(flag);/** 点击底部购物车的相应处理*/
                    break;
                case R.id.share:
                    presenter.loadShareInfo(NewGoodsDetailActivity.this, goodsId);
                    break;
                case R.id.love:
                    presenter.likeGoods(NewGoodsDetailActivity.this, goodsId);
                    break;
                case R.id.chat:
                    presenter.loadImAccount(NewGoodsDetailActivity.this, goodsId);
                    break;
                case R.id.cart:
                    // Visitors get the visitor prompt and never reach the cart, so pendingGoodsId
                    // keeps its old value for them.
                    if (ConfigHelper.isVisitor()) {
                        ConfigHelper.showVisitor(NewGoodsDetailActivity.this);
                        break;
                    }
                    // Set before leaving so the first cart event after returning refreshes all
                    // related items.
                    pendingGoodsId = "cart";
                    AppUtils.startActivityWithSlideRight(new Intent(NewGoodsDetailActivity.this, NewCartActivity.class), NewGoodsDetailActivity.this);
                    break;
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.tc_sub_layout:
                    openComboDetail(0);
                    break;
                case R.id.lys_layout:
                    // Opens the goods list filtered to this collaborator, with request code 0.
                    Intent intent = new Intent(NewGoodsDetailActivity.this, GoodsListActivity.class);
                    intent.putExtra("collaborator_id", goodsDetail.getCollaborator_id());
                    intent.putExtra("title", goodsDetail.getCollaborator_name());
                    AppUtils.startActivityForResultWithSlide(intent, NewGoodsDetailActivity.this, 0);
                    break;
                case R.id.cx_lv_layout_l:
                    // Opens the goods list for the full-gift promotion, but only when the detail
                    // carries a full-gift id.
                    if (goodsDetail != null && goodsDetail.getFull_gift_id() != null) {
                        Intent giftIntent = new Intent(NewGoodsDetailActivity.this, GoodsListActivity.class);
                        giftIntent.putExtra("full_gift_id", goodsDetail.getFull_gift_id());
                        AppUtils.startActivityForResultWithSlide(giftIntent, NewGoodsDetailActivity.this, 0);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.btn_l2)
    public void onViewClicked() {
    }
}
