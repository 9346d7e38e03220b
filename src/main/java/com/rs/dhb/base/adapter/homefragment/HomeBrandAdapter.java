/*
 * Hands BaseQuickAdapter a brand list and one cell layout; the library inflates that layout for
 * each entry and calls convert to fill it, so the adapter keeps no state of its own.
 */
package com.rs.dhb.base.adapter.homefragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.home.model.HomeTopBean;

import java.util.List;

/** The home page's brand grid: one cell per brand, showing its name. */
public class HomeBrandAdapter extends BaseQuickAdapter<HomeTopBean.HomeTopData.BrandListBean, BaseViewHolder> {

    public HomeBrandAdapter(List<HomeTopBean.HomeTopData.BrandListBean> data) {
        super(R.layout.item_home_name, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopBean.HomeTopData.BrandListBean item) {
        helper.setText(R.id.tv_name, item.getBrand_name());
    }
}
