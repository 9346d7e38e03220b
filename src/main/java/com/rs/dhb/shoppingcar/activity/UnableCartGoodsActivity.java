/*
 * Shows the cart lines that break the order rules in a CartAdapter list, where the user can delete
 * a line or change its quantity through CartHelper. Changes come back as CartRefreshEvent posts on
 * the main thread. Each event sets the result to RESULT_OK, and delete events also drop the
 * deleted rows. The activity listens from the end of onCreate until onDestroy.
 */
package com.rs.dhb.shoppingcar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import data.dhb.CartHelper;

/**
 * The cart lines that fail the order rules (extra "data": the lines, made unselectable, as goods rows): shown
 * with the cart's own rows, where a quantity can be changed or a line deleted. Answers RESULT_OK once the cart
 * changed, so the cart reloads.
 */
public class UnableCartGoodsActivity extends DHBActivity {

    /**
     * Holds the rows shown; the event handler removes deleted lines from it.
     */
    private CartAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unable_cart_goods);
        List<NewCartResult.DataBean.ListBean> data = (List<NewCartResult.DataBean.ListBean>) getIntent().getSerializableExtra("data");
        RecyclerView rv = findViewById(R.id.unable_goods_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CartAdapter();
        adapter.setItemClickListener(new BaseCartViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only a view tagged "delete" acts here: the row at that position is turned into a
                // delete request and handed to CartHelper.
                if ("delete".equals(v.getTag())) {
                    CartHelper.confirmDeleteCartItems(UnableCartGoodsActivity.this,
                            CartDeleteReq.getCartDeleteReq(adapter.getItems().get(position)));
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onItemClickWithData(View v, int position, Object o) {
                // The adapter may pass one request or a list of them; any other object leaves the
                // list empty, so CartHelper is given nothing to add.
                List<CartRequest> list = new ArrayList<>();
                if (o instanceof CartRequest) {
                    list.add((CartRequest) o);
                } else if (o instanceof List) {
                    list = (List<CartRequest>) o;
                }
                CartHelper.addToCartAndChangeTemplate(UnableCartGoodsActivity.this, list);
            }
        });
        rv.setAdapter(adapter);
        adapter.setItems(data != null ? data : new ArrayList<>());
        // Registered only after the adapter holds its rows, since the event handler reads and
        // edits those rows.
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(CartRefreshEvent event) {
        // Any cart change, not only a delete, tells the caller to reload the cart.
        setResult(Activity.RESULT_OK);
        if (event.type == CartRefreshEvent.RefreshType.DELETE && event.data instanceof List) {
            for (Object req : (List<?>) event.data) {
                // Walks from the end so that removing a row does not move the rows still to be
                // checked. For example, with rows A, B, C and B deleted: i=2 keeps C, i=1 removes
                // B, i=0 keeps A.
                for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
                    NewCartResult.DataBean.ListBean bean = (NewCartResult.DataBean.ListBean) adapter.getItems().get(i);
                    if (bean.getCart_item_unique_id().equals(((CartDeleteReq) req).getCart_item_unique_id())) {
                        adapter.removeItem(bean);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity once it is being
        // destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
