/*
 * Shows a dialog where the buyer picks quantities for each specification of one goods item and
 * adds them to the cart. The constructor takes the goods order and two option levels: first-level
 * tabs, and a map of second-level option lists keyed by tab id or by "-1" or "-2". Quantity
 * changes in the adapter call refreshSelection, which recomputes the total price, the per-tab and
 * overall counts, and the list of cart requests. Confirming runs checkAndAddToCart, which checks
 * minimum-order rules before sending those requests. The result comes back through the EventBus
 * subscription that show() registers and dismiss() removes. Promotion, share and follow requests
 * share one network callback and are told apart by request code.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ExtraInfoAdapter;
import com.rs.dhb.base.adapter.NewAdd2SPCAdapter;
import com.rs.dhb.base.adapter.PromotionTagAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.keyboard.SnackbarUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.share.activity.ShareGoodsActivity;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.EventBusUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import data.dhb.CartHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的规格 Dialog
 *
 */

public class NewAdd2SPCDialog2 extends Dialog {

    /**
     * Every inflated buy-present promotion row gets this id, so ButtonClickListener can route
     * their clicks to one case; the rows are told apart by the id and type stored in their tags.
     */
    private static final int PROMOTION_VIEW_ID = 100;
    /**
     * Static, so every instance shares it; onCreate sets it from the global config when order
     * settings exist. When true, the minimum order is checked against the summed total in
     * checkAndAddToCart instead of per option in normalizeCartNum, and cart error messages are
     * shown in a snackbar.
     */
    public static boolean minOrderAll;

    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.info_lv)
    RealHeightListView infoLv;
    @BindView(R.id.tag_layout)
    TagFlowLayout tagLayout;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.totle_goods)
    TextView selectNumV;
    @BindView(R.id.close)
    ImageButton closeBtn;
    @BindView(R.id.dialog_new_goods_add_confirm_btn)
    Button confirmBtn;
    @BindView(R.id.list_sub_v)
    MaxHeightListView listView;
    @BindView(R.id.addBtn)
    Button addBtn;
    @BindView(R.id.tv_anim)
    TextView mTvAnim;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.prom_layout)
    LinearLayout promLayout;
    @BindView(R.id.share)
    TextView shareBtn;//分享
    @BindView(R.id.love)
    TextView loveBtn;//关注
    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout tip_layout;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    /**
     * Built lazily on the first picture tap in showPicPopup and cleared in onDetachedFromWindow,
     * so the next tap after reattachment builds a fresh one.
     */
    private ImagePreviewDialog anchorPopup;
    private Activity activity;
    private NOptionsResult.GoodsOrder goodsOrder;//商品信息
    private List<NOptionsResult.FirstOption> firstOptions;//第一层的规格
    private Map<String, List<NOptionsResult.NOptions>> secondOptions;//第二层的规格
    /**
     * Index 0 is the main goods picture and index i+1 is the picture of option i, taken from the
     * first-level tabs or from the "-1" list; currentPicIndex indexes into this array.
     */
    private String[] pictures;//商品主图和子商品图片
    private ResultCallback callback;
    private String goodsId;//商品Id
    private String selectedTitle = "";//选中的标签
    /**
     * Backs the list adapter and is refilled in place by switchOptions whenever another tab is
     * chosen.
     */
    private List<NOptionsResult.NOptions> options = new ArrayList<>();
    /**
     * Holds the tab views in the same order as firstOptions; refreshSelection pairs them with
     * secondOptions keys by position, so the order matters.
     */
    private List<RelativeLayout> titleLayouts = new ArrayList<>();
    private List<NGoodsDetailResult.Promotion> promotions = new ArrayList<>();
    /**
     * Rebuilt from scratch on every refreshSelection call; addToCart sends these requests, and
     * onAddCartEvent hands them to the callback after a clean add.
     */
    private List<CartRequest> cartRequests = new ArrayList<>();
    /**
     * While true, refreshSelection skips the fly-to-cart animation so that rows scrolled in and
     * out do not trigger it.
     */
    private boolean listScrolling = false;
    private NewAdd2SPCAdapter adapter;
    /**
     * The cart quantity last shown in the summary; refreshSelection animates only when the new
     * total is larger than this.
     */
    private double selectedTotal;
    /**
     * Makes the first refresh seed selectedTotal from the quantities already present, so existing
     * quantities do not count as an increase and start an animation.
     */
    private boolean needsInit = true;

    /**
     * Receives callbacks from NewAdd2SPCAdapter; both paths end in refreshSelection or a picture
     * swap.
     */
    private ItemClickListener adapterListener = new ItemClickListener() {
        @Override
        public void valueChange(int position, Object value) {
            // The value is expected to be an Object[] with the changed view at index 1; that view
            // becomes the start point of the add animation.
            if (value != null) {
                Object[] args = (Object[]) value;
                View v = (View) args[1];
                refreshSelection(v);
            }
        }

        @Override
        public void adapterViewClicked(int position, View view, Object v) {
            // Position -1 marks a quantity change from a NewMinusPlusEditView; any other position
            // is a tap on a row picture, and v carries its path.
            if (position == -1) {

                if (StringUtil.isNotEmpty(((NewMinusPlusEditView) view).getNum())) {
                    String[] vs = (String[]) v;
                }
                refreshSelection(view);
            } else {
                String path = v == null ? "" : v.toString();
                if (!StringUtil.isEmpty(path)) {
                    goodsImgV.setImageURI(Uri.parse(path));
                    // Offset by one because pictures[0] holds the main goods picture, so the
                    // preview opens on this row's image.
                    currentPicIndex = position + 1;
                }
            }

        }
    };
    private int currentPicIndex;


    public void setMark(String mark) {
        this.mark = mark;
    }

    private String mark;

    public NewAdd2SPCDialog2(Context context) {
        super(context);
    }

    /**
     * Reads the goods order, both option levels and the promotion list from the data, and makes
     * the dialog cancelable by back press and outside touch. initPictures runs last because it
     * reads firstOptions, secondOptions and goodsOrder set just above.
     */
    public NewAdd2SPCDialog2(NOptionsResult.NOptionsData data, ResultCallback callback, Activity activity, int theme) {
        super(activity, theme);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.goodsOrder = data.getGoods_order();
        this.firstOptions = data.getFirst_option();

        this.secondOptions = data.getSecond_option();
        this.promotions = data.getGoods_order().getPromotion_list();
        this.callback = callback;
        this.goodsId = data.getGoods_order().getGoods_id();
        this.activity = activity;
        initPictures();
    }

    /**
     * Writes stock figures onto every second-level option, in every group, by matching options_id,
     * and returns early when either map is empty. An option missing from availableNums gets null
     * for both numbers and keeps its current out-of-stock flag. Afterwards the two goodsOrder
     * flags make normalizeCartNum cap quantities to these figures.
     */
    public void updateAvailableNumbers(Map<String, String> availableNums) {
        if (secondOptions == null || secondOptions.isEmpty() || availableNums == null || availableNums.isEmpty()) {
            return;
        }


        for (String key : secondOptions.keySet()) {//-1 -2 or option id of top layer
            List<NOptionsResult.NOptions> list = secondOptions.get(key);
            for (NOptionsResult.NOptions op : list) {
                String num = availableNums.get(op.getOptions_id());
                op.setAvailable_number(num);
                // A parsed value of 0 or less, for example "0" or "-3", marks the option out of
                // stock with "T"; an empty string leaves the flag as it was.
                if (StringUtil.isNotEmpty(num) && NumberUtil.toDouble(num) <= 0) {
                    op.setIs_out_of_stock("T");
                }
                op.setShow_number(num);
            }
        }
        // Together these two settings satisfy the stock-cap condition in normalizeCartNum.
        goodsOrder.setIgnore_available(false);
        goodsOrder.setInventory_control("N");
    }

    /**
     * With no first-level options, pictures come from the "-1" list; if that list is empty too,
     * pictures stays null. For example, three first options give an array of four entries, with
     * the main picture first.
     */
    private void initPictures() {
        if (CollectionUtils.isEmpty(firstOptions)) {
            List<NOptionsResult.NOptions> ops = secondOptions.get("-1");
            if (!CollectionUtils.isEmpty(ops)) {
                pictures = new String[ops.size() + 1];
                pictures[0] = goodsOrder.getGoods_picture();
                for (int i = 0; i < ops.size(); i++) {
                    NOptionsResult.NOptions op = ops.get(i);
                    pictures[i + 1] = op.getGoods_picture();
                }
            }


        } else {
            pictures = new String[firstOptions.size() + 1];
            pictures[0] = goodsOrder.getGoods_picture();
            for (int i = 0; i < firstOptions.size(); i++) {
                NOptionsResult.FirstOption fo = firstOptions.get(i);
                pictures[i + 1] = fo.getGoods_picture();
            }
        }
    }

    /**
     * Views must be bound before initViews, and minOrderAll must be set first because initViews
     * reads it to decide whether to show the minimum-order label. The promotion request is sent
     * last, and its reply fills tagLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.dialog_new_goods_add);
        ButterKnife.bind(this);

        if (DhbApplication.configData != null && DhbApplication.configData.getOrder_set() != null) {
            // Updated only when config and order settings exist; otherwise the static value from
            // an earlier dialog stays in effect.
            minOrderAll = "T".equals(DhbApplication.configData.getOrder_set().getMin_order_all());
        }
        initViews();

        requestPromotion(goodsOrder.getGoods_id());
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        layout.setOnClickListener(new ButtonClickListener());
        loveBtn.setOnClickListener(new ButtonClickListener());
        shareBtn.setOnClickListener(new ButtonClickListener());
        content_layout.setOnClickListener(new ButtonClickListener());
        closeBtn.setOnClickListener(new ButtonClickListener());
        confirmBtn.setOnClickListener(new ButtonClickListener());
        // Keeps the confirm button drawn above its siblings in the same parent.
        confirmBtn.bringToFront();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE; any other state counts as scrolling.
                if (scrollState == 0) {
                    listScrolling = false;
                } else {
                    listScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        goodsImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicPopup(currentPicIndex);
            }
        });
        // Falls back to the placeholder drawable when no goods picture is given.
        if (goodsOrder == null || StringUtil.isEmpty(goodsOrder.getGoods_picture())) {
            goodsImgV.setImageResource(R.drawable.invalid2);
        } else {
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        }


        StringBuilder sb = new StringBuilder();
        if (StringUtil.isEmpty(goodsOrder.getGoods_model()))
            sb.append(goodsOrder.getGoods_name());
        else {
            // Appends the model in full-width parentheses after the name only when a model is set.
            sb.append(goodsOrder.getGoods_name()).append("（").append(goodsOrder.getGoods_model()).append("）");
        }
        goodsNameV.setText(sb);
        // The minimum-order label is filled only when minimum orders are summed across all options
        // or the goods has no differing prices ("F").
        if (minOrderAll || "F".equals(goodsOrder.getIs_diff_price())) {
            String minUnit = "";
            // Without middle units, any order_units other than "base_units" falls to container
            // units. With middle units, the three names are matched exactly, and an unknown name
            // leaves the unit empty.
            if (goodsOrder.getMiddle_units() == null) {
                minUnit = goodsOrder.getOrder_units().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units();
            } else {
                switch (goodsOrder.getOrder_units()) {
                    case "base_units":
                        minUnit = goodsOrder.getBase_units();
                        break;
                    case "middle_units":
                        minUnit = goodsOrder.getMiddle_units();
                        break;
                    case "container_units":
                        minUnit = goodsOrder.getContainer_units();
                        break;
                }
            }
            // Label is the formatted min_order plus its unit, followed by the double-sell wording
            // when is_double_sell is "1" or the plain minimum wording otherwise.
            String str = CommonUtils.formatQuantity(goodsOrder.getMin_order()) + minUnit + ("1".equals(goodsOrder.getIs_double_sell()) ? getContext().getString(R.string.double_at_least_buy) : getContext().getString(R.string.qiding_zli));

            // The purchase limit is appended only when it parses to a nonzero number, using the
            // unit named by limit_units.
            if (NumberUtil.toDouble(goodsOrder.getLimit_order()) != 0) {
                str += " | 限购" + CommonUtils.formatQuantity(goodsOrder.getLimit_order()) + goodsOrder.getUnitName(goodsOrder.getLimit_units());
            }
            goodsStartNumUnitV.setText(str);
        }
        //筛选出来的规格
        if (secondOptions.get("-2") != null) {
            scrollview.setVisibility(View.GONE);//颜色尺码
            line2.setVisibility(View.GONE);
            // The "-2" group holds a filtered option list and takes precedence over tabs; the tab
            // strip and its divider are hidden and this list is shown as-is.
            options.addAll(secondOptions.get("-2"));
            adapter = new NewAdd2SPCAdapter(options, goodsOrder, 1, adapterListener);
            setupListView();
        } else if (firstOptions != null && firstOptions.size() != 0) {
            // Builds one tab per first-level option; selecting the first tab fills the list
            // through switchOptions.
            initFirstOptionBar();
        } else {
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            // Without tabs, the flat option list lives under the "-1" key.
            List<NOptionsResult.NOptions> ops = secondOptions.get("-1");
            options.addAll(ops);
            adapter = new NewAdd2SPCAdapter(options, goodsOrder, 1, adapterListener);
            setupListView();
        }

        addBtn.setOnClickListener(new ButtonClickListener());
        // Out-of-stock is compared as the string "true"; the add button is then disabled and
        // greyed, but the confirm button stays active.
        if (goodsOrder.getIs_out_of_stock().equals("true")) {
            addBtn.setEnabled(false);
            addBtn.setBackgroundColor(Color.parseColor("#dcdcdc"));
            addBtn.setTextColor(Color.parseColor("#757575"));
        }

        // Promotion rows come from the promotion list passed in the data, while tagLayout is
        // filled later from the network reply.
        addPromotionViews();
        List<ExtraInfo> extraInfos = ExtraInfo.getList(goodsOrder);
        if (!CollectionUtils.isEmpty(extraInfos)) {
            infoLv.setAdapter(new ExtraInfoAdapter(extraInfos));
        }
    }

    /**
     * Caps the list at half the screen height. Only an explicit pixel height larger than that is
     * reduced: MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so they pass through
     * unchanged.
     */
    private void setupListView() {

        listView.setAdapter(adapter);
        RelativeLayout.LayoutParams paramsO = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        if (paramsO.height > AppUtils.screenHeight / 2) {
            paramsO.height = AppUtils.screenHeight / 2;
        }
        listView.setLayoutParams(paramsO);
    }

    /**
     * The popup copies the pictures reference once, at its first creation; position selects the
     * image it opens on.
     */
    private void showPicPopup(int position) {
        if (anchorPopup == null) {
            anchorPopup = new ImagePreviewDialog(getContext(), this.pictures);
            anchorPopup.setAnimationStyle(R.style.DialogAnim);
        }
        anchorPopup.show(layout, position);
    }

    /**
     * Only "buy_present" promotions get a row. Each row stores the promotion id and type in tags
     * that ButtonClickListener reads, and promLayout becomes visible only once at least one row is
     * added.
     */
    private void addPromotionViews() {
        if (!CollectionUtils.isEmpty(promotions)) {
            for (NGoodsDetailResult.Promotion p : promotions) {
                if (p.getPromotion_type().equals("buy_present")) {
                    RelativeLayout rl = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_promot_layout, null);
                    rl.setId(PROMOTION_VIEW_ID);
                    rl.setTag(R.id.tag_group, p.getPromotion_id());
                    rl.setTag(R.id.tag_child, p.getPromotion_type());
                    rl.setOnClickListener(new ButtonClickListener());
                    TextView tag = (TextView) rl.findViewById(R.id.tag);
                    TextView title = (TextView) rl.findViewById(R.id.promt_name);
                    tag.setText(AppUtils.appContext.getString(R.string.maizeng_z2u));
                    title.setText(p.getPromotion_name());
                    promLayout.addView(rl);
                    promLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The id argument is the promotion type: "full_discounts" opens the full-discount page, and
     * anything else, including the buy_present rows built here, opens the sale detail page.
     */
    private void openPromotion(String promotionId, String id) {
        if ("full_discounts".equals(id)) {//满减促销
            Intent intent = new Intent(activity, FullDiscountDetailActivity.class);
            intent.putExtra("promotion_id", promotionId);
            AppUtils.startActivityWithSlideRight(intent, activity);
        } else {
            Intent intent = new Intent(activity, SaleDetailActivity.class);
            intent.putExtra("promotion_id", promotionId);
            AppUtils.startActivityWithSlideRight(intent, activity);
        }
    }

    /**
     * Returns the first unit entry whose units_type equals the option's chosen units, or null when
     * the list is missing, empty or has no match; a null result makes callers fall back to
     * goods-level conversion and prices.
     */
    private MultiUnitsBean findUnitsBean(NOptionsResult.NOptions item) {
        if (item == null || item.getUnits_list() == null || item.getUnits_list().size() == 0) {
            return null;
        }
        MultiUnitsBean unitsBean = null;
        for (MultiUnitsBean b : item.getUnits_list()) {
            if (b.getUnits_type().equals(item.getUnits())) {
                unitsBean = b;
                break;
            }
        }
        return unitsBean;

    }

    /**
     * Walks every option in every group, not just the visible tab, and counts only options with a
     * non-empty calculate_cart_num. For each, it converts the quantity to base units, prices it,
     * adds a cart request if nonzero, and adds it to the group sum. It then updates tab badges,
     * the price text and the selection summary. Passing null as v updates the summary at once
     * without animation.
     */
    private void refreshSelection(View v) {
        cartRequests.clear();
        double moneySum = 0;
        double cartNum = 0;//选中的总数量
        int productNum = 0;
        int index = 0;
        for (String key : secondOptions.keySet()) {
            List<NOptionsResult.NOptions> list = secondOptions.get(key);
            double each = 0;
            for (NOptionsResult.NOptions option : list) {
                if (StringUtil.isNotEmpty(option.getCalculate_cart_num())) {

                    MultiUnitsBean mub = findUnitsBean(option);
                    // Uses the matched unit entry's rate, or the goods-level conversion_number
                    // when no unit entry matches.
                    String conversionNum = mub == null ? goodsOrder.getConversion_number() : mub.getRate_number();//转换数
                    double z;
                    // z is 1 for base units or an unset unit, otherwise the conversion rate; n is
                    // then the quantity in base units, for example 3 containers at rate 12 gives n
                    // = 36.
                    if ((StringUtil.isEmpty(option.getUnits()) || option.getUnits().equals("base_units"))) {
                        z = 1;
                    } else {
                        z = NumberUtil.toDouble(conversionNum);
                    }

                    double num = NumberUtil.toDouble(option.getCalculate_cart_num());//选择的数量
                    double n;
                    if ((z == 1)) {
                        n = num;
                    } else {
                        n = z * num;//需要计算的数量
                    }

                    double price;
                    String offerPrice;
                    if (mub == null) {
                        // The unit price comes from the quantity ladder evaluated at the base-unit
                        // quantity n, starting from the unit entry's price when one matched.
                        price = calculatePrice(NumberUtil.toDouble(option.getWhole_price()), n, option);
                        offerPrice = option.getOffer_whole_price();
                    } else {
                        price = calculatePrice(NumberUtil.toDouble(mub.getWhole_price()), n, option);
                        offerPrice = mub.getWhole_price();
                    }

                    // With ladder prices and a conversion rate other than 0 or 1, whole packs are
                    // charged at offerPrice and the remainder at the ladder price. Example: n =
                    // 30, rate 12, offer 100, price 9 gives wholeNum 2, so the total is 2×100 +
                    // (30 % 12 = 6)×9 = 254.
                    if (option.getNumber_price() != null && option.getNumber_price().size() > 0&&StringUtil.isNotEmpty(offerPrice)&&StringUtil.isNotEmpty(conversionNum)&&NumberUtil.toDouble(conversionNum)!=0&&NumberUtil.toDouble(conversionNum)!=1) {
                        double money=NumberUtil.toDouble(offerPrice);
                        int wholeNum= (int) (n/NumberUtil.toDouble(conversionNum));
                        moneySum += wholeNum*money+n%NumberUtil.toDouble(conversionNum)*price;
                    } else {
                        // Otherwise the total is the base quantity times the unit price, for
                        // example 3 containers at rate 12 and price 9 gives 3×12×9 = 324.
                        moneySum += z * num * price;
                    }
                    // Without a default promotion, the request carries promotion id "0" and an
                    // empty type.
                    String promoId = "0";
                    String promoType = "";
                    if (option.getDefault_promotion() != null) {
                        promoId = option.getDefault_promotion().getPromotion_id();
                        promoType = option.getDefault_promotion().getPromotion_type();
                    }
                    //数量不为0的 才添加进购物车
                    if (NumberUtil.toDouble(option.getCalculate_cart_num()) != 0) {
                        // Only nonzero quantities become cart requests, but a quantity of "0"
                        // still counts toward productNum and the group sum below.
                        CartRequest cr = CartRequest.getRequestInstance(goodsOrder.getGoods_id(), option.getPrice_id(), option.getCalculate_cart_num(), option.getUnits(), promoId, promoType);
                        cartRequests.add(cr);
                    }


                    // Counts every option whose quantity string is non-empty, including "0".
                    productNum++;
                    if (StringUtil.isNotEmpty(option.getCalculate_cart_num()))
                        each += NumberUtil.toDouble(option.getCalculate_cart_num());

                }
            }
            // Tabs are matched to map keys by iteration position, and a badge (child 1) changes
            // only when that tab's tag equals the current key. The sum is shown as a double, so 2
            // items appear as "2.0"; a zero sum hides the badge.
            if (titleLayouts != null && titleLayouts.size() > 0) {
                //设置某一个分类下的数量
                RelativeLayout layout = titleLayouts.get(index);
                TextView num = (TextView) layout.getChildAt(1);
                String id = layout.getTag().toString();
                if (id.equals(key)) {
                    if (each == 0) {
                        num.setVisibility(View.INVISIBLE);
                    } else {
                        num.setVisibility(View.VISIBLE);
                        num.setText(String.valueOf(each));
                    }
                }
            }
            cartNum += each;
            index++;
        }


        //根据moneySum,把小数位数地处理
        int num = 2;

        // Uses 2 decimals by default or the configured price_accuracy; Integer.valueOf throws
        // NumberFormatException if that setting is not an integer.
        if (DhbApplication.configData != null && !StringUtil.isEmpty(DhbApplication.configData.getGoods_set().getPrice_accuracy())) {
            num = Integer.valueOf(DhbApplication.configData.getGoods_set().getPrice_accuracy());
        }
        String price = NumberUtil.format(moneySum, num);
        priceV.setText(CommonUtils.applyPriceSizeSpan(price, R.dimen.dimen_26_dip));
//		如果第一次进来selectedTotal为0的话将cartNum 里面数字赋值一次
        if (selectedTotal == 0 && needsInit) {
            selectedTotal = cartNum;
            needsInit = false;
        }
        // A null view comes from checkAndAddToCart and relabels the summary at once. Otherwise the
        // animation runs only when products are selected, the total rose and the list is idle, and
        // the label changes when it finishes. In every other case only selectedTotal is synced and
        // the label is left as it was.
        if (v == null) {
            selectNumV.setText(AppUtils.appContext.getString(R.string.gong_djc) + productNum + AppUtils.appContext.getString(R.string.zhongshangpin_sx3) + cartNum + AppUtils.appContext.getString(R.string.ge_e3c));
            selectedTotal = cartNum;
        } else {
            if (productNum != 0 && selectedTotal < cartNum && !listScrolling) {
                // Copied into locals so the animation-end lambda captures the values as they were
                // at this moment.
                double finalCartNum = cartNum;
                int finalProductNum = productNum;
                CartHelper.startAddAnimation(v, mTvAnim, layout, getContext(), () -> {
                    updateSelectNum(finalCartNum, finalProductNum);
                });
            } else {
				selectedTotal=cartNum;
            }
        }

    }

    /**
     * 更新选择数量
     */
    private void updateSelectNum(double cartNum, int productNum) {
        // Recording the total here sets the baseline for the next increase check in
        // refreshSelection.
        selectedTotal = cartNum;
        selectNumV.setText(AppUtils.appContext.getString(R.string.gong_djc) + productNum + AppUtils.appContext.getString(R.string.zhongshangpin_sx3) + cartNum + AppUtils.appContext.getString(R.string.ge_e3c));
    }


    /**
     * Tiers are checked in list order. If the first tier starts above num, the option's own
     * whole_price is returned. A tier with an empty or zero end returns its price at once, and a
     * bounded tier returns its price when start ≤ num ≤ end. Example with tiers [10–49: 8] and
     * [50–open: 7]: num 5 gives whole_price, 20 gives 8, and 60 skips the first tier and gets 7.
     */
    private double calculatePrice(double wholePrice, double num, NOptionsResult.NOptions pro) {
        List<NOptionsResult.NumberPrice> list = pro.getNumber_price();
        if (list == null || list.size() <= 0) {
            return wholePrice;
        } else {
            for (int i = 0; i < list.size(); i++) {
                NOptionsResult.NumberPrice item = list.get(i);
                double start = StringUtil.isEmpty(item.getStart()) ? 0 : NumberUtil.toDouble(item.getStart());
                double end = StringUtil.isEmpty(item.getEnd()) ? 0 : NumberUtil.toDouble(item.getEnd());
                if (i == 0 && start > 0 && num < start) {
                    return NumberUtil.toDouble(pro.getWhole_price());
                }
                if (end == 0) {
                    return NumberUtil.toDouble(item.getPrice());
                } else {
                    if (num >= start && num <= end) {
                        return NumberUtil.toDouble(item.getPrice());

                    } else {
                        continue;
                    }
                }
            }
            // Reached when no bounded tier contains num; returns the price the caller passed in.
            return wholePrice;
        }
    }

    /**
     * Sums the selection in base units; options flagged by isNotOK go through normalizeCartNum,
     * which may rewrite their quantities. With minOrderAll, a total below the converted minimum
     * shows a snackbar and stops. Otherwise refreshSelection(null) rebuilds the requests and
     * summary before addToCart sends them.
     */
    private void checkAndAddToCart() {
        //	分别按顺序对选中的配置条目的数量进行统计处理
        double cartNum = 0;
        for (String key : secondOptions.keySet()) {
            List<NOptionsResult.NOptions> list = secondOptions.get(key);
            for (NOptionsResult.NOptions option : list) {
                if (option.isNotOK()) {
                    double num = normalizeCartNum(option);
                    cartNum += num;
                } else {
                    String c = option.getCalculate_cart_num();
                    double num = NumberUtil.toDouble(StringUtil.isNotEmpty(c) ? option.getCalculate_cart_num() : "0");

                    // Middle units are scaled by base2middle_unit_rate and container units by
                    // conversion_number, so 2 middle units at rate 6 count as 12; other units
                    // count as-is.
                    if ("middle_units".equals(option.getUnits())) {
                        num *= NumberUtil.toDouble(goodsOrder.getBase2middle_unit_rate());
                    } else if ("container_units".equals(option.getUnits())) {
                        num *= NumberUtil.toDouble(goodsOrder.getConversion_number());
                    }
                    cartNum += num;
                }
            }
        }

//      为了处理起售量和选中数量不满足起售量添加进购物车的时候提示
        if (minOrderAll) {
            // The goods minimum is converted to base units the same way; for example a minimum of
            // 2 containers at rate 12 needs 24, so a total of 20 shows the snackbar.
            double minNum = NumberUtil.toDouble(goodsOrder.getMin_order());

            if (goodsOrder.getOrder_units().equals("middle_units")) {
                minNum *= NumberUtil.toDouble(goodsOrder.getBase2middle_unit_rate());
            } else if (goodsOrder.getOrder_units().equals("container_units")) {
                minNum *= NumberUtil.toDouble(goodsOrder.getConversion_number());
            }


            if (cartNum < minNum) {
                Snackbar snackbar = SnackbarUtils.makeSnackbar(tip_layout, getContext().getString(R.string.qidingliang_nzs), getContext().getResources().getColor(R.color.orange1), getContext().getResources().getColor(R.color.orange4));
                SnackbarUtils.attachTo(confirmBtn, 0, 0, 0, snackbar).show();
                return;
            }
        }
        refreshSelection(null);
        addToCart();
    }

    /**
     * Delivered on the main thread while the dialog is registered, between show and dismiss. Any
     * entry with hasError in this goods' cart map counts as failure. The first error message is
     * shown only when minOrderAll is set; otherwise the adapter is refreshed. With no errors, the
     * dialog closes and the callback gets code 9999 with the requests sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        Map<String, CartShowResult.CartShowBean> map = CartHelper.getCartShowMap(goodsId);
        boolean hasError = false;
        for (String key : map.keySet()) {
            if (map.get(key).hasError) {
                hasError = true;
                break;
            }
        }

        if (hasError) {
            String message = "";
            if (!CollectionUtils.isEmpty(event.error)) {
                message = event.error.get(0).message;
            }
            if (minOrderAll&&!StringUtil.isEmpty(message)) {
                Snackbar snackbar = SnackbarUtils.makeSnackbar(tip_layout, message, getContext().getResources().getColor(R.color.orange1), getContext().getResources().getColor(R.color.orange4));
                SnackbarUtils.attachTo(confirmBtn, 0, 0, 0, snackbar).show();
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            this.dismiss();
            if (callback != null) {
                callback.callBack(9999, cartRequests);
            }
        }
    }

    /**
     * Converts the chosen quantity and the option's minimum to base units, then zeroes car_num
     * when the quantity is below the minimum (unless minOrderAll) or not a multiple under
     * double-selling. When stock limits apply, it caps the quantity to the available figure and
     * returns the base-unit quantity.
     */
    private double normalizeCartNum(NOptionsResult.NOptions option) {
        double cartNum = NumberUtil.toDouble(option.getCalculate_cart_num());
        double minOrder = NumberUtil.toDouble(option.getMin_order());
        double cn = 1;

        // An unset unit is treated as base units; an unrecognised unit name leaves the factor at
        // 1.
        switch (StringUtil.isNullOrEmpty(option.getUnits()) ? "base_units" : option.getUnits()) {
            case "base_units":
                cn = 1;
                break;
            case "middle_units":
                cn = NumberUtil.toDouble(goodsOrder.getBase2middle_unit_rate());
                break;
            case "container_units":
                cn = NumberUtil.toDouble(goodsOrder.getConversion_number());
                break;
        }


        // Serves as an effective ceiling when no available number is set, so the cap below does
        // not trigger.
        double availableNum = 99999999;
        if (StringUtil.isNotEmpty(option.getAvailable_number())) {
            availableNum = NumberUtil.toDouble(option.getAvailable_number());
        }
        // An unset unit fails this equality and is multiplied, but its factor is 1, so the
        // quantity is unchanged.
        if (!"base_units".equals(option.getUnits())) {
            cartNum *= cn;
        }

        // The minimum is converted according to the option's order_units, which may differ from
        // the unit actually chosen.
        if (option.getOrder_units().equals("middle_units")) {
            minOrder *= NumberUtil.toDouble(goodsOrder.getBase2middle_unit_rate());
        } else if (option.getOrder_units().equals("container_units")) {
            minOrder *= NumberUtil.toDouble(goodsOrder.getConversion_number());
        }
        // Example: order_units container, min_order 1, rate 12 gives a minimum of 12; choosing 10
        // base units resets car_num to "0", unless minimums are summed across all options.
        if (cartNum < minOrder&&!minOrderAll) {
            option.setNotOK(false);
            option.setCar_num("0");
        }

        // Applies only when the chosen unit is the order unit; the base-unit quantity must then
        // divide evenly by the minimum. With a minimum of 12, choosing 30 leaves 6, so car_num is
        // reset.
        if ("1".equals(goodsOrder.getIs_double_sell()) && option.getUnits().equals(option.getOrder_units()) && NumberUtil.remainder(cartNum, minOrder) != 0) {
            option.setNotOK(false);
            option.setCar_num("0");
        }
        // These flags match the state set by updateAvailableNumbers.
        if (!goodsOrder.isIgnore_available() && goodsOrder.getInventory_control().equals("N")) {
            if (cartNum > availableNum) {
                //系统不允许下单大于库存等可用量的商品,则取当前选中单位所对应的availableNum
                if (!"base_units".equals(option.getUnits())) {
                    //转换为非基本单位可售数量，转化率不一定是整数
                    option.setCar_num(((int) (NumberUtil.toDouble(option.getAvailable_number()) / cn)) + "");
                } else {
                    option.setCar_num(option.getAvailable_number());
                }
                // The returned quantity becomes the available figure in base units, so the total
                // in checkAndAddToCart reflects the cap.
                option.setNotOK(false);
                cartNum = availableNum;
            }
        }
        return cartNum;
    }


    /**
     * Sends only when there are requests; with none, nothing is posted and the dialog stays open.
     */
    private void addToCart() {
        if (cartRequests != null && !cartRequests.isEmpty()) {
            CartHelper.addToCart(getContext(), cartRequests);

        } else {
            return;
        }
    }

    /**
     * Builds a horizontal strip, with height from dimen_108_dip, holding one tab per first-level
     * option, and adds it to the scroll view. The caller runs this only when firstOptions is
     * non-empty, so titleLayouts.get(0) exists and the first tab is selected.
     */
    private void initFirstOptionBar() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        int padding = (int) getContext().getResources().getDimension(R.dimen.dimen_108_dip);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, padding);
        linearLayout.setBackgroundColor(Color.parseColor("#fafafa"));
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        float left = getContext().getResources().getDimension(R.dimen.dimen_63_dip);
        for (NOptionsResult.FirstOption opt : firstOptions) {
            addOptionTitle(linearLayout, opt.getOptions_name(), opt.getOptions_num(), opt.getOptions_id(), left, opt.getGoods_picture());
        }
        scrollview.addView(linearLayout);
        selectTitle(titleLayouts.get(0));
    }

    /**
     * Hides the count badge when num is empty or "0". The option id goes into the tag and is used
     * as the secondOptions key on selection, and a click also swaps the main image to this tab's
     * picture or the placeholder.
     */
    private void addOptionTitle(LinearLayout linearLayout, String title, String num, String id, float margin, String pic) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_add_title_layout, linearLayout, false);
        TextView titleV = (TextView) view.findViewById(R.id.title);
        TextView number = (TextView) view.findViewById(R.id.count);
        if (StringUtil.isEmpty(num) || num.equals("0")) {
            number.setVisibility(View.INVISIBLE);
        } else {
            number.setVisibility(View.VISIBLE);
            number.setText(num);
        }
        titleV.setText(title);
        view.setTag(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout layout = (RelativeLayout) view;
                selectTitle(layout);
                //更新商品主图
                if (StringUtil.isEmpty(pic)) {
                    goodsImgV.setImageResource(R.drawable.invalid2);
                } else {
                    goodsImgV.setImageURI(Uri.parse(pic));
                }
            }
        });

        linearLayout.addView(view);
        titleLayouts.add(view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = (int) margin;
        view.setLayoutParams(params);
    }

    /**
     * Marks only the target tab as selected and shows its child-2 view sized to the title width.
     * Before layout the title width is 0, so the text is measured at 16sp instead. currentPicIndex
     * becomes index+1 to match the pictures array, and the tab is then scrolled into view and its
     * options loaded.
     */
    private void selectTitle(RelativeLayout target) {
        int index = 0;
        for (RelativeLayout layout : titleLayouts) {
            TextView number = (TextView) layout.getChildAt(2);
            TextView title = (TextView) layout.getChildAt(0);
            int width = (int) measureTextWidth(getContext(), title.getText().toString(), 16);
            if (target == layout) {
                layout.setSelected(true);
                number.setVisibility(View.VISIBLE);
                if (title.getText() != null) selectedTitle = title.getText().toString();
                ViewGroup.LayoutParams params = number.getLayoutParams();
                params.width = (title.getWidth() == 0 ? width : title.getWidth());
                number.setLayoutParams(params);
                currentPicIndex = index + 1;
            } else {
                layout.setSelected(false);
                number.setVisibility(View.INVISIBLE);
            }
            index++;
        }
        scrollToTitle(target);
        String optionId = target.getTag().toString();
        switchOptions(optionId);
    }

    /**
     * When the tab's right edge in the window passes the screen width, scrolls to its right-edge
     * offset; otherwise, when location minus width is below the screen width, scrolls to one tab
     * width left of its start.
     */
    private void scrollToTitle(RelativeLayout target) {
        int screenWidth = AppUtils.screenWidth;
        int fullOffset = target.getLeft() + target.getWidth();
        int offset = target.getLeft();
        int size = target.getWidth();
        int[] location = new int[2];
        target.getLocationInWindow(location);
        if (location[0] + size > screenWidth) {
            scrollview.smoothScrollTo(fullOffset, 0);
        } else if (location[0] - size < screenWidth) {
            scrollview.smoothScrollTo(offset - target.getWidth(), 0);
        }
    }

    /**
     * Refills the shared options list with the chosen tab's group, then attaches a new adapter and
     * reapplies the height cap.
     */
    private void switchOptions(String id) {
        adapter = new NewAdd2SPCAdapter(options, goodsOrder, 1, adapterListener);
        options.clear();
        options.addAll(secondOptions.get(id));
        setupListView();
    }

    /**
     * Anchors the dialog window at the top-left and applies the given animation style.
     */
    public void setWindowAnimation(int style) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.setWindowAnimations(style);
        window.setAttributes(params);
    }


    /**
     * The size is in sp, scaled by scaledDensity; 16sp at a scale of 2.0 measures with a 32px
     * paint.
     */
    private float measureTextWidth(Context context, String text, int textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize * (context.getResources().getDisplayMetrics().scaledDensity));
        return paint.measureText(text);
    }

    /**
     * Posts controller "Promotion", action "goodsPromotion" with a JSON val of skey and goods_id;
     * request code 466 routes the reply to the promotion branch of networkCallback.
     */
    public void requestPromotion(String goods_id) {
        String url = C.BaseUrl;
        Map<String, String> promotion_params = new HashMap<>();
        promotion_params.put("skey", AppUtils.channelCode);
        promotion_params.put("goods_id", goods_id);
        Map<String, String> params = new HashMap<>();
        params.put("c", "Promotion");
        params.put("a", "goodsPromotion");
        params.put("val", JsonUtils.toJson(promotion_params));
        HttpRequestUtils.postMapParams(this.getContext(), networkCallback, url, 466, params);
    }

    /*请求分享信息*/
    private void shareGoods() {
        // Shares networkCallback with the other requests; code 465 selects the share branch.
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> det_params = new HashMap<>();
        det_params.put("skey", AppUtils.channelCode);
        det_params.put("goods_id", goodsId);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "shareGoods");
        params.put("val", JsonUtils.toJson(det_params));
        // 发送网络请求
        HttpRequestUtils.postMapParams(getContext(), networkCallback, url, 465, params);
    }

    /*关注/取消关注商品*/
    private void followGoods() {
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> det_params = new HashMap<>();
        det_params.put("skey", AppUtils.channelCode);
        det_params.put("goods_id", goodsId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "followGoods");
        params.put("val", JsonUtils.toJson(det_params));
        // Code 420 routes the reply to the follow-toggle branch.
        HttpRequestUtils.postMapParams(getContext(), networkCallback, url, 420, params);
    }

    /**
     * 网络请求回调
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void networkSuccess(int what, Object msg) {
            // Dispatches on the request code each post was sent with.
            switch (what) {
                case 465:
                    /*分享返回的*/
                    String is_diy = JsonUtils.getValue(msg.toString(), "data", "is_diy").toString();
                    String share_title = JsonUtils.getValue(msg.toString(), "data", "share_title").toString();
                    String price = JsonUtils.getValue(msg.toString(), "data", "price").toString();
                    // HashMap is Serializable, so the map can travel as one intent extra to
                    // ShareGoodsActivity.
                    Map<String, String> mapValues = new HashMap<>();
                    mapValues.put("is_diy", is_diy);
                    mapValues.put("share_title", share_title);
                    mapValues.put("price", price);
                    Intent intent = new Intent(getContext(), ShareGoodsActivity.class);

                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("values", (Serializable) mapValues);
                    getContext().startActivity(intent);
                    break;
				case 420://收藏/取消收藏返回的
					Drawable left;
					String messag;
					// The follow state flips on any success reply, without reading the reply body.
					if (loveBtn.isSelected()) {
						left = getContext().getResources().getDrawable(R.drawable.topbar_fav);
						loveBtn.setSelected(false);
						messag= AppUtils.appContext.getString(R.string.quxiaoshoucang_c3e);
					} else {
						left = getContext().getResources().getDrawable(R.drawable.topbar_fav);
						loveBtn.setSelected(true);
						messag=AppUtils.appContext.getString(R.string.shoucangchenggong_yws);
					}
					// Bounds must be set before setCompoundDrawables, because that call draws the
					// drawable at its current bounds.
					left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
					loveBtn.setCompoundDrawables(left, null, null, null);
					ToastUtils.showToast(getContext(), messag);

					break;
                case 466:
                    if (msg != null) {
                        // Stores this goods' entry from the reply on goodsOrder, builds tag data
                        // from it and the goods types, and hides tagLayout when no tags result.
                        OrgPromotionBean propsBean = (OrgPromotionBean) JsonUtils.fromJson(msg.toString(), OrgPromotionBean.class);
                        if (propsBean != null && propsBean.getData() != null) {
                            GoodsItem.GoodsPromotion promotion = propsBean.getData().get(goodsOrder.getGoods_id());
                            goodsOrder.setGoodsPromotion(promotion);

                            List<PromotionInfo> list = PromotionInfo.getPromotions(null, goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type(), promotion);
                            if (!CollectionUtils.isEmpty(list)) {
                                tagLayout.setVisibility(View.VISIBLE);
                                tagLayout.setAdapter(new PromotionTagAdapter(list));
                            } else {
                                tagLayout.setVisibility(View.GONE);
                            }
                        }


                    }

                    break;

            }
        }

        @Override
        public void networkFailure(int what, Object msg) {

        }
    };

    /**
     * One listener class serves all buttons and promotion rows. The outer layout and the close
     * button dismiss the dialog, and both add buttons run the same check. content_layout's id
     * matches no case, so its listener does nothing.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.order_filter_layout:
                case R.id.close:
                    NewAdd2SPCDialog2.this.dismiss();
                    break;
                case R.id.dialog_new_goods_add_confirm_btn:
                case R.id.addBtn:
                    checkAndAddToCart();
                    break;
                case PROMOTION_VIEW_ID:
                    String promotionId = view.getTag(R.id.tag_group).toString();
                    String type = view.getTag(R.id.tag_child).toString();
                    openPromotion(promotionId, type);
                    break;
                case R.id.share:
                    shareGoods();
                    break;
                case R.id.love:
                    followGoods();
                    break;


            }
        }
    }

    /**
     * Animates the host activity window's alpha between the two values over 200 ms.
     */
    private void fadeWindow(float start, float dest) {
        final Window window = activity.getWindow();
        ValueAnimator va = ValueAnimator.ofFloat(start, dest);
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        va.start();
    }

    @Override
    public void dismiss() {
        // Unregistering first stops cart events from reaching a closing dialog; the host window is
        // faded back to full opacity.
        EventBusUtils.unregister(this);
        fadeWindow(0.4f, 1f);

        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back goes through the overridden dismiss so the unregister and fade-back also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Registers after the window is shown so cart events arrive only while visible, and dims
        // the host activity to 0.4.
        super.show();
        fadeWindow(1f, 0.4f);
        EventBusUtils.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the preview popup so the next picture tap builds a new one.
        anchorPopup = null;
    }
}
