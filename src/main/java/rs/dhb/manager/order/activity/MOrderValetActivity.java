/*
 * Runs the manager's screen for placing an order or a return on a client's behalf. The user picks
 * order or return mode, a client and, for returns, a staff member. Camera scan, manual goods entry
 * or a hardware scanner then opens a follow-up screen that carries these choices. Each create or
 * new intent clears cached cart and category data, applies mode rights from
 * MHomeActivity.managerSystemInfo, asks the server whether data needs syncing and issues a fresh
 * MCartActivity.orderKey. Hardware scans arrive only between onResume and onPause, and a device
 * must first pass a server check whose verdict is kept in preferences.
 */
package rs.dhb.manager.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.view.LoadingDialog;
import com.rs.dhb.view.TipDialog;
import com.rsung.dhbplugin.util.DeviceUtils;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.image.ImageUtils;
import com.rsung.dhbplugin.text.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import data.dhb.CartHelper;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.placeod.activity.MPDAScanActivity;
import rs.dhb.manager.placeod.activity.MScanActivity;
import rs.dhb.manager.util.CartCacheHelper;
import rs.dhb.manager.view.SyncPreviewrDialog;

/**
 * Reachable through the router path as well as by explicit intent; both routes end in onCreate or
 * onNewIntent, which run the same initPage sequence.
 */
@Route(path = "/m/order/valet")
public class MOrderValetActivity extends DHBActivity implements NetworkCallback {

    private static final String pageName = "MOrderValetActivity";

