package com.rs.dhb.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.message.activity.MessageActivity;
import com.rs.dhb.view.ArcMenu;
import com.rsung.dhbplugin.common.BroadcastHelper;
import com.rsung.dhbplugin.common.PreferenceUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import data.dhb.CartHelper;

/**
 * 客户首页: the customer's tab host (home, category, order, cart, me), bound by
 * HomeActivity_ViewBinding. Started with the extra "login" = true it goes to sign-in instead.
 * Before restarting it, callers set AppUtils.debugFlag to land on the order tab (an order was just
 * placed) or AppUtils.networkFlag to land on the category tab (go shopping); it clears the flag.
 */
public class HomeActivity extends DHBActivity implements View.OnClickListener {

    /**
     * These are indexes into bars and parts of the fragment tags. They must follow the bars'
     * order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_ORDER = 2;
    public static final int TAB_CART = 3;
    public static final int TAB_ME = 4;

    public TextView nav_title;
    public RelativeLayout mRlTitle;
    public TextView msgBtn;
    public TextView msgPointV;
    public TextView bar_goods;
    public TextView bar_categry;
    public TextView bar_order;
    public TextView bar_cart;
    public TextView bar_me;
    public TextView line_title;
    public RelativeLayout searchLayout;
    public ImageView scanbtn;
    public RelativeLayout layout;
    public ArcMenu mArcMenu;
    public FrameLayout arcMenuLayer;
    public FrameLayout arcMenuLayout;
    public ImageView arcMenuSide;
    public ImageView arcMenuRegister;
    public ImageView arcExpandMenu;
    public RelativeLayout badge;
    public ImageView bgImg;
    public ImageView bgImg2;
    public TextView num;

    private Unbinder unbinder;
    private TextView[] bars;
    private int currentTab = TAB_HOME;
    /** The home tab's title, as the home page sets it. */
    private String homeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This returns before setContentView, so the bound views stay null while the screen
        // finishes.
        if (goToLoginIfAsked(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_home);
        unbinder = ButterKnife.bind(this);
        // This order must match the TAB_ constants: a bar's index is its tab.
        bars = new TextView[]{bar_goods, bar_categry, bar_order, bar_cart, bar_me};
        for (TextView bar : bars) {
            bar.setOnClickListener(this);
        }
        homeTitle = getString(R.string.app_name);
        arcMenuLayer.setVisibility(View.GONE);
        arcMenuLayout.setVisibility(View.GONE);
        msgPointV.setVisibility(View.GONE);
        msgBtn.setOnClickListener(this);
        scanbtn.setOnClickListener(this);
        BroadcastHelper.registerReceiver(this, "com.home.msg.budget", msgReceiver);
        setBadgeCount(0);
        resetTitleBackground();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This makes getIntent return the latest intent rather than the one that started the
        // screen.
        setIntent(intent);
        goToLoginIfAsked(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If goToLoginIfAsked already finished the screen, the tab is not shown again.
        if (isFinishing()) {
            return;
        }
        // The order flag wins when both are set; networkFlag then stays set until a later resume.
        if (AppUtils.debugFlag) {
            AppUtils.debugFlag = false;
            showTab(TAB_ORDER);
        } else if (AppUtils.networkFlag) {
            AppUtils.networkFlag = false;
            handleCategoryRedirect();
        } else {
            showTab(currentTab);
        }
    }

    @Override
    protected void onDestroy() {
        BroadcastHelper.unregisterReceiver(this, msgReceiver);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /** The extra "login" asks for sign-in again (the session ended or a guest wants an account). */
    private boolean goToLoginIfAsked(Intent intent) {
        // A null intent or a missing extra keeps the user on the home screen.
        if (intent == null || !intent.getBooleanExtra("login", false)) {
            return false;
        }
        startActivity(new Intent(this, LoginActivity.class));
        closeActivity();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == msgBtn) {
            AppUtils.startActivityWithSlideRight(new Intent(this, MessageActivity.class), this);
            return;
        }
        if (v == scanbtn) {
            startActivity(new Intent(this, com.rs.dhb.goods.activity.ScanActivity.class));
            return;
        }
        for (int i = 0; i < bars.length; i++) {
            if (bars[i] == v) {
                showTab(i);
                return;
            }
        }
    }

    /** The fragment each tab shows. */
    Fragment fragmentForTab(int tab) {
        if (tab == TAB_HOME) {
            return new com.rs.dhb.home.activity.HomeFragment();
        }
        if (tab == TAB_CATEGORY) {
            return new com.rs.dhb.categry.activity.CategoryFragment();
        }
        if (tab == TAB_ME) {
            return new com.rs.dhb.me.activity.MeFragment();
        }
        if (tab == TAB_CART) {
            return com.rs.dhb.shoppingcar.activity.CartFragment.newInstance();
        }
        if (tab == TAB_ORDER) {
            return new com.rs.dhb.order.activity.OrderListFragment();
        }
        // An unknown tab gets no fragment, and showTab then adds nothing.
        return null;
    }

    /**
     * Shows a tab (on each resume too): marks its bar, sets the title bar, shows its fragment (made once, then
     * kept) and loads the cart's goods list for it.
     */
    void showTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < bars.length; i++) {
            bars[i].setSelected(i == tab);
            bars[i].setTextColor(getResources().getColor(i == tab ? R.color.logo_color2 : R.color.new_black_text_color));
        }
        // Tabs other than home use their bar's text as the title. A tab outside 0–4 throws here.
        nav_title.setText(tab == TAB_HOME ? homeTitle : bars[tab].getText());
        nav_title.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        scanbtn.setVisibility(tab == TAB_HOME ? View.VISIBLE : View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments are hidden, not removed, so each tab keeps its state across switches.
        for (int i = 0; i < bars.length; i++) {
            Fragment f = fm.findFragmentByTag(tabTag(i));
            if (f != null && i != tab) {
                ft.hide(f);
            }
        }
        // Restored fragments keep their tags, so after recreation they are found here instead of
        // being added twice.
        Fragment shown = fm.findFragmentByTag(tabTag(tab));
        if (shown == null) {
            shown = fragmentForTab(tab);
            if (shown != null) {
                ft.add(R.id.home_content, shown, tabTag(tab));
            }
        } else {
            ft.show(shown);
        }
        // showTab also runs from onResume and clicks. This allows a commit after the state was
        // saved, at the risk of losing it on restore.
        ft.commitAllowingStateLoss();
        // Cart events are tagged with the shown page, which compares the tag with its class name; the cart
        // page loads its own list.
        String page = shown == null ? null : shown.getClass().getSimpleName();
        if (tab == TAB_CART) {
            CartHelper.sourceTag = page;
        } else {
            CartHelper.loadCartShowList(this, page);
        }
    }

