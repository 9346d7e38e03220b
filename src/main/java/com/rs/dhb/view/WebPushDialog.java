/*
 * Shows a fullscreen, non-cancelable dialog that pages through promotional banners under a circle
 * indicator, with a five-second auto-close countdown when there is a single banner. onCreate binds
 * the views and starts loadBannerImages. That method fetches, as a bitmap, each banner image whose
 * URL holds "x-oss-process" and stores it in imageCache with a size fitted to the screen margins.
 * Every banner, whether loaded, failed or skipped, reports to onImageSettled. Only when that count
 * reaches the list size are the pager, indicator and countdown set up. Tapping a page opens the
 * screen named by the banner's link type, and the close button or the countdown dismisses the
 * dialog.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.home.model.HomeTopBean;
import com.rs.dhb.home.model.WebPushBean;
import com.rs.dhb.message.activity.DetailSingleMessageActivity;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rsung.dhbplugin.utils.DensityUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class WebPushDialog extends Dialog {
    @BindView(R.id.indicator_banner)
    MagicIndicator indicatorV;
    @BindView(R.id.fgm_goods_act)
    ViewPager paggerV;
    @BindView(R.id.close_btn)
    ImageView close_btn;
    @BindView(R.id.countTime)
    TextView countTime;


    private Context context;
    private ResultCallback callback;
    private List<HomeTopBean.HomeTopData.BannerBean> banners;
    /**
     * Seconds still to show; tickCountdown counts it from 5 down to 0 and dismisses when it finds
     * 0.
     */
    private int remainingSeconds = 5;
    private Handler handler;
    private Runnable countdownTask;
    /**
     * Keyed by the trimmed image URL; a banner without an entry here shows the invalid2
     * placeholder in the pager.
     */
    private Map<String, WebPushBean> imageCache = new HashMap<>();
    /**
     * Size limits for a page image, in pixels: the screen size less 100dp of width and 200dp of
     * height, set in the constructor.
     */
    private int maxImageWidth;
    private int maxImageHeight;
    /**
     * Counts banners whose image loaded, failed or was skipped, and is compared with the banner
     * count in onImageSettled.
     */
    private int settledCount = 0;

    public WebPushDialog(Context context, ResultCallback callback, List<HomeTopBean.HomeTopData.BannerBean> banners) {
        super(context, R.style.Dialog_Fullscreen_NoTrans);
        this.context = context;
        this.callback = callback;
        this.banners = banners;
        maxImageWidth = AppUtils.screenWidth - DensityUtils.dipToPx(context, 100.0F);
        maxImageHeight = AppUtils.screenHeight - DensityUtils.dipToPx(context, 200.0F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);// 返回键不能被取消
        setCanceledOnTouchOutside(false);// 点击外部不能被取消
        setContentView(R.layout.dialog_web_push);
        ButterKnife.bind(this);
        close_btn.setOnClickListener(v -> onCloseClicked(v));
        // 先加载所有图片的尺寸信息
        loadBannerImages();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }


    /**
     * Maps the link type to a target. goods, promotion, fullgift, package and notice start app
     * screens with the item as an extra, and chain opens the item as a URI in whatever app handles
     * it. A banner lacking link or item, or with another link type, does nothing, and no case
     * dismisses the dialog.
     */
    private void onBannerClicked(HomeTopBean.HomeTopData.BannerBean banner) {
        if (StringUtil.isNullOrEmpty(banner.getLink()) || StringUtil.isNullOrEmpty(banner.getItem())) {
            return;
        }
        switch (banner.getLink()) {
            case "goods":
                Intent goods = new Intent(context, NewGoodsDetailActivity.class);
                goods.putExtra("goodsItemId", banner.getItem());
                context.startActivity(goods);
                break;
            case "chain":
                // Any exception from parsing or starting the view intent is caught and dropped, so
                // a link no app can open leaves the dialog unchanged.
                try {
                    Uri parse = Uri.parse(banner.getItem());
                    Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case "promotion":
                Intent ack = new Intent(context, SaleDetailActivity.class);
                ack.putExtra("promotion_id", banner.getItem());
                context.startActivity(ack);
                break;
            case "fullgift":
                Intent intent = new Intent(context, GoodsListActivity.class);
                intent.putExtra("full_gift_id", banner.getItem());
                context.startActivity(intent);
                break;
            case "package":
                Intent package_intent = new Intent(context, ComboDetailActivity.class);
                package_intent.putExtra("package_id", banner.getItem());
                context.startActivity(package_intent);
                break;
            case "notice":
                // 处理通知
                Intent notice = new Intent(context, DetailSingleMessageActivity.class);
                notice.putExtra("detailItem", banner.getItem());
                notice.putExtra("type", "custom");
                context.startActivity(notice);
                break;
        }
    }

    /**
     * The loads start in list order but Glide answers asynchronously, so the settled count decides
     * when the pager is ready, not the end of this loop. An image URL without "x-oss-process" is
     * never loaded here and settles at once, so such a banner has no cache entry.
     */
    private void loadBannerImages() {
        for (int i = 0; i < banners.size(); i++) {
            HomeTopBean.HomeTopData.BannerBean banner = banners.get(i);
            if (!StringUtil.isNullOrEmpty(banner.getImg()) && banner.getImg().contains("x-oss-process")) {
                int indexOf = banner.getImg().indexOf("?");
                // Everything from the first '?' on is dropped and the banner keeps the trimmed
                // URL, so the pager's later cache lookup uses the same key as the put below.
                banner.setImg(banner.getImg().substring(0, indexOf)); // 去掉裁切参数
                String imgKey = banner.getImg();
                SimpleTarget<Bitmap> targetListener = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        int finalWidth = width;
                        int finalHeight = height;
                        // The fit keeps the aspect ratio and runs in two steps: width first, then
                        // height on the already narrowed size. Example: a 1200x2400 bitmap with
                        // limits 800x1000 becomes 800x1600, then 500x1000.
                        if (width > maxImageWidth) {
                            float scale = (float) maxImageWidth / width;
                            finalWidth = (int) (width * scale);
                            finalHeight = (int) (height * scale);
                        }
                        if (finalHeight > maxImageHeight) {
                            float scale = (float) maxImageHeight / finalHeight;
                            finalWidth = (int) (finalWidth * scale);
                            finalHeight = (int) (finalHeight * scale);
                        }
                        // 存储到缓存中
                        imageCache.put(imgKey, new WebPushBean(resource, finalWidth, finalHeight));
                        // 所有banner加载完成后，初始化ViewPager
                        // The pager and countdown start only once every banner has loaded or
                        // failed, so each page sees its cached bitmap if there is one.
                        onImageSettled();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        onImageSettled();
                    }
                };
                // The bitmap arrives at its loaded size; only the layout size of the page view is
                // fitted, not the bitmap itself.
                Glide.with(getContext())
                        .asBitmap()
                        .load(banner.getImg())
                        .into(targetListener);
            } else {
                onImageSettled();
            }
        }
    }

    /**
     * With an empty banner list no call ever happens, so the pager and countdown are never set up;
     * otherwise the equality fires once, on the last report.
     */
    private void onImageSettled() {
        settledCount++;
        if (settledCount == banners.size()) {
            setupPager();
            startCountdown();
        }
    }

    /**
     * Pages are built on demand from the cache filled earlier, and the count is read from the
     * banner list each time.
     */
    private void setupPager() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // When a fitted size exists, the image view is sized to it exactly, so CENTER_CROP
                // shows the whole bitmap; otherwise the layout's own size holds the placeholder.
                String imgUrl = banners.get(position).getImg();
                WebPushBean bannerItemInfo = imageCache.get(imgUrl);
                FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_web_push, container, false);
                ImageView img = frameLayout.findViewById(R.id.web_push_img);
                // The listener captures the position, so each page opens its own banner.
                img.setOnClickListener(v -> onBannerItemClicked(position, v));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (bannerItemInfo != null) {
                    // 设置精确的宽高
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    params.width = bannerItemInfo.width;
                    params.height = bannerItemInfo.height;
                    img.setLayoutParams(params);
                    img.setImageBitmap(bannerItemInfo.bitmap);
                } else {
                    img.setImageResource(R.drawable.invalid2);
                }
                container.addView(frameLayout);
                return frameLayout;
            }

            private void onBannerItemClicked(int position, View v) {
                onBannerClicked(banners.get(position));
            }

            // The page view returned by instantiateItem is itself the key object, which is why
            // isViewFromObject compares by identity.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        paggerV.setAdapter(adapter);

        setupIndicator();
    }

    /**
     * Draws one circle per banner in #fe4600, and ViewPagerHelper keeps the selected circle in
     * step with page scrolls.
     */
    private void setupIndicator() {
        CircleNavigator circleNavigator = new CircleNavigator(this.context);
        circleNavigator.setCircleCount(this.banners.size());
        circleNavigator.setCircleColor(Color.parseColor("#fe4600"));

        indicatorV.setNavigator(circleNavigator);
        ViewPagerHelper.bind(indicatorV, paggerV);
    }

    /**
     * Makes the window wrap its content and centers it, then applies the given animation style
     * resource.
     */
    public void setWindowAnimation(int animations) {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);
        window.setWindowAnimations(animations);
        window.setAttributes(layoutParams);
    }

    /**
     * Only a single banner gets the countdown; with several banners the dialog stays until closed.
     * The first tick is posted at once, so the label appears with 5 immediately.
     */
    private void startCountdown() {
        if (this.banners.size() == 1) {
            handler = new Handler();
            countdownTask = () -> {
                tickCountdown();
            };
            handler.post(countdownTask);
        }
    }

    /**
     * Trace: the label shows 5, 4, 3, 2 and 1 at one-second steps, and the tick after 1 finds 0
     * and dismisses, about five seconds after the first tick.
     */
    private void tickCountdown() {
        if (remainingSeconds > 0) {
            countTime.setText("剩余" + remainingSeconds + "秒");
            remainingSeconds--;
            handler.postDelayed(countdownTask, 1000);
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Removing every pending message here stops a scheduled tick from running once the dialog has
     * left the window, whatever closed it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // 清除所有回调
        }
    }

}
