/*
 * Binds a list of manager-side goods records to reusable Android list rows. getView inflates or
 * recycles a row, keeps its child views in a Holder bound by ButterKnife, and then fills in the
 * picture, title, tag strip, spec count, price, unit, goods code and sale-state label from the
 * item at that position. Picture URLs are sized to a photo width that is measured once and then
 * shared by later rows through the photoWidth field. Tags are built per position into tagCache and
 * drawn as styled TextViews. Row clicks go to the supplied listener along with the item's goods
 * id.
 */
package rs.dhb.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.OnAdapterViewClickListener;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.ImageUrlUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.model.MGoodsListResult;

public class MGoodsListAdapter extends BaseAdapter {

    private Context context;
    private List<MGoodsListResult.MGoodsListItem> goodsList;
    private OnAdapterViewClickListener clickListener;

    /**
     * Maps an adapter position to the tag list last built for that row; fillTags writes to it and
     * reads from it.
     */
    private Map<Integer, List<GoodsItem.GoodsNewType>> tagCache = new HashMap<>();
    /**
     * Zero means the photo view has not been measured yet; the first row that loads a picture sets
     * it, and every later row reuses it.
     */
    int photoWidth = 0;

    public MGoodsListAdapter(List<MGoodsListResult.MGoodsListItem> goodsList, Context context, OnAdapterViewClickListener clickListener) {
        this.context = context;
        this.goodsList = goodsList;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id; click handling gets the real goods id from the item
        // itself.
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
        View convertView;
        final Holder holder;
        // Standard view recycling: a new row is inflated and its Holder stored as the view tag,
        // while a recycled row reuses the Holder it already carries.
        if (paramView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_m_goodslist_layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            convertView = paramView;
            holder = (Holder) convertView.getTag();
        }
        final MGoodsListResult.MGoodsListItem item = goodsList.get(position);
        // 有无图片切换
        if (item.isHasPicture()) {
            holder.imgLayout.setVisibility(View.VISIBLE);

            holder.photo.setTag(item.getGoods_picture());
            if (item.getGoods_picture() != null && !item.getGoods_picture().equals("")) {
                // 先获取到View的宽度再设置图片,获取一次就可以
                if (photoWidth == 0) {
                    holder.photo.post(new Runnable() {
                        @Override
                        public void run() {
                            photoWidth = holder.photo.getMeasuredWidth();
                            // The sized URL replaces the picture value stored on the item itself.
                            item.setGoods_picture(ImageUrlUtils.buildImageUrl(item.getGoods_picture(), photoWidth, "管理端-商品"));
                            holder.photo.setImageURI(Uri.parse(item.getGoods_picture()));
                        }
                    });
                } else {
                    item.setGoods_picture(ImageUrlUtils.buildImageUrl(item.getGoods_picture(), photoWidth, "管理端-商品"));
                    holder.photo.setImageURI(Uri.parse(item.getGoods_picture()));
                }
            } else {
                // Rows whose picture string is null or empty show a placeholder drawable.
                holder.photo.setImageResource(R.drawable.invalid2);
            }
            if (StringUtil.isNullOrEmpty(item.getGoods_model())) {
                holder.title.setText(item.getGoods_name());
            } else {
                // The model is added in full-width parentheses, e.g. name "Tea" and model "500g"
                // give "Tea（500g）".
                holder.title.setText(item.getGoods_name() + "（" + item.getGoods_model() + "）");
            }
        } else {
            holder.imgLayout.setVisibility(View.GONE);

            // When the picture area is hidden, CommonUtils merges the goods type tags into the
            // title text instead.
            if (!StringUtil.isNullOrEmpty(item.getGoods_type())) {
                StringBuilder builder = new StringBuilder(item.getGoods_name());
                holder.title.setText(CommonUtils.buildGoodsTagsWithOrder(builder, null, item.getGoods_type(), item.getGoods_new_type()));
            } else {
                holder.title.setText(item.getGoods_name());
            }
        }
        //填充标签
        fillTags(position, holder.tagLayout, holder.tagGroup, null, item.getGoods_type(), item.getGoods_new_type());

        // 一品多规
        if ("T".equals(item.getOptions())) {
            // Options "T" marks a goods item with several specs; the count is followed by a
            // localized suffix, and the text is blank when the count is empty.
            holder.priceCount.setVisibility(View.VISIBLE);
            if (StringUtil.isNullOrEmpty(item.getPrice_count())) {
                holder.priceCount.setText("");
            } else {
                holder.priceCount.setText(item.getPrice_count() + AppUtils.appContext.getString(R.string.zhongguige_nq7));
            }
        } else {
            holder.priceCount.setVisibility(View.GONE);
        }

        //赋值
        holder.unit.setText(item.getBase_units());
        // The goods code is shown after a localized prefix.
        holder.goodsNumV.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + item.getGoods_num());
        holder.price.setText(item.getWhole_price());

        // 预售、售罄设置
        switch (item.getTranslation()) {
            // Translation "2" labels the button as pre-sale and "3" as sold out; any other value
            // hides the button. The cart button is hidden in all three branches.
            case "2":
                holder.shopping_car_no.setVisibility(View.VISIBLE);
                holder.shopping_car.setVisibility(View.GONE);
                holder.shopping_car_no.setText(AppUtils.appContext.getString(R.string.yushou_avd));
                break;
            case "3":
                holder.shopping_car_no.setVisibility(View.VISIBLE);
                holder.shopping_car.setVisibility(View.GONE);
                holder.shopping_car_no.setText("售罄");
                break;
            default:
                holder.shopping_car_no.setVisibility(View.GONE);
                holder.shopping_car.setVisibility(View.GONE);
                break;
        }

