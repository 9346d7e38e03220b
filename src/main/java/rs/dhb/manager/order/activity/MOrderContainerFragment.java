/*
 * Hosts two order lists, normal orders and return orders, as tabs in a ViewPager linked to a
 * TabLayout, above a banner that shows how many orders are still waiting to sync. onCreateView
 * binds the views and reads the client id from the arguments, onActivityCreated builds the two
 * tabs, and onStart moves the pager to currentTab and reloads the unsynced count. Selecting a tab
 * stores its position in currentTab and tells the hosting MHomeActivity whether the return tab
 * (index 1) is showing. refresh, canGoBack and search go only to the normal-order fragment, never
 * to the return one.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.utils.DbRxUtils;
import com.rs.dhb.utils.EmptyObserver;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;

import rs.dhb.manager.adapter.OrderTabsAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 选项卡容器
 */

public class MOrderContainerFragment extends DHBFragment {
    /**
     * Used as the page name for the MobclickAgent page start and end calls in onResume and
     * onPause.
     */
    private static final String TAG = "MOrderContainerFragment";
    @BindView(R.id.vp_container)
    ViewPager mVpContainer;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    private String clientId;
    private MOrderFragment orderFragment;//一般订单
    private MOrderFragment returnFragment;//退货单

    /**
     * Index of the selected tab: 0 is normal orders and 1 is returns. It is public so callers can
     * set it before the fragment starts, because onStart applies it to the pager.
     */
    public int currentTab = 0;

    @BindView(R.id.tv_num_order_no_sync)
    TextView mTvNumOrderNoSync;
    @BindView(R.id.tv_sync_order)
    TextView mTvSyncOrder;
    @BindView(R.id.rl_order_sync)
    RelativeLayout mRlOrderSync;

    /**
     * Stores clientId under the key "clientID", which onCreateView reads back, so the two keys
     * must match.
     */
    public static MOrderContainerFragment newInstance(String clientId) {
        MOrderContainerFragment fragment = new MOrderContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientID", clientId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_order_container, null);
        ButterKnife.bind(this,view);
        // getArguments() is only non-null when the fragment was created through newInstance.
        // Creating it any other way makes this line throw.
        clientId = getArguments().getString("clientID");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onActivityCreated, so setupTabs has already set the adapter when
        // currentTab is applied here.
        mVpContainer.setCurrentItem(currentTab);

        // 订单未同步条数
        loadSyncCount();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //填充数据
        setupTabs();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void setupTabs(){
        OrderTabsAdapter orderTabsAdapter = new OrderTabsAdapter(getChildFragmentManager());

        //普通订单
        orderFragment = MOrderFragment.newInstance(null,false);
        orderTabsAdapter.addFragment(orderFragment,getString(R.string.dingdan_tfm));

        //退货单
        returnFragment = MOrderFragment.newInstance(null, true);
        orderTabsAdapter.addFragment(returnFragment, getString(R.string.tuihuodan_iqo));

        //填充
        mVpContainer.setOffscreenPageLimit(2);
        mVpContainer.setAdapter(orderTabsAdapter);
        // Creates the tabs from the adapter's page titles, so the text colors are set only after
        // this call.
        mTabLayout.setupWithViewPager(mVpContainer);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.new_black_text_color), getResources().getColor(R.color.manager_text_blue));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换选项卡的时候，记录当前选中的是哪个选项
                if (getActivity() != null){
                    currentTab = tab.getPosition();  //这个方法返回的是子选项的顺序号
                }

                // Position 1 is the return-order tab. The cast assumes the host activity is always
                // MHomeActivity.
                if (tab.getPosition() == 1) {
                    ((MHomeActivity) getActivity()).setReturnTabSelected(true);
                }else{
                    ((MHomeActivity) getActivity()).setReturnTabSelected(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Does nothing until setupTabs has created orderFragment. The return list is never refreshed
     * from here.
     */
    public void refresh(){
        if(null != orderFragment)
            orderFragment.refresh();
    }

    //手机キー戻るボタンの処理
    public boolean canGoBack(){
        // Returns true while the tabs do not exist yet; otherwise the normal-order fragment
        // decides.
        if(null != orderFragment)
            return orderFragment.canGoBack();
        return true;
    }

    public void search(String key){
        if(null != orderFragment)
            orderFragment.search(key);
    }

    /**
     * 获取待同步订单条数
     */
    private void loadSyncCount() {
        // Without managerSystemInfo there is no account id to query, so the banner is hidden and
        // no count is run.
        if (MHomeActivity.managerSystemInfo == null) {
            mRlOrderSync.setVisibility(View.GONE);
            return;
        }
        // The query arguments are the manager account id and a status string resource, passed in
        // that order to DbRxUtils.countOrders.
        String[] where = new String[]{MHomeActivity.managerSystemInfo.getAccounts_id(), getString(R.string.yitongbu_ksu)};
        DbRxUtils.countOrders(where).subscribe(new EmptyObserver() {
            @Override
            public void onNext(@NonNull Object o) {
                // The emitted item is the row count, cast to Long.
                showSyncCount((Long)o);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mRlOrderSync.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 订单未同步条数
     */
    private void showSyncCount(@NonNull Long count) {
        // Only a positive count shows the banner. For a count of 3 the label becomes the
        // daitongbu_kpv text followed by "3）".
        if (count > 0) {
            mRlOrderSync.setVisibility(View.VISIBLE);
            mTvNumOrderNoSync.setText(getString(R.string.daitongbu_kpv) + count + "）");
        } else {
            mRlOrderSync.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared static cachedItems list every time this page resumes.
        if (MHomeActivity.cachedItems != null) {
            MHomeActivity.cachedItems.clear();
        }

        //友盟页面统计
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.rl_order_sync})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_order_sync:
                // Opens the order sync screen with a slide-in-from-right transition.
                startActivity(new Intent(getActivity(), MOrdersSyncActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    public void showReturnTab(){
        currentTab = 1;
        // Needs setupTabs to have run first; before that getTabAt(1) returns null and select()
        // throws.
        mTabLayout.getTabAt(1).select();
    }

    /**
     * Returns null until setupTabs has run, and the same holds for getReturnFragment.
     */
    public MOrderFragment getOrderFragment(){
        return orderFragment;
    }

    public MOrderFragment getReturnFragment(){
        return returnFragment;
    }
}