    /**
     * Static, so the switch state outlives this instance and is read by other screens through
     * isStockCheckAvailable; return mode forces it off in setStockSwitchVisible.
     */
    private static boolean stockCheckEnabled = false;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_company_chose)
    ImageView mIvCompanyChose;
    @BindView(R.id.iv_scan)
    TextView mIvScan;
    @BindView(R.id.iv_add)
    TextView mIvAdd;
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ibtn_right)
    ImageButton mIbtnRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_order_chose)
    TextView mTvOrderChoose;
    @BindView(R.id.tv_return_chose)
    TextView mTvReturnChoose;
    @BindView(R.id.line_w_b_line1)
    TextView mLineWBLine1;
    @BindView(R.id.tv_buy_PDA)
    TextView mTvBuyPDA;
    @BindView(R.id.line_w_b_line2)
    TextView mLineWBLine2;
    @BindView(R.id.tv_staff_name)
    TextView tvStaffname;
    @BindView(R.id.iv_staff_chose)
    ImageView mIvStaffChose;
    @BindView(R.id.ll_staff)
    ViewGroup mLLStaff;
    @BindView(R.id.line_staff)
    View mStaffLine;
    @BindView(R.id.stock_switch)
    TextView mSwitch;
    @BindView(R.id.switch_layout)
    RelativeLayout mSwitchLayout;
    @BindView(R.id.check_line)
    RelativeLayout mCheckLine;
    /**
     * Result codes that child pickers return; onActivityResult branches on these rather than on
     * the request code, which is always 0 here.
     */
    public static final int RESULT_CLIENT_CHOSEN = 100;
    public static final int RESULT_STAFF_CHOSEN = 200;
    private String clientId;
    private String clientName;
    /**
     * Counts initOrderMode retries while system info is missing; it is an instance field that is
     * never reset, so once it reaches 10 a later onNewIntent makes no further retries.
     */
    int retryCount;
    /**
     * Kept non-null: setClientAndStaff maps a null or empty staff id to "", so the intents built
     * for return mode always carry a string.
     */
    private String staffId = "";
    private String staffName;

    /**
     * Static maps shared with other screens; onDestroy empties both so their contents do not
     * outlive this screen.
     */
    public static Map<String, String> pendingParams = new HashMap<>();
    public static Map<String, String> pendingExtras = new HashMap<>();
    public static boolean isSalesmanMode;
    /**
     * Static and read elsewhere; true means order mode and false means return mode, set only
     * through switchOrderMode.
     */
    public static boolean isOrderMode = true;
    /** Whether a double-sell goods' plus button steps by its minimum order (SingleInputView reads it). */
    public static boolean supportDoubleSell = true;

    /**
     * Stock checking counts as available only when the user switch is on and the network type is
     * not 2, the same type that makes showSyncPreview refuse to open. The non-short-circuit &
     * evaluates both operands, but the result is the same as a logical and.
     */
    public static boolean isStockCheckAvailable(Context context) {
        return HttpRequestUtils.getNetworkType(context) != 2 & stockCheckEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morder_valet);
        ButterKnife.bind(this);
        // Passes false here, while confirmExit passes true when the user leaves with clients in
        // the cart, so opening the screen and leaving it reset local state differently.
        CartCacheHelper.clearLocalState(this, false);
        initPage();
    }

    /**
     * Runs from both onCreate and onNewIntent, so every re-entry again empties the cart item
     * table, deletes root categories, re-evaluates mode rights, re-requests sync status and
     * replaces the order key.
     */
    private void initPage() {
        loadCachedData();
        onAfterInit();
        initOrderMode();
        loadDataSource();
        checkBaseGoodsSync();
        requestSyncData();
        // A new random key per entry, so anything MCartActivity ties to the previous key is not
        // reused after re-entry.
        MCartActivity.orderKey = UUID.randomUUID().toString();
        // Finishes whatever activity AppUtils last recorded as current; this only works if that
        // field points to another screen when this one starts.
        if (AppUtils.currentActivity != null) {
            AppUtils.currentActivity.finish();
        }
    }

    @Override
    protected void onAfterInit() {
        mTvTitle.setText(getString(R.string.daikexiadan_zqh));
        mIbtnRight.setImageResource(R.drawable.update0);
        mIbtnRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        registerScanReceiver();
    }

    private void registerScanReceiver() {
        IntentFilter filter = new IntentFilter();
        // Three scan-result actions from different scanner vendors; onReceive accepts exactly
        // these three, so a new action must be added in both places.
        filter.addAction("com.android.receive_scan_action");
        filter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        filter.addAction("com.symbol.datawedge.DWDEMO");
        // API 33 and up take an explicit export flag; passing RECEIVER_EXPORTED lets scanner
        // broadcasts sent from outside this app's process reach the receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(scanReceiver, filter, RECEIVER_EXPORTED); else registerReceiver(scanReceiver, filter);
        // After registering, a settings broadcast is sent with a pda_sn extra; nothing in this
        // class listens for a reply.
        Intent intent = new Intent("com.android.service_settings");
        intent.putExtra("pda_sn", "string");
        sendBroadcast(intent);
    }

    private void loadCachedData() {
        CartHelper.clearCartItemTable();
    }

    private void loadDataSource() {
        CartHelper.deleteRootCategories();
    }

    private void checkBaseGoodsSync() {
        // An empty or missing synBaseGoods preference means the base goods have not been synced,
        // so the user must confirm a sync or leave.
        if (StringUtil.isNullOrEmpty(PreferenceUtils.getString(this, "synBaseGoods"))) {
            showSyncConfirm();
        }
    }

    private void initOrderMode() {
        mTvBuyPDA.setVisibility(View.GONE);
        // Needs all three parts of system info. Without a network it shows a toast and stops. With
        // a network it calls itself again at once, at most ten times in total: retryCount goes 0
        // to 9 across those calls, and the eleventh check sees 10 and returns.
        if (MHomeActivity.managerSystemInfo == null || MHomeActivity.managerSystemInfo.getInventory_set() == null
                || MHomeActivity.managerSystemInfo.getOrder_set() == null) {
            if (!HttpRequestUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, getString(R.string.wangluowei_vs2));
                return;
            } else {
                if (retryCount++ < 10) {
                    initOrderMode();
                }
            }
            return;
        }

        // Stock checking is turned back on only if the saved flag is set and inventory_control is
        // "F"; otherwise the static flag keeps its previous value.
        if (PreferenceUtils.getBooleanFlag(this, "needCheckStock")
                && "F".equals(MHomeActivity.managerSystemInfo.getInventory_set().getInventory_control())) {
            stockCheckEnabled = true;
            mSwitch.setSelected(true);
        }

        // Order rights take priority over return rights. With neither set to "T", no mode switch
        // happens and isOrderMode keeps its static value from an earlier visit. needToast is true,
        // so no tip dialog is shown at start-up.
        if ("T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_rights())) {
            switchOrderMode(true, true);
        } else if ("T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_rights())) {
            switchOrderMode(false, true);
        }
        // Applies a client and staff member passed in by the launching intent; missing extras
        // leave the client empty and the staff label showing its placeholder.
        setClientAndStaff(getIntent().getStringExtra("client_id"), getIntent().getStringExtra("client_name"),
                getIntent().getStringExtra("staff_id"), getIntent().getStringExtra("staff_name"));
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitch.setSelected(!mSwitch.isSelected());
                stockCheckEnabled = mSwitch.isSelected();
                if (stockCheckEnabled) {
                    // Only switching on shows the dialog, whose text explains that stock is
                    // checked as soon as a quantity is entered, needs a live network, and should
                    // be turned off if timeouts appear.
                    new LoadingDialog(MOrderValetActivity.this, R.style.Translucent_NoTitle, "1、开启后，录入商品数量后立即判断库存是否缺货；\n" +
                            "2、需实时联网进行数据交互，下单速度可能受网络状况影响；\n" +
                            "3、当出现超时异常提示时，建议关闭该功能，在网络正常时使用。",
                            MOrderValetActivity.this.getString(R.string.queding_mqj), true).show();
                }
                // Persists the choice so that initOrderMode can restore it on the next entry.
                PreferenceUtils.putBoolean(MOrderValetActivity.this, "needCheckStock", stockCheckEnabled);
            }
        });

    }

    private void requestSyncData() {
        String baseUrl = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("skey", AppUtils.deviceToken);
        // The preference key combines the stored login name with a fixed suffix, so each login
        // keeps its own sync time; for login "abc" the key is "abclastest_synchronized_time".
        queryMap.put("last_time",
                PreferenceUtils.getString(this,
                        PreferenceUtils.getString(this, "login_name") + "lastest_synchronized_time"));


        params.put("c", "SynManager");
        params.put("a", "synNewData");
        params.put("val", JsonUtils.toJsonString(queryMap));
        // Request type 2007 is answered in networkSuccess, where it only decides whether the sync
        // button shows its badge image.
        HttpRequestUtils.postContextSimple(this, baseUrl, 2007, params);

    }

    /**
     * PDA设备校验
     */
    private void requestDeviceCheck(String type, String number, String barcode) {
        String baseUrl = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("skey", AppUtils.deviceToken);
        paramMap.put("device_type", type);
        paramMap.put("serial_number", number);
        paramMap.put("barcode", barcode);

        params.put("c", "SynManager");
        params.put("a", "checkDevice");
        params.put("val", JsonUtils.toJsonString(paramMap));
        // Request type 2008 is answered in networkSuccess, which stores the server verdict and may
        // forward the returned barcode.
        HttpRequestUtils.postContextSimple(this, baseUrl, 2008, params);

    }

    private void showSyncConfirm() {
        new LoadingDialog(this, R.style.Translucent_NoTitle, new ResultCallback() {
            @Override
            public void callBack(int where, Object object) {
                // Branch 1 opens the sync preview and branch 2 closes the screen; no other value
                // is handled here.
                if (where == 1) {
                    showSyncPreview();
                } else if (where == 2) {
                    finish();
                }
            }
        }, getString(R.string.tishi_yvm), getString(R.string.shangpinxin_yot), null, true).show();
    }

    @OnClick({R.id.btn_back, R.id.ibtn_right, R.id.iv_company_chose, R.id.iv_scan, R.id.iv_add, R.id.tv_order_chose,
            R.id.tv_return_chose, R.id.iv_staff_chose, R.id.tv_staff_name, R.id.tv_username, R.id.tv_buy_PDA})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                back();
                break;
            case R.id.ibtn_right:
                showSyncPreview();
                break;
            case R.id.tv_order_chose:
                // Checked only when system info and its order settings are loaded; if they are
                // null, the rights check is skipped and the switch proceeds.
                if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null
                        && !"T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_rights())) {
                    ToastUtils.show(this, getString(R.string.zanwugai_w2q));
                    return;
                }
                // Changing mode is refused once MHomeActivity.clientList holds entries and the
                // user asks for the other mode; choosing the current mode again is allowed.
                if (MHomeActivity.clientList != null && MHomeActivity.clientList.size() > 0 && !isOrderMode) {
                    ToastUtils.show(this, getString(R.string.yiyoushang_e5c));
                    return;
                }
                switchOrderMode(true, false);
                break;
            case R.id.tv_return_chose:
                if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null
                        && !"T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_rights())) {
                    ToastUtils.show(this, getString(R.string.zanwugai_w2q));
                    return;
                }
                if (MHomeActivity.clientList != null && MHomeActivity.clientList.size() > 0 && isOrderMode) {
                    ToastUtils.show(this, getString(R.string.yiyoushang_e5c));
                    return;
                }
                switchOrderMode(false, false);

                break;
            case R.id.iv_company_chose:
            case R.id.tv_username:
                // A client cannot be changed while clientList has entries and a client id and name
                // are already set; otherwise the client picker opens and reports back with
                // RESULT_CLIENT_CHOSEN.
                if (MHomeActivity.clientList != null && MHomeActivity.clientList.size() > 0 && !StringUtil.isNullOrEmpty(clientId) && !StringUtil.isNullOrEmpty(clientName)) {
                    ToastUtils.show(this, getString(R.string.yiyoushang_e5c));
                } else {
                    startActivityForResult(new Intent(this, MCustomChooseActivity.class), 0);
                }
                break;
            case R.id.iv_staff_chose:
            case R.id.tv_staff_name:
                // The staff picker needs the client id because it is passed to
                // MStaffChooseActivity, which answers with RESULT_STAFF_CHOSEN.
                if (StringUtil.isNullOrEmpty(clientId)) {
                    ToastUtils.show(this, "请先选择客户!");
                    return;
                }
                Intent intent = new Intent(this, MStaffChooseActivity.class);
                intent.putExtra("client_id", clientId);
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_scan:
                if (StringUtil.isNullOrEmpty(clientId)) {
                    ToastUtils.show(this, getString(R.string.qingxianxuan_hqt));
                    return;
                }
                Intent intent1 = new Intent(this, MScanActivity.class);
                intent1.putExtra("client_id", clientId);
                intent1.putExtra("client_name", clientName);
                // Staff details are forwarded only in return mode, matching the staff row that
                // switchOrderMode shows only for returns.
                if (!isOrderMode) {
                    intent1.putExtra("staff_id", staffId);
                    intent1.putExtra("staff_name", staffName);
                }
                AppUtils.startActivityWithSlideRight(intent1, this);
                break;
            case R.id.iv_add:
                if (StringUtil.isNullOrEmpty(clientId)) {
                    ToastUtils.show(this, getString(R.string.qingxianxuan_hqt));
                    return;
                }
                Intent intent2 = new Intent(this, MNewPlaceODActivity.class);
                intent2.putExtra("client_id", clientId);
                intent2.putExtra("client_name", clientName);

                if (!isOrderMode) {
                    intent2.putExtra("staff_id", staffId);
                    intent2.putExtra("staff_name", staffName);
                }
                startActivity(intent2);
                break;
        }
    }

    private void back() {
        // Leaving with entries in clientList asks for confirmation first, because confirming
        // clears that list and the local cart state.
        if (MHomeActivity.clientList != null && MHomeActivity.clientList.size() > 0) {
            confirmExit();
        } else {
            this.finish();
        }
    }

    private void showSyncPreview() {
        // Network type 2 blocks the preview with a toast.
        if (HttpRequestUtils.getNetworkType(this) == 2) {
            ToastUtils.show(this, getString(R.string.wangluobu_xfk));
            return;
        }
        SyncPreviewrDialog syncPreviewrDialog = new SyncPreviewrDialog(this, R.style.MyDialog);
        syncPreviewrDialog.show();
        // Resets the icon to the plain image, removing the badge that a 2007 response may have
        // drawn.
        mIbtnRight.setImageResource(R.drawable.update0);
    }

    /**
     * Sets the static mode, the selection and colors of both tabs, the staff row and the stock
     * switch. The tip dialog appears only when needToast is false, that is, on a user tap and not
     * at start-up, and only while the per-mode preference flag is unset.
     */
    private void switchOrderMode(boolean isOrder, boolean needToast) {
        isOrderMode = isOrder;
        mTvOrderChoose.setSelected(isOrder);
        mTvReturnChoose.setSelected(!isOrder);
        String text = "";
        String key = "";
        if (isOrder) {
            text = getString(R.string.yiqiehuan_oev);
            key = "order_selected_tips";
            mTvOrderChoose.setTextColor(getResources().getColor(R.color.manager_text_blue));
            mTvReturnChoose.setTextColor(getResources().getColor(R.color.new_black_text_color));
        } else {
            text = getString(R.string.yiqiehuan_o73);
            key = "return_selected_tips";
            mTvOrderChoose.setTextColor(getResources().getColor(R.color.new_black_text_color));
            mTvReturnChoose.setTextColor(getResources().getColor(R.color.manager_text_blue));
        }
        // The staff row is shown only in return mode when is_salesman is exactly "F"; every other
        // case hides it.
        if (!isOrder && MHomeActivity.managerSystemInfo != null
                && !TextUtils.isEmpty(MHomeActivity.managerSystemInfo.getIs_salesman())
                && "F".equals(MHomeActivity.managerSystemInfo.getIs_salesman())) {
            mLLStaff.setVisibility(View.VISIBLE);
            mStaffLine.setVisibility(View.VISIBLE);
        } else {
            mLLStaff.setVisibility(View.GONE);
            mStaffLine.setVisibility(View.GONE);
        }

        if (!needToast && !PreferenceUtils.getBooleanFlag(this, key)) {
            new TipDialog(this, R.style.Translucent_NoTitle, null, getString(R.string.tishi_yvm), new SpannableString(text),
                    "确定", true).showOnce(key);
        }
        // Leaving order mode hides the stock switch and also clears stockCheckEnabled, so return
        // mode never reports stock checking as available.
        setStockSwitchVisible(isOrder);
    }

    private void confirmExit() {
        new LoadingDialog(this, R.style.Translucent_NoTitle, new ResultCallback() {
            @Override
            public void callBack(int where, Object object) {
                // Only branch 1 acts: it empties clientList, clears local state with true and
                // finishes; any other branch keeps the screen open.
                switch (where) {
                    case 1:
                        if (MHomeActivity.clientList != null) {
                            MHomeActivity.clientList.clear();
                        }
                        CartCacheHelper.clearLocalState(getApplicationContext(), true);
                        MOrderValetActivity.this.finish();
                        break;
                }
            }
        }, getString(R.string.tishi_yvm), getString(R.string.quedingtui_oxy), getString(R.string.fanhui_px0),
                getString(R.string.jixu_xsd), null, true).show();
    }

    private void setStockSwitchVisible(boolean visible) {
        if (visible) {
            mSwitchLayout.setVisibility(View.VISIBLE);
            mCheckLine.setVisibility(View.VISIBLE);
        } else {
            stockCheckEnabled = false;
            mSwitchLayout.setVisibility(View.GONE);
            mCheckLine.setVisibility(View.GONE);
            mSwitch.setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_CLIENT_CHOSEN:
                setClientAndStaff(data.getStringExtra("clientId"), data.getStringExtra("clientName"), null, null);
                break;
            case RESULT_STAFF_CHOSEN://业务员点击确定后的回调
                setClientAndStaff(clientId, clientName, data.getStringExtra("staff_id"), data.getStringExtra("staff_name"));
                break;

        }
    }

    private void setClientAndStaff(String client_id, String client_name, String staff_id, String staff_name) {
        clientId = client_id;
        clientName = client_name;
        tvUsername.setText(client_name);
        staffName = staff_name;
        staffId = TextUtils.isEmpty(staff_id) ? "" : staff_id;
        // The staff label falls back to a fixed prompt when no staff name is set, while staffName
        // itself may stay null.
        tvStaffname.setText(TextUtils.isEmpty(staff_name) ? "请选择业务员" : staff_name);

        //保存选择的客户ID
        if (!StringUtil.isNullOrEmpty(client_id)) {
            // Stores the chosen client id and starts an asynchronous cart save only for a
            // non-empty id, so clearing the client leaves the last stored id in place.
            PreferenceUtils.putString(this, "chosen_client_id", client_id);
            CartCacheHelper.saveCartDataAsync(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same confirmation as the on-screen back button.
        back();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        // Pairs with the registration in onResume, so scans are received only while this screen is
        // in the foreground.
        unregisterReceiver(scanReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initPage();
    }

    /**
     * Scanner input is decided by the stored device_is_checked value. "T" forwards the barcode at
     * once. Empty, "F" or "E" sends the scan to the server for device checking. Any other value
     * drops the scan.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.receive_scan_action")
                    || intent.getAction().equals("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED") ||
                    intent.getAction().equals("com.symbol.datawedge.DWDEMO")) {


                String result;
                //是否校验过
                if (!StringUtil.isNullOrEmpty(PreferenceUtils.getString(MOrderValetActivity.this, "device_is_checked"))
                        && !"F".equals(PreferenceUtils.getString(MOrderValetActivity.this, "device_is_checked"))
                        && !"E".equals(PreferenceUtils.getString(MOrderValetActivity.this, "device_is_checked"))) {
                    // A stored value other than "T" that still passes the outer test reaches the
                    // return below without any action.
                    if ("T".equals(PreferenceUtils.getString(MOrderValetActivity.this, "device_is_checked"))) {
                        result = intent.getStringExtra("data");
                        handleBarcode(result);
                    }
                    return;
                }
                //校验
                String deviceType = DeviceUtils.getSerialNumber(MOrderValetActivity.this);
                // The local names do not match their contents: deviceType holds the serial number,
                // and the model plus prefix are sent as the device type in the request below.
                String num = DeviceUtils.getPrefix();
                String deviceName = DeviceUtils.getModel();

                /* 扫描条码 */
                String code = intent.getStringExtra("data");
                // Falls back to a second data-string extra when the common "data" extra is missing
                // or empty.
                if (StringUtil.isNullOrEmpty(code) && null != intent.getExtras()) {
                    code = intent.getExtras().getString("com.motorolasolutions.emdk.datawedge.data_string");
                }
                requestDeviceCheck(deviceName + num, deviceType, code);

            }
        }
    };


    @Override
    public void networkSuccess(int reqType, Object result) {
        switch (reqType) {
            case 2007:
                // The nested is_need value is cast straight to Boolean; when true, the update icon
                // is combined with a banner image to show that new data is waiting.
                boolean isNeed = (Boolean) JsonUtils.getNestedValue(result.toString(), "data", "is_need");
                if (isNeed) {
                    Bitmap bitmap = ImageUtils.combineBitmaps(ImageUtils.drawableToBitmap
                                    (getResources().getDrawable(R.drawable.update0)),
                            ImageUtils.drawableToBitmap(getResources()
                                    .getDrawable(R.drawable.pic_bannerqhdq)));
                    mIbtnRight.setImageBitmap(bitmap);
                }
                break;
            case 2008:
                String is_legal = (String) JsonUtils.getNestedValue(result.toString(), "data", "is_legal");
                // Only "T" and "E" count as legal. Both forward the barcode echoed back by the
                // server. The verdict is stored in every case, so "E" makes each later scan go
                // through the server again, while "T" lets later scans skip it.
                if (!"T".equals(is_legal) && !"E".equals(is_legal)) {
                    ToastUtils.show(this, getString(R.string.dangqianshe_io5) +
                            getString(com.lihang.R.string.app_name) + getString(R.string.kefu_ri5));
                } else {
                    String code = (String) JsonUtils.getNestedValue(result.toString(), "data", "barcode");
                    handleBarcode(code);
                }
                PreferenceUtils.putString(this, "device_is_checked", is_legal);
                break;
        }
    }

    /**
     * Empty codes are ignored and CRLF pairs are removed before use. A client must be chosen
     * first, and staff details are added only in return mode, as in the camera-scan path.
     */
    private void handleBarcode(String code) {
        if (StringUtil.isNullOrEmpty(code)) {
            return;
        }
        if (code.contains("\r\n")) {
            code = code.replace("\r\n", "");
        }
        if (StringUtil.isNullOrEmpty(clientId)) {
            ToastUtils.show(this, getString(R.string.qingxianxuan_hqt));
            return;
        }
        Intent intent = new Intent(this, MPDAScanActivity.class);
        intent.putExtra("barcode", code);
        intent.putExtra("client_id", clientId);

        if (!isOrderMode) {
            intent.putExtra("staff_id", staffId);
            intent.putExtra("staff_name", staffName);
        }
        intent.putExtra("client_name", clientName);
        AppUtils.startActivityWithSlideRight(intent, this);
        Logger.d(code);
    }

    @Override
    public void networkFailure(int reqType, Object result) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static maps are cleared only when this activity is destroyed, not when it merely
        // pauses.
        pendingParams.clear();
        pendingExtras.clear();
    }

}
