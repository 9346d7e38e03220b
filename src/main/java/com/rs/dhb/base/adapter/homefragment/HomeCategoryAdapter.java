/*
 * Follows the same pattern as the brand grid: BaseQuickAdapter inflates one shared cell layout for
 * each entry of the given list and calls convert, which writes only the category name, so other
 * category fields never reach the screen.
 */
package com.rs.dhb.base.adapter.homefragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.home.model.HomeTopBean;

import java.util.List;

/** The home page's category grid: one cell per category, showing its name. */
public class HomeCategoryAdapter extends BaseQuickAdapter<HomeTopBean.HomeTopData.CategoryListBean, BaseViewHolder> {

    public HomeCategoryAdapter(List<HomeTopBean.HomeTopData.CategoryListBean> data) {
        super(R.layout.item_home_name, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopBean.HomeTopData.CategoryListBean item) {
        helper.setText(R.id.tv_name, item.getCategory_name());
    }
}
