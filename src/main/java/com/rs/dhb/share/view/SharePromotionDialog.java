/*
 * Shows a full-screen promotion poster built from a ShareDataInfo and lets the user save it as a
 * JPEG. The constructor copies the data and, for dialogType 1, trims the picture list. onCreate
 * then binds the views, wires the close and save clicks, switches between multi-picture and
 * single-image views, picks the background, and fills in the text, images and QR code. Saving
 * captures bgLayout into a bitmap, writes it under FileDirs.imageDir and asks the media scanner to
 * index it.
 */
package com.rs.dhb.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.PackageShareImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.utils.BitmapSaveUtils;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.view.other.GridItemDecoration3;
import com.rsung.dhbplugin.utils.DensityUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.sm.QrCodeUtils;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DHBGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.DisplayUtil;

/**
 * 优惠活动分享
 */

public class SharePromotionDialog extends Dialog {

    @BindView(R.id.layout)
    RelativeLayout layoutV;
    @BindView(R.id.layout2)
    ConstraintLayout bgLayout;
    @BindView(R.id.title)
    AppCompatTextView titleV;
    @BindView(R.id.imgV)
    SimpleDraweeView singImgV;
    @BindView(R.id.img_lv)
    RecyclerView imgRv;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.unit)
    TextView unitV;
    @BindView(R.id.s_layout)
    LinearLayout sLayout;
    @BindView(R.id.save_price)
    TextView savePriceV;
    @BindView(R.id.goods_count)
    TextView goodsCountV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.startTime)
    TextView startTimeV;
    @BindView(R.id.endTime)
    TextView endTimeV;
    @BindView(R.id.qrImg)
    ImageView qrImgV;

    @BindView(R.id.save)
    TextView saveBtn;

    private String shareTitle;
    private List<String> pictures;
    private String price;
    private String unit;
    private String count;
    private String promotion;
    private String promotionName;
    private String qrLink;
    /**
     * Value 1 selects the multi-picture layout (grid, price, unit, saving and goods count); any
     * other value shows the single image view instead.
     */
    private int dialogType;
    private int pictureRes;
    private String picture;
    private String startTime;
    private String endTime;

    /**
     * The title falls back to a string resource and is replaced by share_title only when
     * shareDataInfo is non-null. With null data every other field keeps its default, so dialogType
     * is 0 and pictures is null.
     */
    public SharePromotionDialog(Context context, ShareDataInfo shareDataInfo) {
        super(context, R.style.Dialog_Fullscreen);
        shareTitle = AppUtils.appContext.getString(R.string.dinghuobao_xgu);
        if (shareDataInfo != null) {
            this.shareTitle = shareDataInfo.share_title;
            this.pictures = shareDataInfo.pictures;
            this.price = shareDataInfo.price;
            this.unit = shareDataInfo.unit;
            this.count = shareDataInfo.count;
            this.promotion = shareDataInfo.promotion;
            this.promotionName = shareDataInfo.promotionName;
            this.qrLink = shareDataInfo.qrLink;
            this.dialogType = shareDataInfo.dialogType;
            this.pictureRes = shareDataInfo.pictureRes;
            this.picture = shareDataInfo.picture;
            this.startTime = shareDataInfo.startTime;
            // When the text contains 年, the first five characters are dropped. If the string
            // starts with a four-digit year plus 年, exactly that prefix is removed.
            if (startTime.contains("年")) startTime = startTime.substring(5);
            this.endTime = shareDataInfo.endTime;
            if (endTime.contains("年")) endTime = endTime.substring(5);
            // Trims the list so the two-column grid gets 0, 1, 2 or 4 cells. An empty list with
            // count 3 is padded to three blanks and then cut to two. A single picture gets a blank
            // second cell. Five pictures keep the first four. An empty list with count above 4
            // stays empty, because padPictures adds nothing.
            if (dialogType == 1) {
                if (pictures == null) {
                    pictures = new ArrayList<>();
                }
                int count = NumberUtil.toDouble(shareDataInfo.count).intValue();
                if (pictures.size() == 0) {
                    padPictures(count);
                } else if (pictures.size() == 1) {
                    pictures.add("");
                }
                if (pictures.size() == 3) {
                    // subList returns a view backed by the original list, so pictures still refers
                    // to that list's storage.
                    pictures = pictures.subList(0, 2);
                } else if (pictures.size() > 4) {
                    pictures = pictures.subList(0, 4);
                }
            }
        }

    }

    /**
     * Appends blank entries until the list holds num items, but only when num is at most 4; larger
     * counts leave the list unchanged.
     */
    private void padPictures(int num) {
        if (num > 4) {
            return;
        } else {
            for (int i = pictures.size(); i < num; i++) {
                pictures.add("");
            }
        }

    }

    /**
     * Anchors the window at bottom-left and applies the given animation style; passing the fetched
     * attributes back to setAttributes applies them to the window.
     */
    public void setWindowAnim(int resId) {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        mWindow.setWindowAnimations(resId);  //添加动画
        mWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_layout2);
        // Binding must come after setContentView so the annotated views exist in the inflated
        // layout; setupListeners and bindData both read those fields.
        ButterKnife.bind(this);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupListeners();
        bindData();
    }

    private void setupListeners() {
        layoutV.setOnClickListener(this::onCloseClick);
        saveBtn.setOnClickListener(this::onSaveClick);
        boolean mType = (dialogType == 1);
        setMultiMode(mType);
        // The size check runs only in multi mode, where the constructor guarantees a non-null
        // list. After trimming, more than two pictures means exactly four, and that case switches
        // to the hb_c background.
        setBackground((mType && pictures.size() > 2));
    }

    private void onCloseClick(View view) {
        dismiss();
    }


    /**
     * Captures only bgLayout, the poster area, and dismisses whether or not the save succeeded.
     */
    private void onSaveClick(View view) {
        saveImage(CommonUtils.captureView(bgLayout));
        dismiss();
    }

    private void setMultiMode(boolean b) {
        imgRv.setVisibility(b ? View.VISIBLE : View.GONE);
        priceV.setVisibility(b ? View.VISIBLE : View.GONE);
        unitV.setVisibility(b ? View.VISIBLE : View.GONE);
        sLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        goodsCountV.setVisibility(b ? View.VISIBLE : View.GONE);
        singImgV.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    private void setBackground(boolean b) {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.hb_d);
        Drawable newDrawable;
        if (b) {
            newDrawable = getContext().getResources().getDrawable(R.drawable.hb_c);
        } else {
            newDrawable = drawable;
        }
        bgLayout.setBackground(newDrawable);
    }

    /**
     * Shrinks the title font by 2 px per step until the measured width fits within 240 dp. The
     * measurement uses at most the first 31 characters, while bindData still sets the full title.
     * Null or empty text leaves the size unchanged.
     */
    private void fitTitleText(String msg) {
        if (StringUtil.isNullOrEmpty(msg)) return;
        if (msg.length() > 31) {
            msg = msg.substring(0, 31);
        }
        float v = titleV.getPaint().measureText(msg);
        while (v > DensityUtils.dipToPx(getContext(), 240f)) {
            titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleV.getTextSize() - 2);
            v = titleV.getPaint().measureText(msg);
        }
    }

    private void bindData() {
        fitTitleText(shareTitle);
        titleV.setText(shareTitle);
        // A non-null list fills the two-column grid, which is hidden unless dialogType is 1. The
        // decoration is added only when none exists yet, so binding again does not stack extra
        // spacing.
        if (pictures != null) {//多个图片
            imgRv.setLayoutManager(new DHBGridLayoutManager(getContext(), 2));
            if (imgRv.getItemDecorationCount() <= 0)
                imgRv.addItemDecoration(new GridItemDecoration3(getContext().getResources().getDimensionPixelSize(R.dimen.dimen_15_dip)));
            PackageShareImgAdapter packageShareImgAdapter = new PackageShareImgAdapter(pictures);
            imgRv.setAdapter(packageShareImgAdapter);
        } else if (pictureRes != 0) {//一个图片
            GenericDraweeHierarchy hierarchy = singImgV.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            hierarchy.setPlaceholderImage(pictureRes);
            singImgV.setHierarchy(hierarchy);
            if (!StringUtil.isNullOrEmpty(picture))
                singImgV.setImageURI(Uri.parse(picture));
        }
        priceV.setText(price);
        // Unit, saving and goods-count texts are set only when count is non-empty; otherwise those
        // views keep their layout text.
        if (!StringUtil.isNullOrEmpty(count)) {
            unitV.setText("/" + unit);
            savePriceV.setText("¥" + promotion);
            goodsCountV.setText("共" + count + "种商品");
        }
        nameV.setText(promotionName);
        startTimeV.setText("开始："+startTime);
        endTimeV.setText("结束："+endTime);
        Bitmap bitmap = QrCodeUtils.createQrBitmap(qrLink, DisplayUtil.dp2px(getContext(), 75f), DisplayUtil.dp2px(getContext(), 75f));
        qrImgV.setImageBitmap(bitmap);
    }


    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Names the file by the current Unix time in seconds. The media scanner is notified and the
     * toast is shown only when the write reports success.
     */
    private void saveImage(Bitmap bitmap) {
        String path = FileDirs.imageDir + "/" + (System.currentTimeMillis() / 1000) + ".jpg";
        if (BitmapSaveUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG)) {
            MediaScannerConnection.scanFile(getContext(), new String[]{path}, new String[]{"image/jpeg"}, null);
            ToastUtils.showToast(getContext(), "保存成功");
        }
    }
}
