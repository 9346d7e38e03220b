/*
 * Shows a full-screen card with a store logo, the share title and a QR code for qrLink, and can
 * save the card area as a JPEG. The constructor only keeps the ShareDataInfo. onCreate binds the
 * views, wires the background tap to close and the save button to capture, then fills the views.
 * The logo is loaded through a Fresco controller whose listener resizes the logo view once the
 * image's real size is known.
 */
package com.rs.dhb.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.rs.dhb.R;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.utils.BitmapSaveUtils;
import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.sm.QrCodeUtils;

import q.rorbin.badgeview.DisplayUtil;

/**
 * 分享门店二维码
 */

public class ShareStoreDialog extends Dialog {


    @BindView(R.id.layout)
    RelativeLayout layoutV;
    @BindView(R.id.layout2)
    ConstraintLayout bgLayout;
    @BindView(R.id.logo)
    SimpleDraweeView logoV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.qrImg)
    ImageView qrImgV;

    @BindView(R.id.save)
    TextView saveBtn;
    /**
     * May be null; bindData then returns early and every view keeps what the layout defines.
     */
    private ShareDataInfo shareData;

    public ShareStoreDialog(Context context, ShareDataInfo shareDataInfo) {
        super(context, R.style.Dialog_Fullscreen);
        this.shareData = shareDataInfo;
    }


    /**
     * Anchors the window at bottom-left and applies the given animation style through the window
     * attributes.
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
        setContentView(R.layout.share_dialog_layout3);
        ButterKnife.bind(this);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupListeners();
        bindData();
    }

    private void setupListeners() {
        layoutV.setOnClickListener(this::onCloseClick);
        saveBtn.setOnClickListener(this::onSaveClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }


    /**
     * Dismisses after the save attempt whatever its result; saveImage also dismisses on success,
     * so in that case dismiss runs twice.
     */
    private void onSaveClick(View view) {
        saveImage(CommonUtils.captureView(bgLayout));
        dismiss();
    }

    private void bindData() {
        if (shareData == null) return;
        // A controller is built only for a non-null picture string, which is parsed as a URI
        // unchanged.
        if (shareData.picture != null) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new BaseControllerListener() {
                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                            // The listener receives the image info as a plain Object, so it is
                            // cast to ImageInfo before sizing.
                            onLogoSet(id, (ImageInfo) imageInfo, animatable);
                        }

                        // Shrinks the logo view to fit inside 80×40 dp, keeping the aspect ratio
                        // and never enlarging. At 2 px per dp, a 400×100 image gives scaleW 0.4
                        // and scaleH 0.8, so the scale is 0.4 and the view becomes 160×40 px. A
                        // 50×20 image keeps scale 1.
                        public void onLogoSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            ViewGroup.LayoutParams layoutParams = logoV.getLayoutParams();
                            float w = imageInfo.getWidth();
                            float h = imageInfo.getHeight();
                            float maxw = DisplayUtil.dp2px(getContext(), 80f);
                            float maxh = DisplayUtil.dp2px(getContext(), 40f);
                            float scaleW = w > maxw ? maxw / w : 1;
                            float scaleH = h > maxh ? maxh / h : 1;
                            float scale = Math.min(scaleW, scaleH);
                            layoutParams.width = (int) (w * scale);
                            layoutParams.height = (int) (h * scale);
                            logoV.setLayoutParams(layoutParams);
                        }
                    })
                    .setUri(Uri.parse(shareData.picture))
                    .build();
            logoV.setController(controller);
        }

        nameV.setText(shareData.share_title);
        // Encodes qrLink as a 130 dp square, larger than the promotion dialog's 75 dp code.
        Bitmap bitmap = QrCodeUtils.createQrBitmap(shareData.qrLink, DisplayUtil.dp2px(getContext(), 130f), DisplayUtil.dp2px(getContext(), 130f));
        qrImgV.setImageBitmap(bitmap);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Names the file by Unix seconds under FileDirs.imageDir. On success the media scanner indexes
     * it, a toast confirms, and the dialog closes.
     */
    private void saveImage(Bitmap bitmap) {
        String path = FileDirs.imageDir + "/" + (System.currentTimeMillis() / 1000) + ".jpg";
        if (BitmapSaveUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG)) {
            MediaScannerConnection.scanFile(getContext(), new String[]{path}, new String[]{"image/jpeg"}, null);
            ToastUtils.showToast(getContext(), "保存成功");
            dismiss();
        }
    }
}
