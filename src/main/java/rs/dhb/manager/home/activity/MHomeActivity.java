package rs.dhb.manager.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.custom.activity.MCustomerFragment;
import rs.dhb.manager.goods.activity.MGoodsListActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.util.RouteHelper;

/**
 * 业务员首页: the salesperson's host (customers and orders tabs, and an entry to the goods list). When it opens it loads the
 * salesperson's settings (c=SystemManager a=getSystemInfo) into managerSystemInfo, which every
 * manager screen reads. It also holds the valet cart. Started with the extra "login" = true it
 * goes to sign-in instead.
 */
public class MHomeActivity extends DHBActivity implements NetworkCallback, View.OnClickListener {

    /**
     * Tab indices also index the tabs array and form the fragment tags. The array order in
     * onCreate must match them.
     */
    public static final int TAB_CUSTOMER = 0;
    public static final int TAB_ORDER = 1;

    private static final int LOAD_SYSTEM_INFO = 902;

    /** The salesperson's settings: rights, decimals, order and stock rules, company features. */
    public static ManagerSystemInfoResult.ManagerSystemInfo managerSystemInfo;
    /** The valet cart: its goods by price id. */
    public static Map<String, MCartOfflineGoodsModel> cartGoodsMap = new LinkedHashMap<>();
    /** Goods lines put into the valet cart; while it has any, the customer and order/return mode stay. */
    public static List<Object> clientList = new ArrayList<>();
    /** Items kept between the order pages; cleared when the orders page shows again. */
    public static List<Object> cachedItems = new ArrayList<>();

    private TextView[] tabs;
    /**
     * -1 until the first showTab.
     */
    private int currentTab = -1;
    /** True while the orders page shows its returns tab. */
    private boolean returnTabSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so tabs stays null. The activity finishes instead of
        // showing tabs.
        if (goToLoginIfAsked(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_m_home);
        // This order fixes TAB_CUSTOMER as index 0 and TAB_ORDER as index 1.
        tabs = new TextView[]{(TextView) findViewById(R.id.m_home_customer), (TextView) findViewById(R.id.m_home_order)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.m_home_add_client).setOnClickListener(v -> RouteHelper.navigate("/m/client/add", null));
        findViewById(R.id.m_home_valet).setOnClickListener(v -> RouteHelper.navigate("/m/order/valet", null));
        findViewById(R.id.m_home_goods).setOnClickListener(v -> startActivity(new Intent(this, MGoodsListActivity.class)));
        ((TextView) findViewById(R.id.m_home_search)).setOnEditorActionListener((v, actionId, event) -> searchCustomers(v.getText().toString()));
        // Pages are created before the settings answer arrives, so they cannot assume
        // managerSystemInfo is set.
        showTab(TAB_CUSTOMER);
        loadSystemInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a later getIntent() see the new extras.
        setIntent(intent);
        goToLoginIfAsked(intent);
    }

