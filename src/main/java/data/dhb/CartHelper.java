/*
 * Keeps a process-wide cart and local catalog layer. Static methods read and write the local
 * SugarRecord tables for goods, prices, categories, clients, addresses, saved orders, package
 * items and cart marks, and build filtered goods-search SQL. Cart changes go to the server as
 * "cart" requests that carry csrf token and version values, which are held in static fields and
 * mirrored to preferences. Each reply is parsed as CartBaseInfoResult, applied through
 * applyBaseInfo, and announced on the event bus. Per-entry cart state lives in the static
 * cartShowData map, which loadCartShowList, syncCartShowData and updateCartItem fill and other
 * screens read through findCartShowBean and sumCartQuantity.
 */
package data.dhb;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.orm.SugarRecord;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CarChooseReq;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartBean;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.EventBusUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import data.dhb.db.MCartMark;
import data.dhb.db.MCartitem;
import data.dhb.db.MOrderLocalBean;
import data.dhb.db.PackageItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observables.GroupedObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rs.dhb.manager.home.activity.HomeBrandPermission;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.util.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

/**
 * Every member is static, so the cart fields below are shared by all callers in the process, and a
 * change made from one screen is seen by every other.
 */
public class CartHelper {

    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public final static int TYPE_THREE = 3;

    /**
     * In-memory copies of the cart csrf values. saveCartVersion and saveCartToken also write them
     * to preferences, and the getters reload them from there whenever these are empty.
     */
    private static String cartVersion;
    private static String cartToken;
    /**
     * Set by loadCartShowList. postCartErrors posts error events only while this is non-null, and
     * they go to listeners that match this tag.
     */
    public static String sourceTag;
    /**
     * Two-level map, goods id then cart key from makeCartKey, holding one CartShowBean per price,
     * promotion and promotion type. updateCartItem needs this to be non-null before it is called.
     */
    private static CartShowResult.CartShowData cartShowData;
    /**
     * Latest base info from any cart reply. setCartData replaces it and then posts EventCartInfo,
     * so listeners read it through getCartData.
     */
    private static NewCartResult.DataBean cartData;
    /**
     * Non-null once the add-to-cart pipeline exists. Only scheduleAddToCart assigns it, and it is
     * never reset, so clearCache does not rebuild the pipeline.
     */
    private static Disposable subscription;
    /**
     * Emitter captured by the first subscription. Every later add request is pushed into the same
     * pipeline through it.
     */
    private static ObservableEmitter<CartBean> cartEmitter;

    /**
     * Drops only the in-memory cart state. The csrf values stay in preferences, so getCartToken
     * and getCartVersion reload them on their next call.
     */
    public static void clearCache() {
        cartVersion = null;
        cartToken = null;
        sourceTag = null;
        cartShowData = null;
        cartData = null;
    }
    public static void saveCartItems(List<MCartitem> mCartitems) {
        SugarRecord.saveInTx(mCartitems);
    }

    /**
     * Called from the fly animation's end callback, just before the flying icon is removed from
     * its parent.
     */
    public interface FinishListener {
        void finish();
    }

