/*
 * Runs a barcode scanning screen that turns each decoded code into a goods lookup and keeps a
 * running list of the goods added to the cart while scanning. The camera opens in onResume if the
 * preview surface already exists, or otherwise in surfaceCreated; onPause stops the decode handler
 * and onStop closes the driver. handleDecode passes the code to scanBarcode, which either reuses
 * the open dialog for a repeated code or posts a barcodeQuickSearch request. networkSuccess picks
 * one of three dialogs by result count and multi_id, and every dialog reports back through
 * dialogCallback, which writes entries into cartGoods, keyed by price_id, and rebuilds the list.
 * When the cart or search screen returns (request codes 100 and 200), cartGoods is resynced
 * against CartHelper.
 */
package com.rs.dhb.goods.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.BarcodeQuickSearchResult;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.search.activity.SearchResultActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.GoodsConverter;
import com.rs.dhb.view.ClientMutipleGoodsDialog;
import com.rs.dhb.view.ClientSingleNoOptionsDialog;
import com.rs.dhb.view.ClientSingleOptionsDialog;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.sm.CaptureActivity;
import com.rsung.dhbplugin.sm.camera.CameraManager;
import com.rsung.dhbplugin.sm.decoding.CaptureActivityHandler;
import com.rsung.dhbplugin.sm.decoding.InactivityTimer;
import com.rsung.dhbplugin.sm.view.ViewfinderView;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rs.dhb.manager.adapter.MScanAddAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.placeod.model.MPLGoodsListResult.MPLGoodsList;

/**
 * Implements SurfaceHolder.Callback so the camera opens only once a preview surface exists, and
 * NetworkCallback so both lookup responses (request codes 400 and 404) arrive in networkSuccess.
 */
public class ScanActivity extends CaptureActivity implements SurfaceHolder.Callback, NetworkCallback {

    private static final String TAG = "ScanActivity";

    /**
     * Passed as both the left and right channel volume to MediaPlayer.setVolume, which uses a 0 to
     * 1 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Duration in milliseconds for one vibration after each decode.
     */
    private static final long VIBRATE_DURATION_MS = 200L;

    /**
     * Created in initCamera only while null and cleared in onPause after quitSynchronously;
     * getHandler exposes it to the capture base class, so a null value means no decoding is
     * running.
     */
    private CaptureActivityHandler cameraHandler;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Together with characterSet, only ever set to null in this class, and passed unchanged to the
     * CaptureActivityHandler constructor.
     */
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;

    private ViewfinderView viewfinderView;
    private EditText barcodeEdit;
    private ListView listView;

    private MScanAddAdapter scanAdapter;
    /**
     * Scanned cart entries keyed by price_id. Insertion order is kept, so refreshList can reverse
     * it to put the newest entry first; putting an existing key again replaces the value but keeps
     * its original position.
     */
    private Map<String, MCartOfflineGoodsModel> cartGoods = new LinkedHashMap<>();
    private ImageButton listSwitchButton;
    private TextView cartButton;
    private ImageView backButton;

