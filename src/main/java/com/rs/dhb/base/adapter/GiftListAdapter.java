/*
 * Inflates item_sale_gift rows for a promotion's gift list and fills in each picture, name and
 * per-rule count. Picture taps go to an optional Listener with the row position, the image view
 * and the gift's goods id. The promotion passed in supplies the base unit for gifts that have no
 * unit name of their own. The context is used only to inflate rows.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

/** The gifts of a sale promotion's detail: picture, name with spec, and how many are given per reached rule. */
public class GiftListAdapter extends BaseAdapter {
    private final List<SaleDetailResultNew.DataBean.GiftListBean> items;
    private final Context context;
    private final SaleDetailResultNew.DataBean promotion;
    /**
     * Optional; it is read at click time, so it may be set after rows are shown.
     */
    private Listener listener;

    public interface Listener {
        /**
         * Receives the tapped ImageView itself along with the gift's goods id, so the host can act
         * on that exact view.
         */
        void onPictureClick(int position, ImageView imageView, String goodsId);
    }

    public GiftListAdapter(List<SaleDetailResultNew.DataBean.GiftListBean> items, Context context,
                           SaleDetailResultNew.DataBean promotion) {
        this.items = items;
        this.context = context;
        this.promotion = promotion;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SaleDetailResultNew.DataBean.GiftListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only missing rows are inflated. A recycled view is rebound below, so each field must be
        // set on every call to avoid showing another gift's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sale_gift, parent, false);
        }
        final SaleDetailResultNew.DataBean.GiftListBean item = items.get(position);
        final SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.sale_goods_img);
        TextView nameV = (TextView) convertView.findViewById(R.id.sale_goods_name);
        TextView numberV = (TextView) convertView.findViewById(R.id.sale_goods_number);
        // Only a non-empty picture path is parsed into a Uri and handed to Fresco.
        if (!StringUtil.isEmpty(item.getGoods_picture())) {
            img.setImageURI(Uri.parse(item.getGoods_picture()));
        }
        // The spec name is appended after a space when present: goods "Tea" with options "500g"
        // shows "Tea 500g".
        nameV.setText(StringUtil.isEmpty(item.getOptions_name()) ? item.getGoods_name()
                : item.getGoods_name() + " " + item.getOptions_name());
        // Only a null units name falls back to the promotion's base unit: number 2, units null and
        // base unit "box" show "X2box".
        numberV.setText("X" + item.getNumber() + (item.getUnits_name() == null ? promotion.getBase_units() : item.getUnits_name()));
        // A new handler per bind captures this row's position, item and image view, replacing the
        // one a recycled row carried.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(position, img, item.getGoods_id());
                }
            }
        });
        return convertView;
    }
}
