/*
 * Fills the rows of a promotion's goods list from SaleDetailResultNew buy items. Each bind sets
 * the picture, name, optional spec and price, restores the quantity kept on the item, and shows
 * the quantity box and add button only when status equals the in-progress string resource. Taps go
 * to the Listener: the add button with the typed quantity and the picture view, the picture with
 * the goods id.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

/**
 * The goods of a sale promotion's detail: picture, name, spec, promotion price and, while the promotion runs,
 * a quantity with an add button that hands the typed quantity to the listener.
 */
public class BuyListAdapter extends BaseAdapter {
    private final List<SaleDetailResultNew.DataBean.BuyListBean> items;
    private final String status;
    private final String type;
    private final String promotionId;
    private final Context context;
    /**
     * Optional; each click checks it for null, so taps before setListener do nothing.
     */
    private Listener listener;

    public interface Listener {
        void onAddClick(int position, String quantity, View goodsImageView);

        void onPictureClick(int position, ImageView imageView, String goodsId);
    }

    public BuyListAdapter(List<SaleDetailResultNew.DataBean.BuyListBean> items, String status, String type,
                          String promotionId, Context context) {
        this.items = items;
        this.status = status;
        this.type = type;
        this.promotionId = promotionId;
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SaleDetailResultNew.DataBean.BuyListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so everything below is reset for the current item on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sale_buy, parent, false);
        }
        final SaleDetailResultNew.DataBean.BuyListBean item = items.get(position);
        final SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.sale_goods_img);
        TextView nameV = (TextView) convertView.findViewById(R.id.sale_goods_name);
        TextView optionV = (TextView) convertView.findViewById(R.id.sale_goods_option);
        TextView priceV = (TextView) convertView.findViewById(R.id.sale_goods_price);
        final EditText numberV = (EditText) convertView.findViewById(R.id.sale_goods_number);
        TextView addV = (TextView) convertView.findViewById(R.id.sale_goods_add);

        if (!StringUtil.isEmpty(item.getGoods_picture())) {
            img.setImageURI(Uri.parse(item.getGoods_picture()));
        }
        nameV.setText(item.getGoods_name());
        optionV.setText(item.getOptions_name());
        // An empty spec hides its line instead of leaving a blank gap.
        optionV.setVisibility(StringUtil.isEmpty(item.getOptions_name()) ? View.GONE : View.VISIBLE);
        // The promotion price wins when present, else the normal goods price is shown. For
        // example, an empty promotion price, goods price 12.5 and unit box give formatPriceText of
        // 12.5 followed by /box.
        String price = StringUtil.isEmpty(item.getPromotion_price()) ? item.getGoods_price() : item.getPromotion_price();
        priceV.setText(CommonUtils.formatPriceText(price)
                + (StringUtil.isEmpty(item.getUnits_name()) ? "" : "/" + item.getUnits_name()));
        numberV.setText(item.getNumber());

        // Goods can be added only while the promotion runs.
        boolean running = context.getString(R.string.jinxingzhong_kwa).equals(status);
        numberV.setVisibility(running ? View.VISIBLE : View.GONE);
        addV.setVisibility(running ? View.VISIBLE : View.GONE);
        // Click handlers are set again on each bind because they capture this call's position,
        // item and views; a recycled row would otherwise act on its old item.
        addV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so spaces typed around the number are dropped; the text is handed on as
                // typed, without checking it is a number.
                String quantity = numberV.getText().toString().trim();
                if (listener != null) {
                    listener.onAddClick(position, quantity, img);
                }
                // Stored on the item after the listener runs, so when the row is rebound numberV
                // shows the quantity last added.
                item.setNumber(quantity);
            }
        });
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