        // 整体item点击监听
        convertView.setOnClickListener(new ItemClickListener(convertView, position));
        return convertView;
    }

    /**
     * Builds the tag list from the three type sources, caches it under the position, and renders
     * each tag as a rounded TextView inside tagLayout, which sits in tagScroll. The scroll
     * container is hidden when there are no tags.
     */
    private void fillTags(final int position, HorizontalScrollView tagScroll, LinearLayout tagLayout, String goodsType1, String goodsType2, List<GoodsItem.GoodsNewType> goodsType3) {
        List<GoodsItem.GoodsNewType> tags = tagCache.get(position);
        // If the container has no view tag, the list is rebuilt and cached; otherwise the cached
        // entry for this position is used.
        if (tagLayout.getTag() == null) {
            tags = CommonUtils.buildGoodsTagList(goodsType1, goodsType2, goodsType3);
            tagCache.put(position, tags);
        }
        // Clearing the container stops a recycled row from showing the previous item's tags.
        // Because of this clear, the child-count check below passes whenever the list is
        // non-empty.
        tagLayout.removeAllViews();
        Log.d("setTags", position + "");
        //构造标签
        if (CollectionUtils.isEmpty(tags)) {
            tagScroll.setVisibility(View.GONE);
        } else if (tagLayout.getChildCount() == 0) {    //判断是否已创建过相同的标签
            tagScroll.setVisibility(View.VISIBLE);
            for (GoodsItem.GoodsNewType item : tags) {
                TextView tag = new TextView(context);
                tag.setText(item.getTags_name());

                // getDimensionPixelSize already returns pixels, so the size is applied as
                // COMPLEX_UNIT_PX to avoid scaling it a second time.
                tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));

                if (StringUtil.isNullOrEmpty(item.getTags_color())) {
                    tag.setTextColor(context.getResources().getColor(R.color.new_logo_text_color));
                } else {
                    String color = item.getTags_color();
                    // Colors may arrive without a hash sign, e.g. "FF6600" becomes "#FF6600"
                    // before Color.parseColor, which throws IllegalArgumentException on a string
                    // it cannot parse.
                    if (!color.contains("#")) {
                        color = "#" + color;
                    }
                    tag.setTextColor(Color.parseColor(color));
                }

                tag.setBackgroundResource(R.drawable.btn_rect_orange_round);
                tag.setPadding(context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip),
                        context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only a right margin is set, which spaces the tags apart horizontally.
                params.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
                tag.setLayoutParams(params);

                tagLayout.addView(tag);
            }
        }
    }

    /**
     * Replaces every second character of tags_name, up to count, with an icon span: "热" gives the
     * selling icon, "推" the recommend icon, and any other character the new icon. count must not
     * exceed the string length, or substring throws.
     */
    private SpannableString createTagSpans(String tags_name, int count) {
        SpannableString tagsLetters = new SpannableString(tags_name);
        Resources resources = context.getResources();
        Drawable drawable;
        for (int i = 0; i < count; i += 2) {
            // For example, "热 推" with count 3 visits i = 0 and i = 2 and skips the separator at
            // index 1.
            String s = tags_name.substring(i, i + 1);
            switch (s) {
                case "热":
                    drawable = resources.getDrawable(R.drawable.selling);
                    break;
                case "推":
                    drawable = resources.getDrawable(R.drawable.recommend);
                    break;
                default:
                    drawable = resources.getDrawable(R.drawable.xin);
                    break;
            }
            // ImageSpan draws nothing unless the drawable has bounds, so its intrinsic size is
            // used here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan image = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            tagsLetters.setSpan(image, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return tagsLetters;
    }

    /**
     * Holds the row's child views, bound once when the row is inflated, so recycled rows skip
     * findViewById.
     */
    class Holder {
        @BindView(R.id.tag_layout)
        HorizontalScrollView tagLayout;
        @BindView(R.id.tag_group)
        LinearLayout tagGroup;
        @BindView(R.id.goods_info_layout_layout)
        RelativeLayout noClickLayout;
        @BindView(R.id.goods_l_name)
        TextView title;
        @BindView(R.id.goods_l_bh)
        TextView goodsNumV;
        @BindView(R.id.goods_l_img_layout)
        RelativeLayout imgLayout;
        @BindView(R.id.goods_l_img)
        SimpleDraweeView photo;
        @BindView(R.id.goods_l_car)
        ImageButton shopping_car;
        @BindView(R.id.goods_l_car_no)
        Button shopping_car_no;
        @BindView(R.id.goods_l_price_l)
        LinearLayout priceLayout;
        @BindView(R.id.goods_l_price)
        TextView price;
        @BindView(R.id.goods_l_unit1)
        TextView unit;
        @BindView(R.id.goods_l_dgg)
        TextView priceCount;

        public Holder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

    }

    /**
     * Captures the row position when the listener is set, so the click reports the item at that
     * position in goodsList.
     */
    class ItemClickListener implements View.OnClickListener {
        View itemView;
        int position;

        public ItemClickListener(View itemView, int position) {
            this.itemView = itemView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Passes the position, the clicked view and that item's goods id to the listener given
            // to the constructor.
            clickListener.adapterViewClicked(position, v, goodsList.get(position).getGoods_id());
        }
    }
}
