/*
 * Lists the goods that scanning has added. Each row joins every option's name, count and unit into
 * one line and shows the goods picture only when picture mode is on and a picture address exists.
 * The list is held by reference, so the caller orders and refreshes it.
 */
package rs.dhb.manager.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/** The goods a scan added, newest first: name, quantities per option and, in picture mode, the picture. */
public class MScanAddAdapter extends BaseAdapter {
    private final List<MCartOfflineGoodsModel> goods;

    public MScanAddAdapter(List<MCartOfflineGoodsModel> goods) {
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_no_layout, parent, false);
        }
        // The fields are read directly from the model because it has public fields and no getters.
        MCartOfflineGoodsModel model = goods.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(model.goods_name);
        // For example, the options ("Red", 3, "box") and ("Blue", 1, null) give "Red 3box  Blue
        // 1". Options are separated by two spaces, and a blank name drops its trailing space.
        StringBuilder counts = new StringBuilder();
        // With a null optionsList the count line is set to an empty string, so a reused row does
        // not keep an earlier item's counts.
        if (model.optionsList != null) {
            for (MCartOfflineOptionsModel option : model.optionsList) {
                if (counts.length() > 0) counts.append("  ");
                if (!StringUtil.isNullOrEmpty(option.options_name)) counts.append(option.options_name).append(" ");
                counts.append(option.options_count).append(option.unit_cn == null ? "" : option.unit_cn);
            }
        }
        ((TextView) view.findViewById(R.id.tv_odmin)).setText(counts.toString());
        SimpleDraweeView image = view.findViewById(R.id.sdv_img);
        // Both conditions must hold. Otherwise the image is hidden with GONE, so a reused row
        // cannot show an earlier item's picture.
        if (model.isShowImg && !StringUtil.isNullOrEmpty(model.goods_picture)) {
            image.setVisibility(View.VISIBLE);
            image.setImageURI(Uri.parse(model.goods_picture));
        } else {
            image.setVisibility(View.GONE);
        }
        return view;
    }
}
