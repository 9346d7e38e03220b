/*
 * Holds a single fragment in a generated container and passes every view call the presenter makes
 * straight on to it. The container id is saved and restored so that a recreated fragment finds its
 * container again.
 */
package com.rs.dhb.quickbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.daggerbase.DaggerActivityHost;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.quickbuy.view.QuickBuyFragmentView;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-buy page (re-order goods bought before), started with the extra "type" (0 = quick buy). It hosts
 * QuickBuyFragment, whose presenter is built on this screen (the view it drives) and the fragment; goodsItems is
 * the list QuickBuyPresenter fills.
 */
public class QuickBuyActivity extends DaggerActivityHost implements QuickBuyFragmentView {
    /**
     * Static, so it outlives this activity and every instance shares the one list.
     */
    public static List<GoodsItem> goodsItems = new ArrayList<>();
    int type;
    QuickBuyFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        FrameLayout root = new FrameLayout(this);
        // Reusing the saved id lets the fragment that the framework restores attach to this new
        // root.
        root.setId(savedInstanceState != null
                ? savedInstanceState.getInt("container_id", View.generateViewId()) : View.generateViewId());
        setContentView(root);
        // Lookup comes after setContentView, when the restored fragment's container exists; a
        // fresh start finds nothing and adds one.
        fragment = (QuickBuyFragment) getSupportFragmentManager().findFragmentById(root.getId());
        if (fragment == null) {
            fragment = new QuickBuyFragment();
            // commitNow adds the fragment at once, so the delegating methods below have it ready
            // when the presenter calls them.
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment sits in the root, so its id is the container id read back in onCreate.
        outState.putInt("container_id", fragment.getId());
    }

    @Override
    public void hideLoading() {
        fragment.hideLoading();
    }

    @Override
    public void showEmpty() {
        fragment.showEmpty();
    }

    @Override
    public void showList(List<GoodsItem> goods, String isEnd) {
        fragment.showList(goods, isEnd);
    }

    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData data, ResultCallback callback) {
        fragment.showOptionsDialog(data, callback);
    }

    @Override
    public void finishRefresh() {
        // A finished refresh is handled the same way as hideLoading.
        fragment.hideLoading();
    }

    @Override
    public void openGoodsDetail(Bundle extras) {
        startActivity(new Intent(this, NewGoodsDetailActivity.class).putExtras(extras));
    }

    @Override
    public void showAddCartAnimation(View imageView) {
    }
}