    private boolean goToLoginIfAsked(Intent intent) {
        // A missing extra counts as false.
        if (intent == null || !intent.getBooleanExtra("login", false)) {
            return false;
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        return true;
    }

    private void loadSystemInfo() {
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put("c", "SystemManager");
        params.put("a", "getSystemInfo");
        params.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postFormActivity(this, this, C.BaseUrl, LOAD_SYSTEM_INFO, params);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        if (what == LOAD_SYSTEM_INFO) {
            ManagerSystemInfoResult info = JsonUtils.fromJson(result.toString(), ManagerSystemInfoResult.class);
            if (info != null && info.getData() != null) {
                managerSystemInfo = info.getData();
            }
        }
    }

    @Override
    public void networkFailure(int what, Object error) {
        // HttpRequestUtils has already shown why; the settings stay as they were.
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
                return;
            }
        }
    }

    /** The page each tab shows: the customer list and the orders. */
    Fragment fragmentForTab(int tab) {
        if (tab == TAB_ORDER) {
            return rs.dhb.manager.order.activity.MOrderContainerFragment.newInstance(null);
        }
        // An unknown index gives null. showTab then adds no page but still hides the others.
        return tab == TAB_CUSTOMER ? MCustomerFragment.newInstance() : null;
    }

    /** Shows the customers whose name, contact or phone holds the word (all of them for an empty word). */
    private boolean searchCustomers(String word) {
        showTab(TAB_CUSTOMER);
        // The customer page is found here because onCreate added it earlier. A page added only by
        // this showTab's commit would not be found yet, because commits run later.
        Fragment page = getSupportFragmentManager().findFragmentByTag(tabTag(TAB_CUSTOMER));
        if (page instanceof MCustomerFragment) {
            Map<String, String> search = new HashMap<>();
            search.put("search_content", word.trim());
            ((MCustomerFragment) page).refresh(search);
        }
        return true;
    }

    /** Shows a tab: marks it and shows its page (made once, then kept). */
    void showTab(int tab) {
        // Set even when no page can be made for the tab.
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
            tabs[i].setTextColor(getResources().getColor(i == tab ? R.color.manager_text_blue : R.color.new_black_text_color));
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Other pages are hidden, not removed, so their state and scroll position are kept.
            Fragment f = fm.findFragmentByTag(tabTag(i));
            if (f != null && i != tab) {
                ft.hide(f);
            }
        }
        Fragment shown = fm.findFragmentByTag(tabTag(tab));
        if (shown == null) {
            shown = fragmentForTab(tab);
            if (shown != null) {
                ft.add(R.id.m_home_content, shown, tabTag(tab));
            }
        } else {
            ft.show(shown);
        }
        // A tab switch after onSaveInstanceState does not throw, but the switch may be lost if
        // state is restored.
        ft.commitAllowingStateLoss();
    }

    private static String tabTag(int tab) {
        // Tags must stay stable, because restored fragments are found again by them.
        return "m_home_tab_" + tab;
    }

    /** Told by the orders page whether its returns tab is the one showing. */
    public void setReturnTabSelected(boolean selected) {
        returnTabSelected = selected;
    }

    /**
     * The unit price an option is charged at: the tier price whose range holds the quantity (in base
     * units: count times conversionNumber for container units, times base2middleRate for middle
     * units), else wholePrice.
     */
    public static double calculateChosenPrice(double wholePrice, double count, MCartOfflineOptionsModel options,
                                              String conversionNumber, String base2middleRate) {
        // With no quantity tiers the option is always charged at wholePrice.
        if (options == null || options.number_price == null || options.number_price.isEmpty()) {
            return wholePrice;
        }
        double baseCount = count;
        // A non-numeric rate, or any other units value, leaves the count as entered.
        if ("container_units".equals(options.units) && StringUtil.isNumeric(conversionNumber)) {
            baseCount = count * NumberUtil.toDouble(conversionNumber);
        } else if ("middle_units".equals(options.units) && StringUtil.isNumeric(base2middleRate)) {
            baseCount = count * NumberUtil.toDouble(base2middleRate);
        }
        for (MCartOfflineOptionsModel.NumberPrice tier : options.number_price) {
            // An empty start means 0 and an empty end means no upper limit. Both ends are
            // inclusive, and the first matching tier in list order wins, so overlapping tiers
            // resolve by order. Example: 2 container units with conversionNumber "12" give 24.
            // With tiers 1–10 at 5 and 11–(empty) at 4.5, the price is 4.5.
            double start = StringUtil.isNullOrEmpty(tier.getStart()) ? 0 : NumberUtil.toDouble(tier.getStart());
            double end = StringUtil.isNullOrEmpty(tier.getEnd()) ? Double.MAX_VALUE : NumberUtil.toDouble(tier.getEnd());
            if (baseCount >= start && baseCount <= end) {
                return NumberUtil.toDouble(tier.getPrice());
            }
        }
        // No tier holds the count, for example when it is below the first start.
        return wholePrice;
    }
}
