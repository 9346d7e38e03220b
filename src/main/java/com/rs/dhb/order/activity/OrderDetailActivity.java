/*
 * Shows one order's details and opens related screens on top of it. The root detail fragment
 * replaces the container once. Fragments then call onPageAction with an action code, which sets
 * the title, stores a page code in currentPage and adds a new fragment on the back stack. The
 * header back button and the hardware back key pop that stack and call back(), which uses
 * currentPage to restore the previous title and page code, or leaves the activity from the root. A
 * follow request posted from the header toggles the header label when its response arrives in
 * networkSuccess.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.FragmentSwitchListener;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.BudgetDetailFragment;
import com.rs.dhb.me.activity.BudgetPictureDetailFragment;
import com.rs.dhb.me.activity.BudgetPictureListFragment;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.view.imicon.IMIconController;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情activity
 * Order detail activity.
 *
 * 初始加载订单详情主体的fragment，选择订单状态，商品清单等功能时分别产生不同的fragment，
 * 使用addToBackStack("back")加入fragment栈，后续的选项fragment
 * 就依次add到order_detail_l容器上
 * back就使用getSupportFragmentManager().popBackStack();
 *
 * 注意这里用来控制回退的变量currentPage，currentPage为0时就是订单详情主fragment
 */

public class OrderDetailActivity extends DHBActivity
        implements FragmentSwitchListener, NetworkCallback {

    /**
     * 0 orderdetail fragment
     */
    private int currentPage;

    @BindView(R.id.order_detail_back)
    ImageButton backBtn;

    @BindView(R.id.order_detail_sch)
    TextView navTitleV;

    @BindView(R.id.order_detail_right)
    TextView likeV;

    @BindView(R.id.im_container)
    FrameLayout imContainer;

    /**
     * Supplied by a fragment through setOrderData. Action 300 reads the return contact, phone and
     * address from it, so it must be set before that action.
     */
    private OrderDetailResult.OrderDetailData orderData;

    private String orderId;

    /**
     * Holds the "from" extra. When it is null or empty, back from the root just finishes; when it
     * is "push", back leads to HomeActivity.
     */
    private String fromSource;

    private static final String TAG = "OrderDetailActivity";

    /**
     * Page codes stored in currentPage. Several branches in onPageAction and back() use the same
     * numbers as literals.
     */
    private static final int TYPE_SHIPS = 1;

    private static final int TYPE_STATUS = 2;

    private static final int TYPE_GOODS = 3;

    private static final int TYPE_INVOICE = 4;

    private static final int TYPE_PAY_RECORD = 5;

    private static final int TYPE_OUT_STORE = 6;

    private static final int TYPE_GOODS_LIST = 7;

    private static final int TYPE_GOODS_BY_NUM = 8;

    private static final int TYPE_GOODS_DETAIL = 81;

    private static final int TYPE_BUDGET = 9;

    private static final int TYPE_OPERATE_LOG = 10;

    private static final int TYPE_RETURN_GOODS = 11;

    private static final int TYPE_RETURN_CONFIRM = 12;

    private static final int TYPE_RETURN_EDIT = 13;

    public static final int REFRESH_REQUEST = 14;

    private static final int TYPE_EXTRA_FILE = 15;

    private static final int TYPE_EXTRA_SHOW = 16;

    private static final int TYPE_PICTURE_LIST = 17;

    private static final int TYPE_PICTURE_DETAIL = 18;

    private static final int TYPE_BUDGET_DETAIL = 19;

    /**
     * Floating IM icon. It is hidden whenever a sub-page is added and shown again on return to the
     * root when IM is open.
     */
    private IMIconController imController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        imController = new IMIconController(this);

        // Both extras are read once. orderId is used for the root fragment and for follow
        // requests.
        fromSource = getIntent().getStringExtra("from");
        orderId = getIntent().getStringExtra("orderid");

        currentPage = 0;
        // The root fragment replaces the container without a back stack entry, so the stack holds
        // only sub-pages.
        switchFragment(OrderDetailFragment.newInstance(orderId), true);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage == 0) {
                    /*有来源时走back()，push进入的会回到首页*/

                    if (!StringUtil.isNullOrEmpty(fromSource)) {
                        back();
                    } else {
                        finish();
                    }
                } else {
                    // popBackStack only schedules the pop, so when back() runs right after it, the
                    // entry count still includes the page being left. A count of 1 therefore means
                    // the root comes next.
                    getSupportFragmentManager().popBackStack();
                    back();
                }
            }
        });

        likeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followOrder();
            }
        });

        // Deferred through the container's message queue so that the icon is shown after the view
        // is attached, and only when IM is enabled.
        imContainer.post(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isImOpen()) {
                    imController.show(imContainer);
                }
            }
        });
    }

    public void setTitle(String title) {
        navTitleV.setText(title);
    }

    /**
     * Posts c, a and a JSON val holding the channel code and the order id. 0x228 is the request
     * code that networkSuccess and networkFailure match.
     */
    private void followOrder() {
        LoadingDialog.showDialog(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("skey", AppUtils.channelCode);
        paramsMap.put("orders_id", orderId);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "followOrder");
        params.put("val", JsonUtils.toJson(paramsMap));

        HttpRequestUtils.postContextChecked(this, url, 0x228, params);
    }

    private void switchFragment(Fragment frag, boolean isNew) {
        if (isNew) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.order_detail_l, frag)
                    .commit();
        } else {

            // Sub-pages are added over the existing fragments rather than replacing them, so the
            // fragment below keeps its state. The IM icon is hidden while they show.
            imController.hide();

            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.in_from_right, R.anim.out_to_left,
                            R.anim.in_from_left, R.anim.out_to_right)
                    .add(R.id.order_detail_l, frag)
                    .addToBackStack("back")
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    public void onContainerClick(View v) {
    }

    @Override
    public void onPageAction(int action, int type, Object o) {
        Fragment frag;
        // Action codes come from the hosted fragments. type is read only for 909, and o holds the
        // action's argument, whose expected type differs from case to case.
        switch (action) {

            // 500 opens no page but still hides the follow label below.
            case 500:
                break;
            /*物流信息*/
            case 100:
                setTitle(getString(R.string.wuliuxinxi_tz6));
                currentPage = TYPE_SHIPS;
                frag = ShipsInfoFragment.newInstance(null);
                switchFragment(frag, false);
                break;
            /*订单状态*/
            case 101:
                setTitle(getString(R.string.dingdanzhuangtai_ede));
                currentPage = TYPE_STATUS;
                Map m = (Map) o;
                frag = OrderStatusFragment.newInstance(m);
                switchFragment(frag, false);
                break;
            /*进入商品清单页*/
            case 102:
                setTitle(getString(R.string.shangpinqingdan_awi));
                currentPage = TYPE_GOODS;
                frag = OrderGoodsFragment.newInstance(true, o.toString(), null, null);
                switchFragment(frag, false);
                break;
            case 103:
                currentPage = TYPE_INVOICE;
                frag = InvoiceFragment.newInstance((OrderDetailResult.OrderInvoice) o);
                switchFragment(frag, false);
                break;
            case 104:
                setTitle(getString(R.string.fukuanjilu_yks));
                currentPage = TYPE_PAY_RECORD;
                frag = PayRecordFragment.newInstance(this, (Map) o);
                switchFragment(frag, false);
                break;
            case 105:
                setTitle(getString(R.string.chukufa_mwl));
                currentPage = TYPE_OUT_STORE;
                frag = OutStoreFragment.newInstance(o.toString());
                switchFragment(frag, false);
                break;
            case 106:
                setTitle(getString(R.string.fujian_bm0));
                currentPage = 10;
                frag = OrderExtraFileFragment.newInstance(o.toString(), null, false);
                switchFragment(frag, false);
                break;
            case 405:
                setTitle(getString(R.string.shangpinqingdan_awi));
                currentPage = TYPE_GOODS_LIST;
                List goodsLists = (List) o;
                frag = OrderGoodsFragment.newInstance(false, null, null, goodsLists);
                switchFragment(frag, false);
                break;
            case 408:
                setTitle(getString(R.string.shangpinqingdan_awi));
                currentPage = TYPE_GOODS_DETAIL;
                frag = OrderGoodsFragment.newInstanceWithOption(true, false, null, o.toString(), null);
                switchFragment(frag, false);
                break;
            case 407:
                setTitle(getString(R.string.shangpinqingdan_awi));
                currentPage = TYPE_GOODS_BY_NUM;
                OrderGoodsFragment removedFrag = OrderGoodsFragment.newInstance(false, null, o.toString(), null);
                switchFragment(removedFrag, false);
                break;
            case 409:
                setTitle(getString(R.string.fujian_bm0));
                currentPage = 409;
                // A fragment is added only when o is non-null.
                if (o != null) {
                    frag = OrderExtraFileFragment.newInstance(null, (Map) o, false);
                    switchFragment(frag, false);
                }
                break;
            /*物流信息*/
            case 406:
                setTitle(getString(R.string.wuliuxinxi_tz6));
                currentPage = TYPE_BUDGET;
                frag = ShipsInfoFragment.newInstance((OrderDetailResult.OrderShipsList) o);
                switchFragment(frag, false);
                break;
            case 107:
                setTitle(getString(R.string.caozuorizhi_wnq));
                currentPage = 11;
                List logs = (List) o;
                OperateLogFragment f = new OperateLogFragment();
                f.setLogs(logs);
                switchFragment(f, false);
                break;
            case 108:
                setTitle(getString(R.string.tuihuo_c5k));
                currentPage = 12;
                String[] info = (String[]) o;
                // Expects a String array with at least two elements.
                frag = ReturnGoodsFragment.newInstance(info[0], info[1]);
                switchFragment(frag, false);
                break;
            case 909:
                setTitle(getString(R.string.xinzengfujian_cu1));
                currentPage = TYPE_EXTRA_FILE;
                String[] args = (String[]) o;
                // args[0] must parse as an int. A type of 0xffffffff, which is -1 as an int, marks
                // the update as "business_ships".
                OrderUpdateFragment fragment = OrderUpdateFragment.newInstance(Integer.parseInt(args[0]), args[1]);
                if (type == 0xffffffff) {
                    ((OrderUpdateFragment) fragment).setType("business_ships");
                }
                switchFragment(fragment, false);
                break;
            case 910:
                setTitle(getString(R.string.fujianxiangqing_zc8));
                currentPage = TYPE_EXTRA_SHOW;
                ShowExtraFragment showExtraFragment =
                        ShowExtraFragment.newInstance(o.toString());
                switchFragment(showExtraFragment, false);
                break;
            case 300:
                setTitle(getString(R.string.querentuihuo_ojx));
                currentPage = TYPE_RETURN_EDIT;
                //重新组合fragment参数并添加收货人，收货电话和地址
                Object[] reInfos = Arrays.copyOf((Object[]) o, 6);
                reInfos[3] = orderData.getReturn_address().getContact();
                reInfos[4] = orderData.getReturn_address().getPhone();
                reInfos[5] = orderData.getReturn_address().getAddress();

                ReOkReturnGoodsFragment reGoodsFragment = new ReOkReturnGoodsFragment();
                reGoodsFragment.setInfos(reInfos);
                switchFragment(reGoodsFragment, false);
                break;
            case 111:
                setTitle(getString(R.string.pingzhengtupian_zpl));
                currentPage = 17;
                List goods = (List) o;
                frag = new BudgetPictureListFragment(goods, false);
                switchFragment(frag, false);
                break;
            case 222:
                setTitle(getString(R.string.tupianxiangqing_vkl));
                currentPage = 18;
                frag = BudgetPictureDetailFragment.newInstance(o.toString());
                switchFragment(frag, false);
                break;
            case 900:
                String budgetCode = o.toString();
                currentPage = 19;
                setTitle(getString(R.string.xiangqing_uqu));
                BudgetDetailFragment budgetFragment = BudgetDetailFragment.newInstance(budgetCode, 0);
                // The activity also listens to the budget detail fragment, so that fragment's page
                // actions arrive in onPageAction too.
                budgetFragment.setListener(this);
                switchFragment(budgetFragment, false);
                break;
            default:
                break;
        }
        // The follow label belongs to the root page, so every action hides it, unknown ones
        // included. back() shows it again on return to the root.
        likeV.setVisibility(View.GONE);
    }

    @SuppressLint("RestrictedApi")
    private void back() {
        // With a "push" source the app opens HomeActivity and this activity finishes. Any other
        // non-null source finishes only from the root. The back-stack checks below still run in
        // both cases.
        if (fromSource != null) {
            if (fromSource.equals("push")) {
                AppUtils.startActivityWithSlideRight(new Intent(this, HomeActivity.class), this);
                finish();
            } else if (currentPage == 0) {
                finish();
            }
        }

        // Reaching the root restores its title, the follow label, page code 0 and, when IM is
        // open, the IM icon.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            setTitle(getString(R.string.dingdanxiangqing_t43));
            likeV.setVisibility(View.VISIBLE);
            currentPage = 0;

            if (CommonUtils.isImOpen()) {
                imController.show(imContainer);
            }
        } else {
            // Every return to a sub-page refreshes any OutStoreFragment still held by the manager,
            // so its data is current when shown again.
            refreshOutStoreFragment();
            // Maps the page being left to the one now on top. Example: leaving 7, 8 or 81 sets the
            // out-store title and code 6, and leaving 13 returns to 12 and turns the return goods
            // fragment's edit mode off. Codes not listed keep their value.
            switch (currentPage) {
                case 7:
                    setTitle(getString(R.string.chukufa_mwl));
                    currentPage = 6;
                    break;
                case 13:
                    setTitle(getString(R.string.tuihuo_c5k));
                    currentPage = 12;
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof ReturnGoodsFragment) {
                            ((ReturnGoodsFragment) fragment).setEditMode(false);
                            break;
                        }
                    }
                    break;
                case 18:
                    currentPage = 17;
                    setTitle(getString(R.string.pingzhengtupian_zpl));
                    break;
                case 19:
                    setTitle(getString(R.string.fukuanjilu_yks));
                    currentPage = 5;
                    break;
                case 81:    //商品清单可能会在这些情况下回退
                case 8:
                    setTitle(getString(R.string.chukufa_mwl));
                    currentPage = 6;
                    break;
                case 17:
                    setTitle(getString(R.string.xiangqing_uqu));
                    currentPage = 19;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Scans every fragment the manager holds, not only the top one.
     */
    private void refreshOutStoreFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof OutStoreFragment) {
                ((OutStoreFragment) fragment).refresh();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the header back button so both paths share the same navigation. Returning
            // true consumes the key.
            if (currentPage == 0) {
                /*有来源时走back()，push进入的会回到首页*/

                if (!StringUtil.isNullOrEmpty(fromSource)) {
                    back();
                } else {
                    finish();
                }
            } else {
                getSupportFragmentManager().popBackStack();
                back();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setLikeText(String s) {
        likeV.setText(s);
    }

    /**
     * Read only by the return confirmation page opened for action 300.
     */
    public void setOrderData(OrderDetailResult.OrderDetailData data) {
        orderData = data;
    }

    @Override
    public void networkSuccess(int api, Object o) {
        switch (api) {
            case 0x228:
                // The label is toggled rather than set from the response. If it reads
                // R.string.yishoucang_wp0 it switches to R.string.shoucang_h79, and otherwise to
                // the former, each with its own toast. An empty label is left unchanged.
                String s = likeV.getText().toString();
                if (!StringUtil.isNullOrEmpty(s)) {
                    if (s.equals(getString(R.string.yishoucang_wp0))) {
                        likeV.setText(getString(R.string.shoucang_h79));
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.quxiaoshoucang_c3e));
                    } else {
                        likeV.setText(getString(R.string.yishoucang_wp0));
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.shoucangchenggong_yws));
                    }
                }
                break;
        }
    }

    @Override
    public void networkFailure(int api, Object o) {
        switch (api) {
            case 0x228://收藏订单
                ToastUtils.showToast(getApplicationContext(), getString(R.string.shoucangshibai_ldz));
                break;
            default:
                break;
        }
    }
}