    /** The message point: shown when a message comes in ("visible" absent), hidden when all are read. */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as a new message.
            msgPointV.setVisibility(intent.getBooleanExtra("visible", true) ? View.VISIBLE : View.GONE);
        }
    };

    private static String tabTag(int tab) {
        // For example, tab 3 (cart) gets "home_tab_3".
        return "home_tab_" + tab;
    }

    public void closeActivity() {
        finish();
    }

    /** The home page's title (the shop's name); shown while the home tab is on. */
    public void setNavTitle(String title) {
        // Stored even while another tab is shown, so coming back to home shows it.
        homeTitle = title;
        if (currentTab == TAB_HOME) {
            nav_title.setText(title);
        }
    }

    /** The number of goods in the cart; the badge hides at 0. */
    public void setBadgeCount(int count) {
        num.setText(String.valueOf(count));
        // Zero or a negative count hides the badge.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Title bar in the shop's colour when pref "hometitleimg" is on (the default), else plain white. */
    public void resetTitleBackground() {
        // An absent pref counts as on; only the exact text "false" gives the white bar.
        boolean colored = !"false".equals(PreferenceUtils.getString(this, "hometitleimg"));
        mRlTitle.setBackgroundColor(getResources().getColor(colored ? R.color.logo_color2 : R.color.white));
        nav_title.setTextColor(getResources().getColor(colored ? R.color.white : R.color.text_black));
    }

    /** Goes to the category tab (the empty cart's "go shopping"). */
    public void handleCategoryRedirect() {
        showTab(TAB_CATEGORY);
    }
}
