/*
 * Builds a vertical list and an empty view, then hands every load to the presenter. The two sort
 * buttons drop the adapter and ask for a fresh first page under the chosen sort. The presenter
 * answers through hideLoading, showEmpty, showList and showOptionsDialog. showList makes the
 * adapter only for the first page after a sort; later pages only redraw it. sortType is read by
 * the sort buttons, the scroll listener's load-more requests and the adapter's creation, so all
 * three agree on the sort.
 */
package com.rs.dhb.quickbuy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.daggerbase.DaggerActivityHost;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.quickbuy.presenter.QuickBuyPresenter;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.List;

/**
 * The list of goods the customer ordered before, by brand or by order time, a page more as the list reaches its
 * end; rows add to the cart, open the spec dialog or the goods' detail through QuickBuyPresenter.
 */
public class QuickBuyFragment extends DHBFragment {
    QuickBuyPresenter presenter;
    private QuickBuyGoodsListAdapter adapter;
    private RecyclerView listV;
    private TextView emptyV;
    /**
     * Starts as "brand", so the first load groups by brand; every load-more sends whatever sort
     * was chosen last.
     */
    private String sortType = "brand";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_quick_buy, container, false);
        emptyV = root.findViewById(R.id.quick_buy_empty);
        listV = root.findViewById(R.id.quick_buy_rv);
        listV.setLayoutManager(new LinearLayoutManager(getContext()));
        listV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the last row is in view. The null check
                // stops load-more before the first page arrives and while a reload after a sort is
                // pending, since sortBy nulls the adapter. onScrolled can fire again while still
                // at the bottom, and each firing calls loadData.
                if (!recyclerView.canScrollVertically(1) && adapter != null) {
                    presenter.loadData(true, sortType, null, QuickBuyPresenter.TYPE_LOAD_MORE);
                }
            }
        });
        root.findViewById(R.id.quick_buy_brand).setOnClickListener(v -> sortBy("brand"));
        root.findViewById(R.id.quick_buy_time).setOnClickListener(v -> sortBy("time"));
        // The presenter has to exist before the sortBy call below, which calls presenter.loadData
        // at once.
        presenter = new QuickBuyPresenter((DaggerActivityHost) getActivity(), this);
        sortBy(sortType);
        return root;
    }

    private void sortBy(String type) {
        sortType = type;
        // Dropping the adapter makes the next showList build a new one with the new sort type
        // instead of redrawing the old rows.
        adapter = null;
        LoadingDialog.showLoading(getActivity(), "");
        presenter.loadData(true, type, null, QuickBuyPresenter.TYPE_RELOAD);
    }

    void hideLoading() {
        LoadingDialog.hideLoading();
    }

    void showEmpty() {
        emptyV.setVisibility(View.VISIBLE);
        listV.setVisibility(View.GONE);
    }

    void showList(List<GoodsItem> goods, String isEnd) {
        emptyV.setVisibility(View.GONE);
        listV.setVisibility(View.VISIBLE);
        // Built once per sort from the first page's list; later calls keep this adapter and only
        // redraw it.
        if (adapter == null) {
            adapter = presenter.createAdapter(goods, sortType);
            listV.setAdapter(adapter);
        }
        // The footer shows only when isEnd is exactly "T"; null or any other value hides it.
        adapter.setFooterShown("T".equals(isEnd));
        adapter.notifyDataSetChanged();
    }

    void showOptionsDialog(NOptionsResult.NOptionsData data, ResultCallback callback) {
        new NewAdd2SPCDialog2(data, callback, getActivity(), R.style.Dialog_Fullscreen).show();
    }

    /** Redraws the rows (after the spec dialog changed the cart). */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