    /**
     * Reads the integer meta-data entry "VERSION" from the application manifest. It returns 0 when
     * the package lookup throws NameNotFoundException.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("VERSION");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void clearCartItemTable() {
        deleteTables(MCartitem.class);
    }

    /**
     * A null id skips the query and returns null. When several rows share the id, the first row
     * returned wins.
     */
    public static BaseGoods findGoodsById(String goodsId) {
        List<BaseGoods> list = null;

        if (goodsId != null) {
            list = SugarRecord.find(BaseGoods.class, "goods_id = ?", goodsId);
        }
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Flies a small add icon from the center of startView toward endView inside parent.
     * Coordinates are made relative to parent by subtracting parent's own window position.
     */
    public static void startAddAnimation(View startView, View endView, final ViewGroup parent,
            Context context, final FinishListener listener) {
        //创建一个用于显示动画的view
        final ImageView animationView = new ImageView(context);
        animationView.setImageDrawable(context.getResources().getDrawable(R.drawable.addto_icon));
        // The icon is 60 by 60 pixels here and 50 by 50 in startAddAnimationAt.
        parent.addView(animationView,new ViewGroup.LayoutParams(60, 60));
        int startCoord [] = new int[2];
        int endCoord [] = new int [2];
        int[] content = new int[2];
        // Parent's window offset. Both ends are shifted by it so the path is in parent-local
        // coordinates, which is the space the translations below are applied in.
        parent.getLocationInWindow(content);

        startView.getLocationInWindow(startCoord);
        endView.getLocationInWindow(endCoord);
        //二阶曲线计算
        float startX = startCoord[0] - content[0] + startView.getWidth() / 2;
        float startY = startCoord[1] - content[1] + startView.getHeight() / 2;
        // The end is one third of the way across endView, at its top edge.
        float endX = endCoord[0] - content[0] + endView.getWidth() / 3;
        float endY = endCoord[1] - content[1];
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point has the midpoint x and the start's y, so the curve leaves flat and
        // bends toward the target. For example, start (100,400) and end (500,50) give control
        // point (300,400).
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        final PathMeasure mPathMeasure = new PathMeasure(path, false);

        runFlyAnimation(animationView, parent, mPathMeasure, listener);
    }

    /**
     * Same flight as startAddAnimation, except the end comes from the given window coordinates
     * instead of endView's location. endView is still used for its width.
     */
    public static void startAddAnimationAt(int[] position, View startView, View endView, final ViewGroup parent,
            Context context, final FinishListener listener) {
        //创建一个用于显示动画的view
        final ImageView animationView = new ImageView(context);
        animationView.setImageDrawable(context.getResources().getDrawable(R.drawable.addto_icon));
        parent.addView(animationView,new ViewGroup.LayoutParams(50, 50));
        int startCoord [] = new int[2];
        int[] content = new int[2];
        parent.getLocationInWindow(content);

        startView.getLocationInWindow(startCoord);
        // The two-element window position is used as given, as x then y.
        int endCoord [] = position;
        //二阶曲线计算
        float startX = startCoord[0] - content[0] + startView.getWidth() / 2;
        float startY = startCoord[1] - content[1] + startView.getHeight() / 2;
        float endX = endCoord[0] - content[0] + endView.getWidth() / 3;
        float endY = endCoord[1] - content[1];
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        final PathMeasure mPathMeasure = new PathMeasure(path, false);

        runFlyAnimation(animationView, parent, mPathMeasure, listener);
    }

    /**
     * Moves the icon along the measured path in 500 ms at constant speed, then calls the listener
     * and detaches the icon.
     */
    @SuppressLint("NewApi")
    private static void runFlyAnimation(final ImageView animationView, final ViewGroup parent,
            final PathMeasure mPathMeasure, final FinishListener listener) {
        // The animated value is a distance along the path, from 0 to its full length, not a
        // fraction.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        final float[] pos = new float[2];
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                // pos   当value值发生改变的时候，对应point的坐标值会保存在pos中
                mPathMeasure.getPosTan(value, pos, null);
                // getPosTan turns the current distance into a point, and that point becomes the
                // icon's translation within parent.
                animationView.setTranslationX(pos[0]);
                animationView.setTranslationY(pos[1]);
            }
        });

        valueAnimator.start();
        // The listener is attached right after start(). The end callback still fires because the
        // animation finishes asynchronously.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener runs before removal, so it can still see the icon attached.
                if(listener != null) {
                    listener.finish();
                }
                parent.removeView(animationView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Wipes the cached catalog and client tables. Cart items, cart marks, saved orders and package
     * items are left untouched.
     */
    public static void clearLocalData() {
        deleteTables(BaseGoods.class, BaseGoodsPrice.class, BaseCategory.class, BaseClient.class, CommonAddress.class);
    }

    /**
     * Tries three searches in turn, and each later one runs only if the earlier gave nothing: a
     * goods id list, then space-separated keywords, then a brand and category pair. Every search
     * shares the on-shelf, brand and split filters. The result is null when no branch runs.
     */
    public static List<BaseGoods> queryGoodsForSearch(String goods_id,
            String keywords, String brand_id, String category_id, String limit) {
    	// 根据商品拆分权限，如果无权获取商品，则返回空列表
    	if(ConfigHelper.getUserGoodsSplitPermission() == ConfigHelper.PERMISSION_GOODS_SPLIT.None) {
    		return new ArrayList<BaseGoods>();
    	}
        List<BaseGoods> result = null;
        boolean enableOffline = false;
        // When order settings are present, the order-mode flag picks the order or the returns
        // setting. A value of "T" means goods that are off the shelf are also returned.
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null) {
            if (MOrderValetActivity.isOrderMode) {
                enableOffline = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_app_putaway());
            } else {
                enableOffline = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_app_putaway());
            }
        }
        // When off-shelf goods are not allowed, only rows with putaway 'T' match. The surrounding
        // spaces keep the filter separate from the rest of the SQL.
        String putaway = " ";
        if (!enableOffline) { //是否离线商品
            putaway = " and putaway='T' ";
        }

        // 限制品牌权限
        String brandIdsLimit = " ";
        // 如果没有全部权限，限制品牌查询
        if(!HomeBrandPermission.hasAllBrands()) {
        	// Without full brand rights, results are limited to the permitted brand ids, which are
        	// placed inline as a list.
        	brandIdsLimit = " and brand_id in (" + HomeBrandPermission.getBrandIds() + ") ";
        }

        // goods_id is a comma-separated id list placed directly inside IN (...). limit is added as
        // text.
        if (!StringUtil.isEmpty(goods_id)) {
            result = SugarRecord.findWithQuery(BaseGoods.class, wrapGoodsQuery("select * from base_goods where goods_id in ("
                    + goods_id + ") " + putaway + brandIdsLimit + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit));
        }
        // Keywords are split on single spaces. Each keyword adds an OR group of seven LIKE tests,
        // so any keyword matching any field selects the row.
        if (CollectionUtils.isEmpty(result) && !StringUtil.isEmpty(keywords)) {
            String[] keyword_s = keywords.split(" ");
            StringBuffer sqlBuffer = new StringBuffer();
            List<String> sqlArgs = new ArrayList<String>();
            for (int i = 0; i < keyword_s.length; i++) {
                String escapeClause = "";
                String key = keyword_s[i];
                // A keyword with %, _ or the text "[]" is passed through escapeSql, and its
                // clauses declare '/' as the escape character.
                if (key != null && (key.contains("%") || key.contains("_") || key.contains("[]"))) {
                    key = StringUtil.escapeSql(key);
                    escapeClause = " ESCAPE '/' ";
                }

                // Each group is followed by the next group's "or". The groups are not wrapped, and
                // the whole list gets one pair of parentheses when the query is built.
                sqlBuffer.append("goods_name like ? " + escapeClause + "or goods_mnemonic like ? " + escapeClause
                        + "or goods_num like ? " + escapeClause + "or keywords like ? " + escapeClause + "or base_barcode like ? "
                        + escapeClause + "or conversion_barcode like ? " + escapeClause + "or middle_barcode like ? " + escapeClause);
                String pattern = "%" + key + "%";
                // One pattern is added per placeholder, seven per keyword. For example, "cola 500"
                // binds 14 arguments.
                for (int j = 0; j < 7; j++) {
                    sqlArgs.add(pattern);
                }
                if (i < keyword_s.length - 1) {
                    sqlBuffer.append("or ");
                }
            }
            String sql = sqlBuffer.toString();

            if (!StringUtil.isEmpty(sql)) {
                result = SugarRecord.findWithQuery(BaseGoods.class, wrapGoodsQuery("select * from base_goods where (" + sql + ")" + putaway
                        + brandIdsLimit + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit),
                        sqlArgs.toArray(new String[sqlArgs.size()]));
            }
        }
        // The brand and category search runs only when both values are given.
        if (CollectionUtils.isEmpty(result)) {
            if (!StringUtil.isEmpty(brand_id) && !StringUtil.isEmpty(category_id)) {
                result = SugarRecord.findWithQuery(BaseGoods.class, wrapGoodsQuery("select * from base_goods where brand_id=? and category_id=? "
                        + putaway + brandIdsLimit + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit),
                        brand_id, category_id);
            }
        }
        // Can be null, an empty list, or the result of the first branch that found rows.
        return result;
    }

	/**
     *  根据商品关键字查询商品，然后拼接SQL语句放入WHERE 里面
     *  进行商品的查询
     * @param category_pnum 用于动态拼接
     * @param keywords  用于动态拼接
     * @param barcodes  精确匹配的条码
     * @param barcodeKeyword  模糊匹配的条码
     * @param limit  返回条数
     */
    public static List<BaseGoods> queryGoodsByKeyword(String category_pnum, String keywords, String barcodes, String barcodeKeyword, String limit) {
    	// 根据商品拆分权限，如果无权获取商品，则返回空列表
    	if(ConfigHelper.getUserGoodsSplitPermission() == ConfigHelper.PERMISSION_GOODS_SPLIT.None) {
    		return new ArrayList<BaseGoods>();
    	}

        // Stays null only if a query returns null. Each branch below replaces it with its query
        // result.
        List<BaseGoods> result = null;

        //获取支持离线的商品
        boolean enableOffline = false;
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null) {
            if (MOrderValetActivity.isOrderMode) {
                enableOffline = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_app_putaway());
            } else {
                enableOffline = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_app_putaway());
            }
        }

        String putaway = " ";
        if (!enableOffline) {
            putaway = " and putaway='T' ";
        }


        // 限制品牌权限
        String brandIdsLimit = " ";

        // 如果没有全部权限，限制品牌查询
        if(!HomeBrandPermission.hasAllBrands()) {
        	brandIdsLimit = " and brand_id in (" + HomeBrandPermission.getBrandIds() + ") ";
        }

        // Records goods ids already added in the sub-unit barcode fallback, so a goods item with
        // several matching price rows is added only once.
        Map<String, List<BaseGoods>> goodsListMap = new HashMap<String, List<BaseGoods>>();
        // With neither category nor keywords, the search is an exact barcode, then a fuzzy
        // barcode, then a full listing. Otherwise it builds a category and keyword condition.
        if (StringUtil.isEmpty(category_pnum) && StringUtil.isEmpty(keywords)) {
            if (!StringUtil.isEmpty(barcodes)) {
                // Exact match on any of the three goods-level barcode columns, with the same text
                // bound three times.
                String endSql = "where (base_barcode=? or conversion_barcode=? or middle_barcode=?) " + putaway + brandIdsLimit;
                result = SugarRecord.findWithQuery(BaseGoods.class, wrapGoodsQuery("select * from base_goods " + endSql
                        + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit), barcodes, barcodes, barcodes);
                // When no goods barcode matches, price rows whose option barcodes match are looked
                // up, and each row's parent goods is loaded under the same filters and added to
                // the result.
                if(CollectionUtils.isEmpty(result)) {
                	//查询副单位条码的商品，返回主单位商品
                    List<BaseGoodsPrice> list = SugarRecord.findWithQuery(BaseGoodsPrice.class, "select * from base_goods_price where options_barcode=?"
                            + " or options_middle_barcode=? or options_big_barcode=? order by price_id DESC limit " + limit, barcodes, barcodes, barcodes);
                    for (BaseGoodsPrice bean : list) {
                        String endSql1 = "where goods_id=? " + putaway + brandIdsLimit;
                        List<BaseGoods> temList1 = SugarRecord.findWithQuery(BaseGoods.class, wrapGoodsQuery("select * from base_goods " + endSql1 + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit), bean.getGoods_id());
                        // For example, two price rows of goods 12 add goods 12 once, because the
                        // second lookup finds a non-empty entry in goodsListMap.
                        if (CollectionUtils.isEmpty(goodsListMap.get(bean.getGoods_id()))) {
                            result.addAll(temList1);
                            goodsListMap.put(bean.getGoods_id(), temList1);
                        }

                    }
                }
            } else {
                if(!StringUtil.isEmpty(barcodeKeyword)) {
                    // Fuzzy barcode match. The pattern is not escaped, so % or _ in the input act
                    // as wildcards.
                    String barcodePattern = "%" + barcodeKeyword + "%";
                    String endsql = "where (base_barcode like ? or middle_barcode like ? or conversion_barcode like ?) " + putaway + brandIdsLimit;
                    result = SugarRecord.findWithQuery(BaseGoods.class, wrapGoodsQuery("select * from base_goods " + endsql + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit), barcodePattern, barcodePattern, barcodePattern);
                    if(CollectionUtils.isEmpty(result)) {
                    	//查询副单位条码的商品，返回主单位商品
                        List<BaseGoodsPrice> list = SugarRecord.findWithQuery(BaseGoodsPrice.class, "select * from base_goods_price where options_barcode like ? or options_middle_barcode like ? or options_big_barcode like ? order by price_id DESC limit " + limit, barcodePattern, barcodePattern, barcodePattern);
                        for (BaseGoodsPrice bean : list) {
                            String endSql1 = "where goods_id=? " + putaway + brandIdsLimit;
                            List<BaseGoods> temList1 = SugarRecord.findWithQuery(BaseGoods.class, wrapGoodsQuery("select * from base_goods " + endSql1 + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit), bean.getGoods_id());
                            if (CollectionUtils.isEmpty(goodsListMap.get(bean.getGoods_id()))) {
                                result.addAll(temList1);
                                goodsListMap.put(bean.getGoods_id(), temList1);
                            }

                        }

                    }


                } else {
                    // Full listing. putaway is rewritten to begin with "where", because no other
                    // condition exists to follow.
                    if (!enableOffline) {
                        putaway = "where putaway='T'";
                    }

                    // If putaway did not supply the WHERE, the brand limit must start one instead.
                    if (!putaway.contains("where") && !HomeBrandPermission.hasAllBrands()) {
                    	brandIdsLimit = "where brand_id in (" + HomeBrandPermission.getBrandIds() + ") ";
                    }

                    // With both filters active, the text is "where putaway='T' and brand_id in
                    // (...)". With neither, only spaces sit between the table name and ORDER BY.
                    result = SugarRecord.findWithQuery(BaseGoods.class, wrapGoodsQuery("select * from base_goods " + putaway + brandIdsLimit + " order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit));
                }
            }

        } else {

            // The condition starts as a single category test, and keyword conditions are combined
            // with it below.
            String category = "category_pnum like ? ";
            String sql = null;
            List<String> sqlArgs = new ArrayList<String>();
            String[] keyword_s = null;
            if (!StringUtil.isEmpty(keywords)) {
                keywords = keywords.trim();
                // Keywords are trimmed before splitting, so leading or trailing spaces add no
                // empty terms.
                keyword_s = keywords.split(" ");
            }
            if (keyword_s != null) {
                StringBuffer buffer_name = new StringBuffer();
                StringBuffer buffer_keywords = new StringBuffer();
                StringBuffer buffer_mnemonic = new StringBuffer();
                List<String> keyArgs = new ArrayList<String>();
                String key = null;
                String escape;
                // Each field collects one LIKE per keyword, joined with AND, so a row matches a
                // field only when every keyword appears in it.
                for (int i = 0; i < keyword_s.length; i++) {
                    key = keyword_s[i];
                    escape = "";
                    if (key != null && (key.contains("%") || key.contains("_") || key.contains("[]"))) {
                        key = StringUtil.escapeSql(key);
                        escape = " ESCAPE '/' ";
                    }
                    if (i > 0) {
                        buffer_name.append(" and ");
                        buffer_keywords.append(" and ");
                        buffer_mnemonic.append(" and ");
                    }
                    keyArgs.add("%" + key + "%");

                    buffer_name.append("goods_name like ?");
                    buffer_name.append(escape);

                    buffer_keywords.append("keywords like ?");
                    buffer_keywords.append(escape);

                    buffer_mnemonic.append("goods_mnemonic like ?");
                    buffer_mnemonic.append(escape);
                }
                // With several keywords, each field's AND chain is wrapped so the ORs between
                // fields join whole chains.
                if (keyword_s.length > 1) {
                    buffer_name.insert(0, "(");
                    buffer_name.append(")");
                    buffer_keywords.insert(0, "(");
                    buffer_keywords.append(")");
                    buffer_mnemonic.insert(0, "(");
                    buffer_mnemonic.append(")");
                }

                escape = "";
                String escapedKeywords = keywords;
                // The whole keyword string, spaces included, is escaped separately. It is matched
                // against goods_num and the barcode columns as one pattern.
                if (keywords != null && (keywords.contains("%") || keywords.contains("_") || keywords.contains("[]"))) {
                    escapedKeywords = StringUtil.escapeSql(keywords);
                    escape = " ESCAPE '/' ";
                }
                String keywordsPattern = "%" + escapedKeywords + "%";
                // Placeholder order is name chain, mnemonic chain, goods_num, keywords chain, then
                // the three barcodes. The arguments below must follow that order exactly.
                sql = buffer_name.toString() + " or " + buffer_mnemonic.toString() +
                        " or goods_num like ?" + escape +
                        " or " + buffer_keywords.toString() +
                        " or base_barcode like ?" + escape +
                        " or conversion_barcode like ?" + escape +
                        " or middle_barcode like ?" + escape;
                // For "red tea" the arguments are %red%, %tea%, %red%, %tea%, %red tea%, %red%,
                // %tea%, then %red tea% three times, ten in all.
                sqlArgs.addAll(keyArgs);
                sqlArgs.addAll(keyArgs);
                sqlArgs.add(keywordsPattern);
                sqlArgs.addAll(keyArgs);
                sqlArgs.add(keywordsPattern);
                sqlArgs.add(keywordsPattern);
                sqlArgs.add(keywordsPattern);
            }

            List<String> whereArgs = new ArrayList<String>();
            // Category and keywords become "category_pnum like ? and (keywords)" with the category
            // argument first. Keywords alone use only the keyword SQL. A category alone binds only
            // its pattern.
            if (!StringUtil.isEmpty(category_pnum) && !StringUtil.isEmpty(keywords)) {
                category = category + "and (" + sql + ") ";
                whereArgs.add("%" + category_pnum + "%");
                whereArgs.addAll(sqlArgs);
            } else if (StringUtil.isEmpty(category_pnum)) {
                category = sql;
                whereArgs.addAll(sqlArgs);
            } else {
                whereArgs.add("%" + category_pnum + "%");
            }
            // Whichever condition was chosen is wrapped in parentheses before the putaway and
            // brand filters, which start with " and ".
            StringBuffer where = new StringBuffer();
            where.append("(");
            where.append(category);
            where.append(")");
            where.append(putaway);
            where.append(brandIdsLimit);
            result = SugarRecord.findWithQuery(BaseGoods.class, wrapGoodsQuery("select * from base_goods where " + where.toString() + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit),
                    whereArgs.toArray(new String[whereArgs.size()]));

        }


        return result;
    }

    /**
     * 对SQL语句进一步处理
     */
    private static String wrapGoodsQuery(String sql) {
    	// Every goods query in this class passes through here, so the split-type limit is applied
    	// in one place.
    	return applyGoodsSplit(sql);
    }

    // 有部分拆分权限时，在查询条件中加入拆分类型限制
    private static String applyGoodsSplit(String sql) {
    	// Needs SQL containing " where " or " base_goods " with spaces around it. The text is cut
    	// at the first such marker so the split condition can go right after WHERE.
    	String sqlFirst;
    	String sqlLater;
    	// Only the first two pieces are kept, so the SQL must have just one " where ".
    	if(containsText(sql, " where ")) {
    		String[] split = sql.split(" where ");
    		sqlFirst = split[0];
    		sqlLater = split[1];
    	} else {
    		String[] split = sql.split(" base_goods ");
    		sqlFirst = split[0];
    		sqlLater = split[1];
    	}

    	// The SQL is rewritten only for partial split permission with a non-empty split list. Any
    	// other case returns the SQL unchanged.
    	if(ConfigHelper.getUserGoodsSplitPermission() == ConfigHelper.PERMISSION_GOODS_SPLIT.Portion) {
    		String userGoodsSplitArray = ConfigHelper.getUserGoodsSplitArray();

    		if(!StringUtil.isEmpty(userGoodsSplitArray)) {
    			// With no WHERE, "select * from base_goods    order by ..." becomes "select * from
    			// base_goods  where  split_type in (...)   order by ...".
    			if(!containsText(sql, " where ")) {
    				sqlFirst += " base_goods  where ";
    				sqlLater = " split_type in (" + userGoodsSplitArray + ")" + sqlLater;
    			} else {
    				// With a WHERE, the split test comes first and is joined with "and" to the
    				// existing conditions.
    				sqlLater = " split_type in (" + userGoodsSplitArray + ") and " + sqlLater;
    				sqlFirst += " where ";
    			}

    			return sqlFirst + sqlLater;
    		}
    	}

    	return sql;
    }

    public static boolean containsText(String source, String dest) {
    	return source.contains(dest);
    }

    /**
     * 将服务器返回的商品数据保存到数据库
     * @param goodsList
     * @return
     */
    public static boolean saveGoods(List<BaseGoods> goodsList) {
        // Always returns true, since nothing here checks the outcome of saveInTx.
        SugarRecord.saveInTx(goodsList);
        return true;
    }

    /**
     * 删除商品数据
     * @param goods_ids
     * @return
     */
    public static boolean deleteGoodsByIds(String goods_ids) {
        // The comma-separated ids are placed inline, and the method returns true regardless of
        // what the statement did.
        SugarRecord.findWithQuery(BaseGoods.class, "delete from base_goods where goods_id in (" + goods_ids + ")");
        return true;
    }

    /**
     * 修改商品数据
     * @param goodsList
     */
    public static void updateGoods(List<BaseGoods> goodsList) {
        SugarRecord.updateInTx(goodsList);
    }

    /**
     * 传入一组goodsId、从数据中查询BaseGoods和BaseGoodsPrice，封装成MBaseCache
     */
    public static MBaseCache buildGoodsCache(String goods_id, List<BaseGoods> goodses) {
        //获取支持离线的商品
        boolean enableOffline = false;
        // Uses the same offline rule as the goods searches. Only the putaway filter applies to
        // prices here, not the brand or split filters.
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null) {
            if (MOrderValetActivity.isOrderMode) {
                enableOffline = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_app_putaway());
            } else {
                enableOffline = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_app_putaway());
            }
        }
        String putaway = " ";
        if (!enableOffline) {
            putaway = " and putaway='T' ";
        }

        // goods_id is a comma-separated list inside IN (...). Prices come out by order_num, then
        // price_id.
        String sql = "select * from base_goods_price where goods_id in (" + goods_id + ")"
                + putaway + "order by order_num, price_id";
        List<BaseGoodsPrice> goodsPrices = SugarRecord.findWithQuery(BaseGoodsPrice.class, sql);

        MBaseCache baseCache = new MBaseCache();
        // The supplied goods list is stored as given, with no query, and only the prices are
        // loaded here.
        baseCache.mGoodses = goodses;
        baseCache.mGoodsPrices = goodsPrices;
        return baseCache;
    }

    /**
     * 获取多规格商品的单位组
     * @param goodsId
     * @param priceId
     * @return
     */
    public static List<MultiUnitsBean> getMultiUnits(String goodsId, String priceId) {
        List<MultiUnitsBean> unitsBeans = null;

        // Both ids are placed inline as bare values. The first goods row and the first price row
        // are used.
        List<BaseGoods> goodsList = SugarRecord.findWithQuery(BaseGoods.class, "select * from base_goods where goods_id=" + goodsId);
        List<BaseGoodsPrice> goodsPriceList = SugarRecord.findWithQuery(BaseGoodsPrice.class, "select * from base_goods_price where goods_id="
                + goodsId + " and price_id=" + priceId);

        // Returns null when either row is missing. Otherwise it returns up to three units in base,
        // middle, container order, skipping any unit whose name is empty.
        if (goodsList != null && goodsPriceList != null && !goodsList.isEmpty() && !goodsPriceList.isEmpty()) {
            unitsBeans = new ArrayList<MultiUnitsBean>();
            BaseGoods mGoods = goodsList.get(0);
            BaseGoodsPrice mGoodsPrice = goodsPriceList.get(0);
            if (!StringUtil.isEmpty(mGoods.getBase_units())) {
                // The base unit always has rate "1" and uses the price row's whole_price.
                MultiUnitsBean mBaseUnitsBean = createUnitsBean(mGoods.getBase_units(), "base_units", "1", mGoodsPrice.getWhole_price());
                unitsBeans.add(mBaseUnitsBean);
            }

            if (!StringUtil.isEmpty(mGoods.getMiddle_units())) {
                // The middle unit's rate is base2middle_unit_rate, paired with the middle-unit
                // whole price.
                MultiUnitsBean mMiddleUnitsBean = createUnitsBean(mGoods.getMiddle_units(), "middle_units", mGoods.getBase2middle_unit_rate(), mGoodsPrice.getMiddle_unit_whole_price());
                unitsBeans.add(mMiddleUnitsBean);
            }

            if (!StringUtil.isEmpty(mGoods.getContainer_units())) {
                // The container unit's rate is conversion_number, paired with the big-unit whole
                // price.
                MultiUnitsBean mBigUnitsBean = createUnitsBean(mGoods.getContainer_units(), "container_units", mGoods.getConversion_number(), mGoodsPrice.getBig_unit_whole_price());
                unitsBeans.add(mBigUnitsBean);
            }
        }
        return unitsBeans;
    }

    private static MultiUnitsBean createUnitsBean(String Units_name, String unitsType, String rateNumber, String wholePrice) {
        MultiUnitsBean mMultiUnitsBean = new MultiUnitsBean();
        mMultiUnitsBean.setUnits_type(unitsType);
        mMultiUnitsBean.setRate_number(rateNumber);
        mMultiUnitsBean.setUnits_name(Units_name);
        mMultiUnitsBean.setWhole_price(wholePrice);
        return mMultiUnitsBean;
    }

    /**
     * 将服务器返回的商品价格数据（多规格属性）保存到数据库
     * @param priceList
     * @return
     */
    public static boolean saveGoodsPrices(List<BaseGoodsPrice> priceList) {
        SugarRecord.saveInTx(priceList);
        return true;
    }

    /**
     * 根据IDS删除商品价格数据（多规格属性——价格，条码等）
     * @param price_ids
     * @return
     */
    public static boolean deleteGoodsPricesByIds(String price_ids) {
        // The price ids are placed inline as a comma-separated list, and the method always returns
        // true.
        SugarRecord.findWithQuery(BaseGoodsPrice.class, "delete from base_goods_price where price_id in (" + price_ids + ")");
        return true;
    }

    /**
     * 修改商品价格数据（多规格属性——价格，条码等）
     * @param priceList
     */
    public static void updateGoodsPrices(List<BaseGoodsPrice> priceList) {
        SugarRecord.updateInTx(priceList);
    }

    /**
     * 获取全部分类数据
     * @return
     */
    public static List<BaseCategory> getAllCategories() {
        // Passing null for every clause part means no filter, so every category row is returned.
        return SugarRecord.find(BaseCategory.class, null, null, null, null, null);
    }

    /**
     * 保存分类数据
     * @param categories
     * @return
     */
    public static boolean saveCategories(List<BaseCategory> categories) {
        SugarRecord.saveInTx(categories);
        return true;
    }

    /**
     * 删除所有根目录分类数据
     */
    public static void deleteRootCategories() {
        // Only categories with a NULL parent_id are removed. Child categories stay.
        List<BaseCategory> list = SugarRecord.findWithQuery(BaseCategory.class, "select * from base_category where parent_id is NULL");
        SugarRecord.deleteInTx(list);
    }

    /**
     * 根据客户ID获取地址信息
     * @param client_id
     * @return
     */
    public static List<CommonAddress> getAddressesByClient(String client_id) {
        // Returns every address row stored for the client id.
        return SugarRecord.find(CommonAddress.class, "client_id=?", client_id);
    }

    /**
     * 保存地址信息
     * @param addresses
     * @return
     */
    public static boolean saveAddresses(List<CommonAddress> addresses) {
        SugarRecord.saveInTx(addresses);
        return true;
    }

    /**
     * 根据关键字在本地搜索客户资料
     * @param keywords
     * @param limit
     * @return
     */
    public static List<BaseClient> queryClients(String keywords, String limit) {
        // Escaping happens before the empty check, so the emptiness test sees the escaped text.
        String escape = "";
        if (keywords != null && (keywords.contains("%") || keywords.contains("_") || keywords.contains("[]"))) {
            keywords = StringUtil.escapeSql(keywords);
            escape = " ESCAPE '/' ";
        }


        List<BaseClient> list;
        if (StringUtil.isEmpty(keywords)) {
            // Empty keywords list the newest clients by numeric base_client_id, up to limit.
            list = SugarRecord.findWithQuery(BaseClient.class, "select * from base_client order by CAST(base_client_id AS INTEGER)" + " DESC limit " + limit);
        } else {
            String pattern = "%" + keywords + "%";
            // One pattern is bound to each of five fields: name, contact, phone, mobile and
            // pinyin. Any single match selects the client.
            String sql = "select * from base_client where client_name like ? "
                    + escape + "or contact like ? " + escape
                    + "or phone like ? " + escape
                    + "or mobile like ? " + escape
                    + "or pinyin like ? " + escape
                    + "order by CAST(base_client_id AS INTEGER) DESC limit " + limit;
            list = SugarRecord.findWithQuery(BaseClient.class, sql, pattern, pattern, pattern, pattern, pattern);
        }

        return list;
    }

    /**
     * 根据客户ID获取客户资料
     * @param client_id
     * @return
     */
    public static BaseClient findClientById(String client_id) {
        // Returns the first row with this client_id, or null when there is none.
        List<BaseClient> clientList = SugarRecord.find(BaseClient.class, "client_id=?", client_id);
        if (CollectionUtils.isEmpty(clientList)) {
            return null;
        }
        return clientList.get(0);
    }

    /**
     * 判断数据库是否存在client_id的客户
     * @param client_id
     * @return
     */
    public static boolean hasClient(String client_id) {
        // True exactly when findClientById finds a row.
        BaseClient findClientById = findClientById(client_id);
        if (findClientById == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 将客户资料数据保存进数据库
     * @param clientList
     * @return
     */
    public static boolean saveClients(List<BaseClient> clientList) {
        SugarRecord.saveInTx(clientList);
        return true;
    }

    /**
     * 根据客户IDS删除客户资料
     * @param base_client_ids
     * @return
     */
    public static boolean deleteClientsByIds(String base_client_ids) {
        // The ids are placed inline as a comma-separated list, and the method always returns true.
        SugarRecord.findWithQuery(BaseClient.class, "delete from base_client where base_client_id in (" + base_client_ids + ")");
        return true;
    }

    /**
     * Deletes every row of each given entity class, one class after another.
     */
    public static <T> void deleteTables(Class... cls) {
        for (Class clazz : cls) {
            SugarRecord.deleteAll(clazz);
        }
    }

    public static void noOp() {
    }

    public static void noOpWithList(Context mContext, List<Map<String, String>> infodate) {
    }

    /** 保存本地单据*/
    public static boolean saveOrderLocal(MOrderLocalBean bean){
        // Any exception from save is caught and reported only as false.
        try {
            bean.save();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**根据帐号获取缓存的单据*/
    public static List<MOrderLocalBean> getOrdersByAccount(String account) {
        // Never returns null. A failed query is logged and yields an empty list.
        List<MOrderLocalBean> mOrderLocalBeans = new ArrayList<MOrderLocalBean>();
        try {
            mOrderLocalBeans.addAll(SugarRecord.find(MOrderLocalBean.class, "account_id = ? ", account));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mOrderLocalBeans;
    }

    /**根据uuid找到 标记*/
    public static String getOrderMarkUuid(String uuid){
        // Returns the mark uuid of the first saved order with this uuid, or null when none
        // matches.
        List<MOrderLocalBean> mOrderLocalBeans = SugarRecord.find(MOrderLocalBean.class, "uuid = ? ", uuid);
        if(CollectionUtils.isEmpty(mOrderLocalBeans)){
            return null;
        }
        return mOrderLocalBeans.get(0).getMarkUuid();
    }
    //组合单品包含的商品
    public static List<PackageItem> getPackageItems(String account){
        // All package-item rows saved for the account.
        return SugarRecord.find(PackageItem.class, "account_id = ? ", account);
    }
    public static List<PackageItem> getPackageItemsByCombo(String account,String combo_id){
        return SugarRecord.find(PackageItem.class, "account_id = ? and combo_id = ?",account,combo_id);
    }
    public static void deletePackageItems(String account){
        // Removes only the given account's package items.
        SugarRecord.deleteAll(PackageItem.class, "account_id = ?", account);
    }
    public static void saveCartMark(MCartMark cartMark){
        SugarRecord.save(cartMark);
    }
    public static void saveCartMarks(List<MCartMark> cartMarks){
        SugarRecord.saveInTx(cartMarks);
    }
    /**
     * Returns null if the query throws. Callers must handle null as well as an empty list.
     */
    public static List<MCartMark> getCartMarks(String account, String parent_goods_id , String goods_id) {
        List<MCartMark> mCartMarks = null;
        try {
            // Top-level goods are found by account plus uuid equal to goods_id.
            if (StringUtil.isEmpty(parent_goods_id)) {
                mCartMarks = SugarRecord.find(MCartMark.class, "account_id = ? and uuid = ?",
                        account, goods_id);
            } else {
                // Child goods are found by mark_id, the plain join of goods_id, account and
                // parent_goods_id. For example "7", "a1" and "3" give "7a13". deleteCartMark
                // builds the same key.
                mCartMarks = SugarRecord.find(MCartMark.class, "mark_id = ?",
                        goods_id + account + parent_goods_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCartMarks;
    }
    public static void deleteCartMarksByAccount(String accountId) {
        SugarRecord.deleteAll(MCartMark.class, "account_id = ?", accountId);
    }
    public static void deleteCartMark(String account, String parent_goods_id , String goods_id) {
        // Deletes by the same joined mark_id that getCartMarks looks up.
        SugarRecord.deleteAll(MCartMark.class, "mark_id = ?", goods_id + account + parent_goods_id);
    }

    /**
     * Same as addToCart, but the request carries isChangeTemplate true, which also changes how
     * handleAddResult picks its error toast.
     */
    public static void addToCartAndChangeTemplate(Context context, final List<CartRequest> reqs){
        scheduleAddToCart(context, reqs, true);
    }

    public static void addToCart(Context context, final List<CartRequest> reqs){
        scheduleAddToCart(context, reqs, false);
    }

    /**
     * Routes add requests through one shared Rx pipeline, so rapid repeated changes to the same
     * cart entries are merged before any network call.
     */
    private static void scheduleAddToCart(Context context, final List<CartRequest> reqs, boolean ischangeTemplate) {
        final CartBean cartBean2 = new CartBean(context, reqs, ischangeTemplate);

        // 首次调用时建立数据流并保存发射器，之后的请求直接通过发射器发出
        if(subscription == null) {

            // Observable.create runs its subscribe body right away when subscribe() is called
            // below. The first request is therefore emitted in this call.
            subscription = Observable.create(new ObservableOnSubscribe<CartBean>() {
                @Override
                public void subscribe(ObservableEmitter<CartBean> e) throws Exception {
                    // The first bean goes out directly. The emitter is stored afterwards for later
                    // calls.
                    e.onNext(cartBean2);
                    cartEmitter = e;
                }
            }).groupBy(new Function<CartBean, String>() {
                @Override
                public String apply(CartBean cartBean) throws Exception {
                    // 同一组规格的连续请求只提交最后一次，不同商品的请求各自提交
                    StringBuilder key = new StringBuilder();
                    // The group key joins price, promotion id and type for every request. For
                    // example, one request with price 5, promotion 0 and type "" gives "5|0|;".
                    for (CartRequest req : cartBean.reqs) {
                        key.append(req.price_id).append('|').append(req.promotion_id).append('|').append(req.promotion_type).append(';');
                    }
                    return key.toString();
                }
            }).flatMap(new Function<GroupedObservable<String, CartBean>, ObservableSource<CartBean>>() {
                @Override
                public ObservableSource<CartBean> apply(GroupedObservable<String, CartBean> group) throws Exception {
                    // Within each key, only the last request of every 350 ms window passes, so
                    // five fast taps on one item send a single add.
                    return group.throttleLast(350, TimeUnit.MILLISECONDS);
                }
            }).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<CartBean>() {
                        @Override
                        public void accept(CartBean cartBean) throws Exception {
                            // Runs on the main thread with the context and flags of the surviving
                            // request.
                            postCartAdd(cartBean.context, cartBean.reqs,cartBean.ischangeTemplate);
                        }
                    });
        } else {
            // Later calls feed the existing pipeline, so the grouping and throttling also apply to
            // them.
            cartEmitter.onNext(cartBean2);
        }
    }

    /**
     * Sends one "cart/add" request. A null context drops it without a request.
     */
    private static void postCartAdd(Context context, final List<CartRequest> reqs, final boolean ischangeTemplate) {
        if (context == null) {
            return;
        }

        LoadingDialog.show(context, "");
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        val.put("list", reqs);
        // The current csrf token and version go with every change. Replies refresh them through
        // applyBaseInfo.
        val.put("csrf_token", getCartToken());
        val.put("csrf_version", getCartVersion());
        val.put("isChangeTemplate", ischangeTemplate);
        Map<String, Object> values = new HashMap<>();
        values.put("c", "cart");
        values.put("a", "add");
        values.put("val", val);

        HttpRequestUtils.postContext(context, new NetworkCallback() {
            @Override
            public void networkSuccess(int reqId, Object result) {
                // The original requests are passed on so their cart entries can be updated from
                // the reply.
                CartHelper.handleAddResult(CartRefreshEvent.RefreshType.ADD, reqs, result, ischangeTemplate);
            }

            @Override
            public void networkFailure(int reqId, Object result) {
                // A failed add is only logged, with no toast and no local change.
                Logger.d((Object) result.toString());
            }
        }, url, 621, values);
    }

    /**
     * Updates the shared config's cart count only when config data is loaded.
     */
    private static void updateCartCount(String cart_count) {
        if(null != DhbApplication.configData)
            DhbApplication.configData.setCart_count(cart_count);
    }

    /**
     * Stores the data before posting EventCartInfo, so listeners that call getCartData see the new
     * value.
     */
    private static void setCartData(NewCartResult.DataBean data) {
        CartHelper.cartData = data;

        EventBusUtils.post(new EventCartInfo());
    }

    public static NewCartResult.DataBean getCartData() {
        return cartData;
    }

    /**
     * Fetches base cart info only, such as count and csrf values. Per-entry data is not changed.
     */
    public static void refreshCartBaseInfo(Context context) {
        if (context == null) {
            return;
        }

        LoadingDialog.show(context, "");
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        Map<String, Object> values = new HashMap<>();
        values.put("c", "cart");
        values.put("a", "getCartBaseInfo");
        values.put("val", val);

        HttpRequestUtils.postContext(context, new NetworkCallback() {
            @Override
            public void networkSuccess(int reqId, Object result) {
                CartBaseInfoResult cartBaseInfoResult = JsonUtils.fromJson(result.toString(),
                        CartBaseInfoResult.class);
                if (cartBaseInfoResult == null || cartBaseInfoResult.data == null) {
                    return;
                }
                // No request list is passed, so no cart entries are touched and no error event is
                // posted.
                CartHelper.applyBaseInfo(cartBaseInfoResult, null);
            }

            @Override
            public void networkFailure(int reqId, Object result) {
                ToastUtils.showToast("获取购物车基本信息错误");
            }
        }, url, 620, values);
    }

    /**
     * Applies a cart reply in two parts. Count, cart data and csrf values are updated right away.
     * When request items are given, their entries and the error toast and event are handled
     * afterwards.
     */
    private static void applyBaseInfo(final CartBaseInfoResult cartBaseInfoResult, final List<CartRequest> refreshCartReq) {
        if (cartBaseInfoResult == null || cartBaseInfoResult.data == null) {
            return;
        }
        if (refreshCartReq != null) {

            // The background step does nothing. onPostExecute runs later on the main thread, after
            // the synchronous updates at the end of this method.
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    for (CartRequest cartRequest : refreshCartReq) {
                        // When the reply has an error but no per-item list, every requested entry
                        // is passed "-1". This marks it as failed while keeping any earlier
                        // message.
                        if(cartBaseInfoResult.data.getHas_error()) {
                            if (CollectionUtils.isEmpty(cartBaseInfoResult.data.getErrors())) {
                                CartHelper.updateCartItem(cartRequest.goods_id, cartRequest.price_id, cartRequest.promotion_id,
                                        cartRequest.promotion_type, cartRequest.quantity, cartRequest.units, true, "-1");
                                continue;
                            }

                            // With a per-item list, only entries whose key matches an error's key
                            // are updated with that message. Requested entries that match no error
                            // are not updated.
                            String key = makeCartKey(cartRequest.price_id, cartRequest.promotion_id,
                                    cartRequest.promotion_type);
                            for (CartBaseInfoResult.CartErrorResponse errorResponse : cartBaseInfoResult.data.getErrors()) {
                                String errKey = makeCartKey(errorResponse.price_id, errorResponse.promotion_id,
                                        errorResponse.promotion_type);
                                if (key.equals(errKey)) {
                                    String errMsg = errorResponse.message;
                                    CartHelper.updateCartItem(cartRequest.goods_id, cartRequest.price_id, cartRequest.promotion_id,
                                            cartRequest.promotion_type, cartRequest.quantity, cartRequest.units, true, errMsg);
                                }
                            }
                        } else {
                            // With no error, each requested entry gets its new quantity and units,
                            // and any error flag is cleared. Selection stays as it was, because
                            // updateCartItem keeps it.
                            CartHelper.updateCartItem(cartRequest.goods_id, cartRequest.price_id, cartRequest.promotion_id,
                                    cartRequest.promotion_type, cartRequest.quantity, cartRequest.units, true, null);
                        }
                    }
                    List<CartBaseInfoResult.CartErrorResponse> errs = null;
                    // errs ends up null when there is no error, empty when only a general message
                    // exists, and the server's list otherwise. The toast shows the general message
                    // or the first item's message.
                    if (cartBaseInfoResult.data.getHas_error()) {
                        errs = new ArrayList<>();
                        if (CollectionUtils.isEmpty(cartBaseInfoResult.data.getErrors())) {
                            ToastUtils.showToast(cartBaseInfoResult.data.getError_message());
                        } else {
                            ToastUtils.showToast(cartBaseInfoResult.data.getErrors().get(0).message);
                            errs = cartBaseInfoResult.data.getErrors();
                        }
                    }
                    postCartErrors(errs);
                }
            }.execute();
        }

        // These updates run at once, before the deferred per-item work.
        updateCartCount(cartBaseInfoResult.data.getCount());
        setCartData(cartBaseInfoResult.data);

        // The csrf values are replaced only when the reply includes them, so a reply without them
        // keeps the old values.
        if (cartBaseInfoResult.data.getCsrf_version() != null) {
            saveCartVersion(cartBaseInfoResult.data.getCsrf_version());
        }
        if (cartBaseInfoResult.data.getCsrf_token() != null) {
            saveCartToken(cartBaseInfoResult.data.getCsrf_token());
        }
    }

    /**
     * Reloads the whole per-entry cart map and remembers sourceTag for later error events.
     */
    public static void loadCartShowList(Context context, String sourceTag) {
        if (context == null) {
            return;
        }

        // Passing null, as makeCartKey does, turns off error events until a tag is set again.
        CartHelper.sourceTag = sourceTag;
        // The map is reset to an empty object before the request, so lookups return null until the
        // reply arrives. updateCartItem still has a non-null target.
        cartShowData = new CartShowResult.CartShowData();
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        Map<String, Object> values = new HashMap<>();
        values.put("c", "cart");
        values.put("a", "goodsShowList");
        values.put("val", val);

        HttpRequestUtils.postContext(context, new NetworkCallback() {
            @Override
            public void networkSuccess(int reqId, Object result) {
                if (result == null) {
                    return;
                }
                CartShowResult newCartResult = JsonUtils.fromJson(result.toString(),
                        CartShowResult.class);
                if (newCartResult == null || newCartResult.data == null) {
                    return;
                }
                // The reply's data replaces the whole map, including entries added locally since
                // the reset.
                cartShowData = newCartResult.data;
                if (newCartResult.data.csrf_version != null) {
                    saveCartVersion(newCartResult.data.csrf_version);
                }
                if (newCartResult.data.csrf_token != null) {
                    saveCartToken(newCartResult.data.csrf_token);
                }
                // A null error list tells the tagged listener that the load succeeded.
                postCartErrors(null);
            }

            @Override
            public void networkFailure(int reqId, Object result) {
                ToastUtils.showToast("获取购物车基本信息错误");
            }
        }, url, 620, values);
    }

    /**
     * Asks the server to empty the cart. The local map is cleared only once the request succeeds.
     */
    public static void clearCart(Context context) {
        LoadingDialog.show(context, AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        Map<String, Object> values = new HashMap<>();
        values.put("c", "cart");
        values.put("a", "clear");
        values.put("val", val);

        HttpRequestUtils.postContext(context, new NetworkCallback() {
            @Override
            public void networkSuccess(int reqId, Object result) {
                // The map object is kept and only its entries are removed, so code holding
                // cartShowData.list sees it empty.
                if (cartShowData != null && cartShowData.list != null) {
                    cartShowData.list.clear();
                }
                handleRefreshResult(CartRefreshEvent.RefreshType.DELETE_ALL, null, result);
            }

            @Override
            public void networkFailure(int reqId, Object result) {
                ToastUtils.showToast("删除失败");
            }
        }, url, 700, values);
    }

    /**
     * Requests removal of invalid goods. Local entries are left to be refreshed by whoever handles
     * the DELETE_INVALID event.
     */
    public static void clearInvalidGoods(Context context) {
        LoadingDialog.show(context, AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        val.put("csrf_token", CartHelper.getCartToken());
        val.put("csrf_version", CartHelper.getCartVersion());
        Map<String, Object> values = new HashMap<>();
        values.put("c", "cart");
        values.put("a", "clearInvalidGoods");
        values.put("val", val);

        HttpRequestUtils.postContext(context, new NetworkCallback() {
            @Override
            public void networkSuccess(int reqId, Object result) {
                handleRefreshResult(CartRefreshEvent.RefreshType.DELETE_INVALID, null, result);
            }

            @Override
            public void networkFailure(int reqId, Object result) {
                ToastUtils.showToast("清空失效商品失败");
            }
        }, url, 700, values);
    }

    /**
     * Asks for confirmation first. Only the positive button sends the "del" request with the given
     * list.
     */
    public static void confirmDeleteCartItems(final Context context, final List<CartDeleteReq> deletes) {
        DialogFactory.createSimpleDialog(context, new DHBDialog.ButtonListener() {

            @Override
            public void onPositiveClick(DHBDialog dialog, View button, Object data) {
                LoadingDialog.show(context, AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
                String url = C.BaseUrl;
                Map<String, Object> val = new HashMap<>();
                val.put("skey", AppUtils.channelCode);
                val.put("list", deletes);
                val.put("csrf_token", CartHelper.getCartToken());
                val.put("csrf_version", CartHelper.getCartVersion());
                Map<String, Object> values = new HashMap<>();
                values.put("c", "cart");
                values.put("a", "del");
                values.put("val", val);

                HttpRequestUtils.postContext(context, new NetworkCallback() {
                    @Override
                    public void networkSuccess(int reqId, Object result) {
                        handleRefreshResult(CartRefreshEvent.RefreshType.DELETE, deletes, result);
                    }

                    @Override
                    public void networkFailure(int reqId, Object result) {
                        ToastUtils.showToast("删除失败");
                    }
                }, url, 700, values);

                // The dialog closes right after the request is sent, without waiting for the
                // reply.
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View button, Object data) {
                dialog.dismiss();
            }
        }, "确定删除商品？").show();
    }

    /**
     * An empty or null list returns without a request. Unlike the other cart calls, no loading
     * dialog is shown.
     */
    public static void chooseCartItems(Context context, final List<CarChooseReq> chooses) {
        if (CollectionUtils.isEmpty(chooses)) {
            return;
        }
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.channelCode);
        val.put("list", chooses);
        val.put("csrf_token", CartHelper.getCartToken());
        val.put("csrf_version", CartHelper.getCartVersion());
        Map<String, Object> values = new HashMap<>();
        values.put("c", "cart");
        values.put("a", "choose");
        values.put("val", val);

        HttpRequestUtils.postContext(context, new NetworkCallback() {
            @Override
            public void networkSuccess(int reqId, Object result) {
                handleRefreshResult(CartRefreshEvent.RefreshType.SELECTED, chooses, result);
            }

            @Override
            public void networkFailure(int reqId, Object result) {
                ToastUtils.showToast("选择失败");
            }
        }, url, 700, values);
    }

    /**
     * Posts only when a source tag is set. errs may be null, empty or a detailed list, as
     * applyBaseInfo describes.
     */
    private static void postCartErrors(List<CartBaseInfoResult.CartErrorResponse> errs) {
        if (sourceTag != null) {
            EventAddCartNew eventAddCartNew = new EventAddCartNew(sourceTag);
            eventAddCartNew.error = errs;
            EventBusUtils.post(eventAddCartNew);
        }
    }

    /**
     * Shared reply handler for delete, clear and choose requests.
     */
    private static void handleRefreshResult(CartRefreshEvent.RefreshType refreshType, Object data, Object result) {
        CartBaseInfoResult bean = JsonUtils.fromJson(result.toString(),
                CartBaseInfoResult.class);
        if (bean == null || bean.data == null) {
            return;
        }
        // Count, cart data and csrf values are refreshed whether or not the reply reports an
        // error.
        applyBaseInfo(bean, null);
        if (bean.data.getHas_error()) {
            ToastUtils.showToast(bean.data.getError_message());
        } else {
            // The refresh event carries the type, the caller's original data and the server's
            // change-template list, and is posted only on success.
            EventBusUtils.post(new CartRefreshEvent(refreshType, data, bean.data.getChangeTemplateList()));
        }
    }

    /**
     * Reply handler for add requests. It updates the requested entries and either toasts an error
     * or posts an ADD refresh event.
     */
    private static void handleAddResult(CartRefreshEvent.RefreshType refreshType, List<CartRequest> cartRequests, Object result,
            boolean ischangeTemplate) {
        CartBaseInfoResult bean = JsonUtils.fromJson(result.toString(),
                CartBaseInfoResult.class);
        if (bean == null || bean.data == null) {
            return;
        }
        applyBaseInfo(bean, cartRequests);
        if (bean.data.getHas_error()) {
            // A template change with per-item errors shows the first item's message. Otherwise
            // error_message is used, falling back to the first item's message when it is empty.
            if (ischangeTemplate && !CollectionUtils.isEmpty(bean.data.getErrors())) {
                ToastUtils.showToast(bean.data.getErrors().get(0).message);
            } else {
                String error_message = bean.data.getError_message();
                error_message = StringUtil.isEmpty(error_message) && !CollectionUtils.isEmpty(bean.data.getErrors()) ?
                        bean.data.getErrors().get(0).message : error_message;
                ToastUtils.showToast(error_message);
            }

        } else {

            EventBusUtils.post(new CartRefreshEvent(refreshType, cartRequests, bean.data.getChangeTemplateList()));
        }
    }

    /**
     * Rebuilds the per-entry map from a full cart list. Entries rejected by isValidCartBean are
     * left out.
     */
    public static void syncCartShowData(List<NewCartResult.DataBean.ListBean> cartList, List<CartBaseInfoResult.CartErrorResponse> errs) {
        if (cartShowData == null) {
            cartShowData = new CartShowResult.CartShowData();
        }
        if (cartShowData.list == null) {
            cartShowData.list = new HashMap<>();
        } else {
            // The map is emptied first, so updateCartItem finds no earlier entry and takes
            // selection from the server's is_selected.
            cartShowData.list.clear();
        }
        for (NewCartResult.DataBean.ListBean cartBean : cartList) {
            if(CartHelper.isValidCartBean(cartBean)) {
                String errMsg = "";
                if(cartBean.getHas_error()) {
                    // With no error the message stays "", which makes updateCartItem clear the
                    // entry's error flag.
                    errMsg = StringUtil.isEmpty(cartBean.getError_message()) && !CollectionUtils.isEmpty(cartBean.getErrors()) ?
                            cartBean.getErrors().get(0).message : cartBean.getError_message();
                }
                CartHelper.updateCartItem(cartBean.getGoods_id(), cartBean.getPrice_id(), cartBean.getPromotion_id(),
                        cartBean.getPromotion_type(), cartBean.getQuantity(), cartBean.getUnits(), cartBean.is_selected(), errMsg);
            }
        }
    }

    /**
     * An entry is valid only when goods id is set and not "0", its template is "goods" or
     * "multi_spec", and promotion id and price id are both set.
     */
    public static boolean isValidCartBean(NewCartResult.DataBean.ListBean cartBean) {
        return !"0".equals(cartBean.getGoods_id()) && ("goods".equals(cartBean
                .getTemplate_id()) || "multi_spec".equals(cartBean.getTemplate_id())) &&
                !StringUtil.isEmpty(cartBean.getGoods_id()) &&
                !StringUtil.isEmpty(cartBean.getPromotion_id()) &&
                !StringUtil.isEmpty(cartBean.getPrice_id());
    }

    /**
     * Looks in the goods id's inner map for the cart key. Returns null when either level is
     * missing.
     */
    public static CartShowResult.CartShowBean findCartShowBean(String goodsId, String cartKey) {
        if(cartShowData == null || cartShowData.list == null) {
            return null;
        }
        Map<String, CartShowResult.CartShowBean> cartShowMap = getCartShowMap(goodsId);
        if (cartShowMap == null) {
            return null;
        }
        CartShowResult.CartShowBean cartShowBean = cartShowMap.get(cartKey);
        return cartShowBean;
    }

    /**
     * Builds the key from the entry's price, promotion id and type, then looks it up under its
     * goods id.
     */
    public static CartShowResult.CartShowBean findCartShowBeanFor(NewCartResult.DataBean.ListBean cartBean) {
        return CartHelper.findCartShowBean(cartBean.getGoods_id(), makeCartKey(cartBean.getPrice_id(), cartBean.getPromotion_id(),
                cartBean.getPromotion_type()));
    }

    /**
     * Returns null before any cart data is loaded or while the map is missing.
     */
    public static Map<String, CartShowResult.CartShowBean> getCartShowMap(String goodsId) {
        if(cartShowData == null || cartShowData.list == null) {
            return null;
        }
        return cartShowData.list.get(goodsId);
    }

    /**
     * Adds up the quantities of every entry under one goods id as doubles.
     */
    public static String sumCartQuantity(String goodsId) {
        Map<String, CartShowResult.CartShowBean> cartShowMap = getCartShowMap(goodsId);
        if (cartShowMap == null) {
            return "0";
        }
        double sum = 0;
        Set<String> keys = cartShowMap.keySet();
        for(String key : keys) {
            CartShowResult.CartShowBean cartShowBean = cartShowMap.get(key);
            if(cartShowBean != null) {
                sum += NumberUtil.toDouble(cartShowBean.quantity);
            }
        }
        // Quantities "2" and "1.5" give "3.5". An existing but empty map gives "0.0", while a
        // missing map gives "0".
        return String.valueOf(sum);
    }

    /**
     * Adds or updates one entry. It requires cartShowData to be non-null, as loadCartShowList and
     * syncCartShowData make sure.
     */
    public static void updateCartItem(String goodsId, String priceId, String promotionId, String promotionType, String quantity, String units,
            boolean selected, String errMsg) {
        String key = makeCartKey(priceId, promotionId, promotionType);
        // Missing csrf values are copied in from the getters, which may read them from
        // preferences.
        if(cartShowData.csrf_version == null || cartShowData.csrf_token == null) {
            cartShowData.csrf_token = getCartToken();
            cartShowData.csrf_version = getCartVersion();
        }
        if(cartShowData.list == null) {
            cartShowData.list = new HashMap<>();
        }
        if(cartShowData.list.get(goodsId) == null) {
            cartShowData.list.put(goodsId, new HashMap<String, CartShowResult.CartShowBean>());
        }
        // An existing entry keeps its own selection, so the selected argument only applies to new
        // entries.
        if(cartShowData.list.get(goodsId).get(key) != null) {
            selected = cartShowData.list.get(goodsId).get(key).is_selected;
        }
        CartShowResult.CartShowBean cartShowBean = findCartShowBean(goodsId, key);
        if(cartShowBean == null) {
            cartShowBean = new CartShowResult.CartShowBean(key, priceId, promotionId, promotionType, quantity, units, selected);
            cartShowData.list.get(goodsId).put(key, cartShowBean);
        } else {
            cartShowBean.quantity = quantity;
            cartShowBean.units = units;
            cartShowBean.is_selected = selected;
        }

        // An empty message clears both error fields. "-1" sets the flag but keeps the earlier
        // message. Any other text sets both.
        if (!StringUtil.isEmpty(errMsg)) {
            cartShowBean.hasError = true;
            if (!"-1".equals(errMsg)) {
                cartShowBean.errorMsg = errMsg;
            }
        } else {
            cartShowBean.hasError = false;
            cartShowBean.errorMsg = null;
        }
    }

    /**
     * If cart data is missing, shows a busy toast and starts a reload without a tag. The key is
     * still built and returned.
     */
    public static String makeCartKey(String priceId, String promotionId, String promotionType) {
        if(cartShowData == null) {
            ToastUtils.showToast("购物车繁忙，稍后重试");
            CartHelper.loadCartShowList(AppUtils.appContext, null);
        }
        // A null promotion id becomes "0" and a null type becomes "". For example ("88", null,
        // null) gives "88|0|".
        return priceId + "|" + (promotionId == null ? "0" : promotionId) + "|" + (promotionType == null ? "" : promotionType);
    }

    /**
     * Uses the default promotion's id and type when present. goodsId is passed into the key's
     * first segment.
     */
    public static String buildCartKeyFor(String goodsId, GoodsItem.GoodsPromotion goodsPromotion) {
        String promotionId = null;
        String promotionType = null;
        if (goodsPromotion != null && goodsPromotion.getDefault_promotion() != null) {
            promotionId = goodsPromotion.getDefault_promotion().getPromotion_id();
            promotionType = goodsPromotion.getDefault_promotion().getPromotion_type();
        }
        return makeCartKey(goodsId, promotionId, promotionType);
    }

    /**
     * Writes memory and preferences together, so the version survives clearCache and app restarts.
     */
    private static void saveCartVersion(String version) {
        CartHelper.cartVersion = version;
        PreferenceUtils.putString(AppUtils.appContext, "CART_VERSION", version);
    }
    private static void saveCartToken(String token) {
        CartHelper.cartToken = token;
        PreferenceUtils.putString(AppUtils.appContext, "CART_TOKEN", token);
    }

    /**
     * Reloads from preferences when the memory copy is null or empty.
     */
    public static String getCartVersion() {
        if(StringUtil.isEmpty(cartVersion)) {
            cartVersion = PreferenceUtils.getString(AppUtils.appContext, "CART_VERSION");
        }
        return cartVersion;
    }

    /**
     * Works like getCartVersion, but for the token.
     */
    public static String getCartToken() {
        if(StringUtil.isEmpty(cartToken)) {
            cartToken = PreferenceUtils.getString(AppUtils.appContext, "CART_TOKEN");
        }
        return cartToken;
    }
}