    /**
     * The last code sent to queryBarcode. Scanning the same code again reuses the open dialogs
     * instead of querying the server again.
     */
    private String lastBarcode;
    /**
     * The most recently shown dialog. When a single-goods dialog is opened from the multi-goods
     * list, it replaces this field while multiGoodsDialog still holds the list dialog.
     */
    private Dialog currentDialog;
    private ClientMutipleGoodsDialog multiGoodsDialog;
    /**
     * Schedules restartPreview after each decode; onPause removes its pending callbacks so the
     * preview is not restarted while paused.
     */
    private final Handler restartHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_layout);


        // Must run before initCamera and onStop call CameraManager.get().
        CameraManager.init(getApplication(), true);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        barcodeEdit = (EditText) findViewById(R.id.barcode);

        cartButton = (TextView) findViewById(R.id.btn);


        listView = (ListView) findViewById(R.id.list);

        listSwitchButton = (ImageButton) findViewById(R.id.home_right);
        listSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag counts as the "list" state, so the first tap sets the tag to "img";
                // after that the tag alternates between "img" and "list".
                if (listSwitchButton.getTag() == null || "list".equals(listSwitchButton.getTag().toString())) {
                    listSwitchButton.setBackgroundResource(R.drawable.topbar_list_black);
                    listSwitchButton.setTag("img");
                } else {
                    listSwitchButton.setBackgroundResource(R.drawable.topbar_img_list_black);
                    listSwitchButton.setTag("list");
                }

                // 更新商品列表
                if (scanAdapter != null && !cartGoods.isEmpty()) {
                    // Sets the image flag on each stored entry. refreshList later wraps these same
                    // model objects in a new adapter, so the flag carries over for entries already
                    // in the map.
                    for (String key : cartGoods.keySet()) {
                        cartGoods.get(key).isShowImg =
                                "img".equals(listSwitchButton.getTag().toString()
                                );
                    }
                    scanAdapter.notifyDataSetChanged();
                }
            }
        });

        backButton = (ImageView) findViewById(R.id.sc_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors get the visitor prompt instead of the cart; request code 100 makes
                // onActivityResult resync cartGoods when the cart screen returns.
                if (ConfigHelper.isVisitor()) {
                    ConfigHelper.showVisitor(ScanActivity.this);
                } else {
                    AppUtils.startActivityForResultWithSlide(new Intent(ScanActivity.this, NewCartActivity.class),
                            ScanActivity.this, 100);
                }
            }
        });

        barcodeEdit.setOnEditorActionListener
                (new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Action id 3 is EditorInfo.IME_ACTION_SEARCH. Empty input shows a toast;
                        // otherwise the typed text opens the search screen with request code 200.
                        // Returning true consumes only the search action.
                        if (actionId == 3) {
                            if (StringUtil.isNullOrEmpty(v.getText().toString())) {
                                ToastUtils.showToast(ScanActivity.this, ScanActivity.this.getString(R.string.qingshuru_t5w));
                            } else {
                                Intent intent = new Intent(ScanActivity.this, SearchResultActivity.class);
                                intent.putExtra("search", v.getText().toString());
                                intent.putExtra("isScan", true);
                                AppUtils.startActivityForResultWithSlide(intent, ScanActivity.this, 200);
                            }
                            return true;
                        }
                        return false;
                    }
                });

        // Stays false until surfaceCreated, so the first onResume registers the surface callback
        // instead of opening the camera.
        hasSurface = false;

        // onActivity is called on each decode, and shutdown runs in onDestroy.
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        finish();
    }

    /**
     * If openDriver throws, the method returns without creating a handler, so getHandler stays
     * null and nothing is decoded. Creating the handler only while the field is null keeps a
     * single handler across restartPreview calls.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (cameraHandler == null) {
            cameraHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("ScanActivity");
        MobclickAgent.onResume(this);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived a pause, the camera can open immediately; otherwise
        // surfaceCreated opens it. SURFACE_TYPE_PUSH_BUFFERS matters only on old platform
        // versions, where the camera preview needs it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // The beep is allowed only in normal ringer mode, so silent and vibrate modes turn it off;
        // initBeepSound then creates the player once.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        // Vibration is switched on again on every resume, whatever the ringer mode.
        vibrate = true;

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("ScanActivity");
        MobclickAgent.onPause(this);
        // Pending restarts are removed before the handler is quit, so a delayed restartPreview
        // cannot reopen the camera while the activity is paused.
        restartHandler.removeCallbacksAndMessages(null);
        if (cameraHandler != null) {
            // Stops decoding and drops the handler, so the next initCamera builds a new one.
            cameraHandler.quitSynchronously();
            cameraHandler = null;
        }
        // lastBarcode is kept. After resuming, a repeated code shows multiGoodsDialog again if it
        // is still set; otherwise the code is queried again.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with openDriver in initCamera and releases the camera whenever the activity is no
        // longer visible.
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second surfaceCreated from opening the camera again while the surface
        // is already known.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        // Returns null while the camera is not running.
        return cameraHandler;
    }

    @Override
    public void drawViewfinder() {
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }

    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {

        inactivityTimer.onActivity();
        playBeepAndVibrate();

        String rawResult = result.getBarcodeFormat().toString() + ":" + result.getText();

        scanBarcode(result.getText(), false);

        // 重新开启视频查询条码
        restartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartPreview();
            }
        }, 3000);

        if (!StringUtil.isNullOrEmpty(barcodeEdit.getText().toString())) {
            barcodeEdit.setText("");
        }
    }

    /**
     * When skipDoublePostCheck is true, the method only logs the code. For a new code, a showing
     * dialog is confirmed first, so its pending quantity goes through dialogCallback; both dialogs
     * are then dropped before the query. For a repeated code, the multi-goods list is shown again,
     * a no-options dialog gets its quantity increased, any other dialog is shown again, and with
     * no dialog the code is queried. Example: scanning A, A, B raises A's quantity once, then
     * auto-confirms A and queries B.
     */
    private void scanBarcode(String barcode, boolean skipDoublePostCheck) {

        Logger.d((Object) barcode);

        if (skipDoublePostCheck) return;

        if (!barcode.equals(lastBarcode)) {
            if (currentDialog != null) {
                // 关闭弹出框前先自动确认
                if (currentDialog.isShowing()) {
                    if (currentDialog instanceof ClientSingleOptionsDialog) {
                        ((ClientSingleOptionsDialog) currentDialog).performConfirm();
                    } else if (currentDialog instanceof ClientSingleNoOptionsDialog) {
                        ((ClientSingleNoOptionsDialog) currentDialog).submitIfValid();
                    }
                }

                currentDialog.dismiss();
                currentDialog = null;
                if (multiGoodsDialog != null) {
                    multiGoodsDialog.dismiss();
                }
                multiGoodsDialog = null;
            }

            lastBarcode = barcode;
            queryBarcode(barcode);
        } else {
            if (multiGoodsDialog != null) {
                multiGoodsDialog.show();
            } else if (currentDialog != null) {

                if (currentDialog instanceof ClientSingleNoOptionsDialog) {
                    // 更新数量
                    ClientSingleNoOptionsDialog dlg = (ClientSingleNoOptionsDialog) currentDialog;
                    dlg.increaseNumber();
                    currentDialog.show();

                } else {
                    currentDialog.show();
                }
            } else {
                queryBarcode(barcode);
            }

        }
    }

    /**
     * Posts a form with c=DingHuo, a=barcodeQuickSearch and val holding JSON with skey and
     * barcode. Request code 400 routes the reply to the barcode branch of networkSuccess.
     */
    private void queryBarcode(String code) {
        LoadingDialog.showLoading(this, "加载中...");

        String url = C.BaseUrl;
        Map prMap = new HashMap();
        prMap.put("skey", AppUtils.channelCode);
        prMap.put("barcode", code);
        Map datas = new HashMap();
        datas.put("c", "DingHuo");
        datas.put("a", "barcodeQuickSearch");
        datas.put("val", JsonUtils.toJson(prMap));

        HttpRequestUtils.postFormActivity(ScanActivity.this, ScanActivity.this, url, 400, datas);

    }

    /**
     * The same form with a=goodsMultiOptions and goods_id. Request code 404 makes networkSuccess
     * open the options dialog for that goods.
     */
    private void queryGoodsOptions(String goods_id) {
        LoadingDialog.showLoading(this, "加载中...");

        String url = C.BaseUrl;
        Map prMap = new HashMap();
        prMap.put("skey", AppUtils.channelCode);
        prMap.put("goods_id", goods_id);
        Map datas = new HashMap();
        datas.put("c", "DingHuo");
        datas.put("a", "goodsMultiOptions");
        datas.put("val", JsonUtils.toJson(prMap));

        HttpRequestUtils.postFormActivity(ScanActivity.this, ScanActivity.this, url, 404, datas);
    }

    /**
     * Returns null when the goods has no units list. Otherwise it returns the whole price of the
     * first unit whose units_type equals cartUnit, and the goods-level whole price when no unit
     * matches. Example: asking for "container_units" when only base and middle units are listed
     * returns g.getWhole_price().
     */
    private String getWholePriceByUnit(MPLGoodsList g, String cartUnit) {
        MultiUnitsBean unit = null;
        if (g == null || g.getUnits_list() == null || g.getUnits_list().size() == 0) {
            return null;
        }

        for (MultiUnitsBean u : g.getUnits_list()) {
            if (u.getUnits_type().equals(cartUnit)) {
                unit = u;
                break;
            }
        }

        return null == unit ? g.getWhole_price() : unit.getWhole_price();
    }

    /**
     * Builds one options model and one goods model from a confirmed single goods and stores them
     * under price_id, replacing any earlier entry with that price_id.
     */
    private void addScannedGoods(MPLGoodsList goods) {
        MCartOfflineOptionsModel options = new MCartOfflineOptionsModel();
        options.order_units = goods.getOrder_units();
        options.options_count = goods.getCart_num();//添加购物车的数量
        options.price_id = goods.getPrice_id();
        options.whole_price = goods.getWhole_price();
        options.units = goods.getCart_units();//添加购物车的单位
        // A cart unit other than the three listed leaves unit_cn unset.
        switch (options.units) {

            case "base_units":
                options.unit_cn = goods.getBase_units();
                break;
            case "middle_units":
                options.unit_cn = goods.getMiddle_units();
                break;
            case "container_units":
                options.unit_cn = goods.getContainer_units();
                break;
        }

        options.units = goods.getCart_units();

        options.number_price = goods.getNumber_price();
        options.goods_id = goods.getGoods_id();

        // An explicit middle-unit price wins; null or an empty string falls back to the price
        // looked up in the units list.
        if (goods.getMiddle_unit_whole_price() != null && !"".equals(goods.getMiddle_unit_whole_price())) {
            options.middle_unit_whole_price = goods.getMiddle_unit_whole_price();
        } else {
            options.middle_unit_whole_price = getWholePriceByUnit(goods, "middle_units");
        }

        if (goods.getBig_unit_whole_price() != null && !"".equals(goods.getBig_unit_whole_price())) {
            options.big_unit_whole_price = goods.getBig_unit_whole_price();
        } else {
            options.big_unit_whole_price = getWholePriceByUnit(goods, "container_units");
        }

        // The unit price defaults to whole_price and is replaced by cart_price when cart_price is
        // numeric; that numeric value is also kept as specialPrice.
        String wholePrice = goods.getWhole_price(); // 添加购物车的单位件数的单价
        // 是否有特价
        if (StringUtil.isNumeric(goods.getCart_price())) {
            options.specialPrice = NumberUtil.toDouble(goods.getCart_price());
            wholePrice = goods.getCart_price();
        }

        // Formula: unit price × conversion_number − offer_price, with a non-numeric offer counted
        // as 0. Example: cart_price "8", conversion "12", offer "5" gives 8×12−5 = 91.0, stored as
        // "91.0".
        options.offer_whole_price = String.valueOf(NumberUtil.toDouble(wholePrice)
                * NumberUtil.toDouble(goods.getConversion_number())
                - NumberUtil.toDouble(StringUtil.isNumeric(goods.getOffer_price()) ? goods.getOffer_price() : "0"));
        options.offer_price = goods.getOffer_price();//购物车的优惠总价

        // An empty count is passed to calculateChosenPrice as 0. Its result goes through a string
        // back to a double.
        options.chosen_price = NumberUtil.toDouble(MHomeActivity.calculateChosenPrice(NumberUtil.toDouble(options.whole_price), (StringUtil.isNullOrEmpty(options.options_count) ? 0 : NumberUtil.toDouble(options.options_count)), options, goods.getConversion_number(), goods.getBase2middle_unit_rate()) + "");

        MCartOfflineGoodsModel goodsItem = new MCartOfflineGoodsModel();
        goodsItem.goods_id = goods.getGoods_id();
        goodsItem.goods_picture = goods.getGoods_picture();
        // Marks the entry as single-goods; addOfflineGoods marks its entries as multi-option
        // instead.
        goodsItem.isMultiOptions = false;
        goodsItem.goods_name = goods.getGoods_name();
        goodsItem.isShowOptions = true;
        goodsItem.min_order = goods.getMin_order();
        goodsItem.base2middle_unit_rate = goods.getBase2middle_unit_rate();
        goodsItem.conversion_number = goods.getConversion_number();
        goodsItem.order_units = goods.getOrder_units();
        goodsItem.base_units = goods.getBase_units();
        goodsItem.middle_units = goods.getMiddle_units();
        goodsItem.container_units = goods.getContainer_units();
        goodsItem.is_double_sell = goods.getIs_double_sell();
        goodsItem.units_list = goods.getUnits_list();

        goodsItem.optionsList = new ArrayList<MCartOfflineOptionsModel>();
        goodsItem.optionsList.add(options);

        cartGoods.put(goods.getPrice_id(), goodsItem);
    }

    /**
     * Each map from the options dialog becomes its own entry keyed by price_id. A count that is
     * zero or not numeric removes that key instead, so setting a quantity to 0 in the dialog
     * deletes the row from the list.
     */
    private void addOfflineGoods(List<Map<String, String>> goods) {
        for (Map g : goods) {
            MCartOfflineOptionsModel options = new MCartOfflineOptionsModel();
            options.order_units = (String) g.get("units");
            options.min_order = (String) g.get("min_order");
            options.options_count = (String) g.get("number");//添加购物车的数量
            options.price_id = (String) g.get("price_id");
            options.whole_price = (String) g.get("price");
            options.units = (String) g.get("units");//添加购物车的单位
            // Defaults to the base unit name; the switch below replaces it for middle and
            // container units, and a null unit keeps the default.
            options.unit_cn = (String) g.get("base_units");//添加购物车的单位名称
            if (null != options.units) {
                switch (options.units) {

                    case "base_units":
                        options.unit_cn = (String) g.get("base_units");
                        break;
                    case "middle_units":
                        options.unit_cn = (String) g.get("middle_units");
                        // For the middle and container units, offer_whole_price also becomes that
                        // unit's own whole price.
                        options.middle_unit_whole_price = (String) g.get("offer_whole_price");
                        break;
                    case "container_units":
                        options.unit_cn = (String) g.get("container_units");
                        options.big_unit_whole_price = (String) g.get("offer_whole_price");
                        break;
                }
            }

            options.has_stg_price = (String) g.get("hasStgPrice");

            options.options_name = (String) g.get("options_name");
            options.barcode = (String) g.get("barcode");
            options.offer_whole_price = (String) g.get("offer_whole_price");
            options.goods_id = (String) g.get("goods_id");
            options.offer_price = (String) g.get("offer_price");
            options.chosen_price = NumberUtil.toDouble(MHomeActivity.calculateChosenPrice(NumberUtil.toDouble(options.whole_price), (StringUtil.isNullOrEmpty(options.options_count) ? 0 : NumberUtil.toDouble(options.options_count)), options, (String) g.get("cvsNumber"), (String) g.get("MiddleCvsNumber")) + "");

            if (StringUtil.isNumeric((String) g.get("cart_price"))) {
                options.specialPrice = NumberUtil.toDouble((String) g.get("cart_price"));
            }

            try {
                // stgPrice holds a serialized tier-price list that is copied into the cart model's
                // NumberPrice type. Any failure, including a missing value, is only printed and
                // leaves number_price unset, but the entry is still stored.
                List<NOptionsResult.NumberPrice> list = (List<NOptionsResult.NumberPrice>) StringUtil.deserialize((String) g.get("stgPrice"));
                List<MCartOfflineOptionsModel.NumberPrice> sPriceList = new ArrayList<>();
                for (NOptionsResult.NumberPrice np : list) {
                    MCartOfflineOptionsModel.NumberPrice nPice = new MCartOfflineOptionsModel.NumberPrice();
                    nPice.setStart(np.getStart());
                    nPice.setEnd(np.getEnd());
                    nPice.setPrice(np.getPrice());
                    sPriceList.add(nPice);

                }
                options.number_price = sPriceList;
            } catch (Exception e) {
                e.printStackTrace();
            }

            MCartOfflineGoodsModel goodsItem = new MCartOfflineGoodsModel();
            goodsItem.goods_id = (String) g.get("goods_id");
            goodsItem.conversion_number = (String) g.get("cvsNumber");
            goodsItem.goods_picture = (String) g.get("goods_picture");
            goodsItem.goods_name = (String) g.get("goods_name");

            goodsItem.isShowOptions = true;
            goodsItem.min_order = (String) g.get("min_order");
            goodsItem.order_units = (String) g.get("order_units");
            goodsItem.base_units = (String) g.get("base_units");
            goodsItem.middle_units = (String) g.get("middle_units");
            goodsItem.container_units = (String) g.get("container_units");

            goodsItem.optionsList = new ArrayList<MCartOfflineOptionsModel>();
            goodsItem.isMultiOptions = true;
            goodsItem.optionsList.add(options);
            if (StringUtil.isNumeric(options.options_count) && NumberUtil.toDouble(options.options_count) != 0) {
                cartGoods.put((String) g.get("price_id"), goodsItem);
            } else {
                cartGoods.remove(g.get("price_id"));
            }

        }
    }

    /**
     * Copies quantities that are already in the cart into the lookup results before a dialog
     * opens. A non-empty goodsItems list takes priority, and multiData is then ignored. In the
     * options path, quantities are summed per second_option group and the sum is written to the
     * first_option with the same id. Example: group "7" with cart quantities 2 and 3 sets option
     * 7's count from "5.0" via formatQuantityText; a zero sum leaves that option unchanged.
     */
    private void updateCartQuantities(List<GoodsItem> goodsItems,
                                      NOptionsResult.NOptionsData multiData) {

        if (!CollectionUtils.isEmpty(goodsItems)) {
            for (GoodsItem item : goodsItems) {
                CartShowResult.CartShowBean cartBean = CartHelper
                        .findCartShowBean(item.getGoods_id(),
                                CartHelper.buildCartKeyFor(item.getPrice_id(), item.getGoodsPromotion()));

                if (cartBean != null) {
                    item.setNumber(CommonUtils.formatQuantityText(cartBean.quantity));
                    item.setUnits(cartBean.units);
                }
            }
        } else {
            if (multiData == null) return;
            Map<String, List<NOptionsResult.NOptions>> map = multiData.getSecond_option();
            for (String key : map.keySet()) {
                double optionsQuantity = 0;
                List<NOptionsResult.NOptions> optionsList = map.get(key);
                for (NOptionsResult.NOptions options : optionsList) {
                    CartShowResult.CartShowBean cartBean = CartHelper
                            .findCartShowBean(multiData.getGoods_order().getGoods_id(),
                                    CartHelper.buildCartKeyFor(options.getPrice_id(), multiData.getGoods_order().getGoodsPromotion()));

                    if (cartBean != null) {
                        options.setNumber(cartBean.quantity);
                        options.setUnits(cartBean.units);
                        if (StringUtil.isNumeric(cartBean.quantity))
                            optionsQuantity += NumberUtil.toDouble(cartBean.quantity);
                    }
                }

                if (optionsQuantity != 0 && (!CollectionUtils.isEmpty(multiData.getFirst_option()))) {
                    for (NOptionsResult.FirstOption option : multiData.getFirst_option()) {
                        if (option.getOptions_id().equals(key)) {
                            option.setOptions_num(CommonUtils.formatQuantityText(String.valueOf(optionsQuantity)));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks each entry up in the cart with a key built from price_id alone. Entries no longer in
     * the cart are removed, and the count of the first options model is replaced when it differs.
     * Removals are collected and applied after the loop, because removing while iterating keySet
     * would throw ConcurrentModificationException. An empty map returns without rebuilding the
     * list.
     */
    private void refreshCartQuantities() {
        List<String> emptyCartIds = new ArrayList<>();

        if (cartGoods == null || cartGoods.isEmpty()) {
            return;
        } else {
            for (String key : cartGoods.keySet()) {
                CartShowResult.CartShowBean cartBean =
                        CartHelper.findCartShowBean(cartGoods.get(key).goods_id,
                                CartHelper.makeCartKey(key, null, null));

                if (cartBean == null) {
                    emptyCartIds.add(key);
                    continue;
                }

                MCartOfflineOptionsModel optionsModel = cartGoods.get(key).optionsList.get(0);
                if (NumberUtil.toDouble(optionsModel.options_count).doubleValue()
                        != NumberUtil.toDouble(cartBean.quantity).doubleValue()) {
                    optionsModel.options_count = cartBean.quantity;
                }
            }

            if (emptyCartIds.size() > 0) {
                for (int i = 0; i < emptyCartIds.size(); i++) {
                    cartGoods.remove(emptyCartIds.get(i));
                }
            }

            refreshList();
        }
    }

    /**
     * Calls initCamera, which keeps the existing handler, then resumes decoding. If the camera
     * never opened and no handler exists, scanning does not resume.
     */
    private void restartPreview() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        initCamera(surfaceHolder);

        if (cameraHandler != null)
            cameraHandler.restartPreviewAndDecode();
    }

    /**
     * Builds the player once and keeps it across resumes. setVolumeControlStream lets the hardware
     * volume keys adjust the music stream used for the beep. On IOException the player is dropped,
     * so playBeepAndVibrate skips the sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Sound needs both the ringer flag and a prepared player; vibration depends only on its flag.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only logs the back key; handling is left to the superclass, and onBackPressed finishes
        // the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.i("onKeyUp", "back");
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void networkSuccess(int method, Object tag) {
        // For barcode results: count 0 shows a not-found toast; count 1 with multi_id "0" opens
        // the no-options dialog; count 1 otherwise opens the options dialog from data.multi; any
        // larger count converts every item and opens the multi-goods list. A response that parses
        // to null, or has null data, shows nothing. Example: count "2" takes the multi-goods path.
        if (method == 400) {
            BarcodeQuickSearchResult result = (BarcodeQuickSearchResult) JsonUtils.fromJson(tag.toString(), BarcodeQuickSearchResult.class);
            if (null != result && null != result.data) {
                if (NumberUtil.toDouble(result.data.count) == 0) {
                    ToastUtils.showToast(this, getString(R.string.wugaishang_gaz));
                } else if (NumberUtil.toDouble(result.data.count) == 1) {
                    if (result.data.list.get(0).getMulti_id().equals("0")) {
                        updateCartQuantities(result.data.list, null);
                        MPLGoodsListResult.MPLGoodsList goods = new MPLGoodsListResult.MPLGoodsList();
                        GoodsConverter.fillFromGoodsItem(result.data.list.get(0), goods);
                        showSingleNoOptionsDialog(goods);
                    } else {
                        updateCartQuantities(null, result.data.multi);
                        showSingleOptionsDialog(result.data.multi);
                    }
                } else {
                    updateCartQuantities(result.data.list, result.data.multi);
                    List<MPLGoodsList> goodsList = new ArrayList<>();
                    for (GoodsItem item : result.data.list) {
                        MPLGoodsListResult.MPLGoodsList goods = new MPLGoodsListResult.MPLGoodsList();
                        GoodsConverter.fillFromGoodsItem(item, goods);
                        goodsList.add(goods);
                    }
                    if (!CollectionUtils.isEmpty(goodsList)) {
                        showMultiGoodsDialog(goodsList);
                    }
                }
            }

        } else if (method == 404) {
            NOptionsResult optionsResult = (NOptionsResult) JsonUtils.fromJson(tag.toString(), NOptionsResult.class);
            if (null != optionsResult && optionsResult.getData() != null) {
                updateCartQuantities(null, optionsResult.getData());
                showSingleOptionsDialog(optionsResult.getData());
            }
        }
    }

    @Override
    public void networkFailure(int method, Object tag) {

    }

    /**
     * Builds a new adapter on every call from the map values in reverse insertion order. Example:
     * keys A, B, C show as C, B, A, and putting A again still shows C, B, A.
     */
    private void refreshList() {
        List<MCartOfflineGoodsModel> list = new ArrayList<>();
        for (String key : cartGoods.keySet()) {
            list.add(cartGoods.get(key));
        }

        Collections.reverse(list);

        scanAdapter = new MScanAddAdapter(list);
        listView.setAdapter(scanAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the cart (100) and search (200) screens trigger a resync whatever resultCode they
        // return.
        if (100 == requestCode) {
            refreshCartQuantities();
        } else if (200 == requestCode) {
            refreshCartQuantities();
        }
    }

    /**
     * Dialog actions: 1 stores a confirmed single goods and updates the multi-goods list; 2 stores
     * option maps; 3 opens a single dialog for a goods picked from the list, querying options when
     * it has any; 4 shows the keyboard; 5 stores the goods and opens the search screen with that
     * goods as a cart map.
     */
    private ResultCallback dialogCallback = new ResultCallback() {
        @Override
        public void callBack(int action, Object par) {
            switch (action) {
                case 1:
                    MPLGoodsList goods1 = (MPLGoodsList) par;

                    addScannedGoods(goods1);
                    refreshList();

                    updateMultiGoodsDialog(goods1);

                    break;
                case 2:
                    List<Map<String, String>> moptions = (List<Map<String, String>>) par;
                    addOfflineGoods(moptions);
                    refreshList();
                    break;
                case 3:
                    MPLGoodsList goodsItem = (MPLGoodsList) par;

                    if ("0".equals(goodsItem.getMulti_id())) {
                        //单件无规格弹框
                        showSingleNoOptionsDialog(goodsItem);
                    } else {
                        queryGoodsOptions(goodsItem.getGoods_id());
                    }
                    break;
                case 4:// 显示键盘
                    // After 300 ms, toggleSoftInput with SHOW_FORCED shows the keyboard if it is
                    // hidden, or hides it if it is already shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) barcodeEdit.getContext()
                                    .getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                        }
                    }, 300);

                    break;
                case 5:
                    MPLGoodsList goodsItem5 = (MPLGoodsList) par;
                    addScannedGoods(goodsItem5);
                    refreshList();

                    if (null != goodsItem5) {
                        Intent intent = new Intent(ScanActivity.this, SearchResultActivity.class);
                        List<Map<String, String>> options = new ArrayList<>();
                        Map<String, String> g = new HashMap<>();
                        g.put("price_id", goodsItem5.getPrice_id());
                        g.put("goods_id", goodsItem5.getGoods_id());

                        // A missing options id is sent as "0".
                        g.put("options_id", (null != goodsItem5.getOptions_id()) ? goodsItem5.getOptions_id() : "0");
                        g.put("number", goodsItem5.getCart_num());
                        g.put("units", goodsItem5.getCart_units());
                        g.put("goods_num", goodsItem5.getGoods_num());
                        options.add(g);
                        intent.putExtra("cart", (Serializable) options);
                        intent.putExtra("isScan", true);
                        AppUtils.startActivityForResultWithSlide(intent, ScanActivity.this, 200);
                    }
                    break;
            }
        }
    };

    /**
     * Recording the dialog as currentDialog lets scanBarcode raise its quantity on a repeated scan
     * or confirm it when a new code arrives. multiGoodsDialog is left as it is.
     */
    private void showSingleNoOptionsDialog(MPLGoodsList goods) {
        ClientSingleNoOptionsDialog dialog = new ClientSingleNoOptionsDialog(ScanActivity.this, R.style.Dialog_NoFullscreen, goods);
        dialog.setCallback(dialogCallback);
        dialog.show();

        currentDialog = dialog;
    }

    private void showSingleOptionsDialog(NOptionsResult.NOptionsData data) {
        ClientSingleOptionsDialog dialog = new ClientSingleOptionsDialog(data, ScanActivity.this, R.style.Dialog_NoFullscreen);
        dialog.setCallback(dialogCallback);
        dialog.show();

        currentDialog = dialog;
    }

    private void showMultiGoodsDialog(List<MPLGoodsListResult.MPLGoodsList> goods) {
        ClientMutipleGoodsDialog dialog = new ClientMutipleGoodsDialog(ScanActivity.this, R.style.Dialog_NoFullscreen, goods);
        dialog.setCallback(dialogCallback);

        dialog.show();

        currentDialog = dialog;
        // Both fields point to the same dialog, and a repeated scan checks multiGoodsDialog first.
        multiGoodsDialog = dialog;
    }

    /**
     * 根据扫码获取的商品/规格对多品Dialog进行更新
     */
    private void updateMultiGoodsDialog(MPLGoodsList goods) {
        // Runs only for goods without options confirmed in a single dialog while the multi-goods
        // list is still held, meaning the goods was picked from that list; the list then gets the
        // new cart unit and number.
        if (multiGoodsDialog != null && "0".equals(goods.getMulti_id()) &&
                currentDialog != null &&
                !(currentDialog instanceof ClientMutipleGoodsDialog)) {
            multiGoodsDialog.updateCartInfo(goods.getGoods_id(),
                    goods.getCart_units(), -1.0, goods.getCart_num());
        }
    }
}
