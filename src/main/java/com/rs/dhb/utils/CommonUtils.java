/*
 * Static helpers shared across the app's screens. They clear cached preferences and tokens, read
 * resources through the application context, and format timestamps, durations, prices and
 * quantities. They also build spannable text with tag labels. Number formatting reads decimal
 * accuracy from DhbApplication.configData or MHomeActivity.managerSystemInfo and falls back to a
 * default when the lookup fails. The goods tag builders turn comma-separated codes plus a prepared
 * list into GoodsItem.GoodsNewType entries, which insertTagSpans prepends one by one as LabelSpan
 * labels. The class has no fields of its own; it reads and clears static fields on AppUtils and
 * DhbApplication.
 */
package com.rs.dhb.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.push.PushManager;
import com.rs.dhb.view.DrawableIconSpan;
import com.rs.dhb.view.LabelSpan;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DecimalInputFilter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rs.dhb.manager.home.activity.MHomeActivity;

public class CommonUtils {
    /**
     * Clears the push state and the cached filter and version preferences, then clears only one
     * side. When isChannel is true that is p_skey and AppUtils.channelCode; otherwise it is
     * p_mskey and AppUtils.deviceToken. A null context returns before anything is cleared.
     */
    public static void clearLocalCache(Context appContext, boolean isChannel)
    {
        if(appContext==null)
            return;
        // Every following call uses the application context, whatever kind of context was passed
        // in.
        appContext=appContext.getApplicationContext();

        PushManager.clear();
        PreferenceUtils.remove(appContext,"budgetFilter",null);
        PreferenceUtils.remove(appContext, "order_screening", null);
        PreferenceUtils.remove(appContext,"paymentrecordFilter",null);
        PreferenceUtils.remove(appContext,"newversion",null);

        if(isChannel) {
            PreferenceUtils.remove(appContext, "p_skey",null);
            AppUtils.channelCode = null;
        }
        else {
            PreferenceUtils.remove(appContext, "p_mskey",null);
            AppUtils.deviceToken=null;
        }
    }

    /**
     * 将View从父容器中移除
     */
    public static void removeFromParent(View ChildView) {
        // A null view is a no-op.
        if (null == ChildView) {
            return;
        }
        ViewParent parent = ChildView.getParent();
        // Only a ViewGroup parent can remove a child, so a view with no parent, or with another
        // kind of parent, is left where it is.
        if (null != parent && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(ChildView);
        }
    }
    /**
     * get drawable resources by id
     */
    public static Drawable getDrawableById(int drawableId)
    {
        // The single-argument Resources.getDrawable loads the drawable with no theme, and an
        // unknown id throws Resources.NotFoundException.
        return DhbApplication.getAppContext().getResources().getDrawable(drawableId);
    }

    /**
     * get string resources by id
     */
    public static String getStringById(int stringId)
    {
        // An unknown id throws Resources.NotFoundException rather than returning null.
        return DhbApplication.getAppContext().getResources().getString(stringId);
    }

    public static String[] getStringArrayById(int resId)
    {
        return DhbApplication.getAppContext().getResources().getStringArray(resId);
    }

    public static int getColorById(int colorId)
    {
        // Reads the DhbApplication.appContext field directly instead of getAppContext(), so that
        // field must already be set when this runs.
        return DhbApplication.appContext.getResources().getColor(colorId);
    }

    public static int getDimenPixelSizeById(int resId)
    {
        // getDimensionPixelSize rounds to whole pixels, and any nonzero dimension gives at least
        // one pixel.
        return DhbApplication.getAppContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * timesamp is in seconds, not milliseconds. For example, 100 becomes a Date at 100000 ms.
     */
    public static String formatTime(long timesamp, String formatStr)
    {
        //时间戳为10位需要+000
        Date date = new Date(timesamp * 1000);
        // A new SimpleDateFormat is made on every call, so no instance is shared between threads.
        // It formats in the device's default time zone and locale, and an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);

        return sdf.format(date);
    }


    /**
     * The inverse of formatTime: parses timeStr with formatStr in the default time zone and
     * returns epoch seconds as text. In a UTC zone, "1970-01-01 00:01:40" with "yyyy-MM-dd
     * HH:mm:ss" gives "100". A null or unparsable input is printed and yields an empty string.
     */
    public static String timeStringToSeconds(String timeStr, String formatStr)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
            // The integer division drops any milliseconds rather than rounding them.
            return String.valueOf(sdf.parse(timeStr).getTime()/1000);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * times is in seconds, and the hour count is not wrapped at 24: 90000 seconds gives "25".
     */
    public static String formatHours(long times)
    {
        long hours=(times / (60 * 60) );
        return "" + hours;
    }

    public static String formatMinutes(long times)
    {
        // Gives only the minutes within the hour: 3725 seconds is 62 minutes, and 62 % 60 gives
        // "2".
        long minute=(times / 60 ) % 60;
        return "" + minute;
    }

    public static String formatDuration(Date startDate, Date endDate)
    {
        // The difference is negative when endDate is before startDate. Every field below is then
        // negative too, because Java division truncates toward zero.
        long time = endDate.getTime() - startDate.getTime();
        return formatDurationMillis(time);
    }

    private static String formatDurationMillis(long millis)
    {
        // Splits the milliseconds into days and the remainders below each unit. For example,
        // 90061000 ms gives "1 days 1 hours 1 minutes 1 seconds " with a trailing space. The
        // largest constant, 86400000, still fits in an int.
        long days = millis / (1000 * 60 * 60 * 24);
        long hours = (millis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (millis % (1000 * 60)) / 1000;
        return days + " days " + hours + " hours " + minutes + " minutes "
                + seconds + " seconds ";
    }

    /**
     * Formats to the configured price accuracy, with two decimal places as the default.
     */
    public static String formatPrice(double price){
        int priceAccuracy=2;
        try
        {
            // configData is preferred, and manager info is read only when configData is null. A
            // null managerSystemInfo or goods setting throws into the catch, leaving the default
            // of 2.
            if(DhbApplication.configData!=null)
                priceAccuracy= NumberUtil.toInt(DhbApplication.configData.getGoods_set().getPrice_accuracy());
            else
                priceAccuracy= NumberUtil.toInt(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return NumberUtil.formatDecimal(price,priceAccuracy);
    }

    /**
     * Quantities use the quantitative accuracy (numType 0).
     */
    public static String formatQuantity(String quantity)
    {
        return formatNumberText(quantity, 0);
    }

    public static String formatNumber(double number, int numType)
    {
        // Converts through Double.toString, so 3.0 arrives as "3.0", and values of 10^7 or more
        // arrive in exponent form such as "1.0E7".
        return formatNumberText(number+"", numType);
    }


    //numType: 0-数量，1-价格
    public static String formatNumberText(String numberString, int numType)
    {
        // Input that StringUtil.isNumeric rejects gives an empty string before any configuration
        // is read.
        if(!StringUtil.isNumeric(numberString))
            return "";

        // Two places is the fallback, and it is also what any numType other than 0 or 1 gets.
        int decimalLength=2;
        // Each source has its own catch, so a failure while reading it only leaves decimalLength
        // at 2.
        try{
            if(DhbApplication.configData!=null){
            	try {
            		if(numType==0)
                    decimalLength = NumberUtil.toInt(DhbApplication.configData.getGoods_set().getQuantitative_accuracy());
                else if(numType==1)
                    decimalLength = NumberUtil.toInt(DhbApplication.configData.getGoods_set().getPrice_accuracy());
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            else{
            	try {
            		if(numType==0)
                    decimalLength = NumberUtil.toInt(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy());
                else if(numType==1)
                    decimalLength = NumberUtil.toInt(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy());
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        String decimalText = NumberUtil.formatDecimal(Double.valueOf(numberString).doubleValue(), decimalLength);
        // Stripping only happens when a dot sits after the first character. Whole numbers like
        // "100" keep their zeros, and a string like ".50" is not stripped.
        if(numberString.indexOf(".")>0)
        {
            // The reluctant quantifier is anchored at the end, so all trailing zeros go: "2.500"
            // becomes "2.5", and "2.000" becomes "2." before the next line drops the dot.
            numberString = numberString.replaceAll("0+?$", "");//去掉多余的0
            numberString = numberString.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        // With accuracy 2, "1.50" is stripped to "1.5" (3 characters against 4), so "1.5" is
        // returned. If formatDecimal gives "3.14" for "3.14159", the formatted text is shorter and
        // wins.
        return numberString.length()>=decimalText.length()?decimalText:numberString;
    }

    /**
     * Uses the same shortening as formatNumberText, but always to two decimal places, with no
     * configuration lookup.
     */
    public static String formatAmount(double amount)
    {
        // String.valueOf(double) always yields a dot or an exponent. For example, 5.0 arrives as
        // "5.0" and is stripped to "5".
        String numberString=String.valueOf(amount);
        if(!StringUtil.isNumeric(numberString))
            return "";

        int decimalLength=2;

        String decimalText = NumberUtil.formatDecimal(Double.valueOf(numberString).doubleValue(), decimalLength);        
        if(numberString.indexOf(".")>0)
        {
            numberString = numberString.replaceAll("0+?$", "");//去掉多余的0
            numberString = numberString.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        return numberString.length()>=decimalText.length()?decimalText:numberString;
    }

    /**
     * textSize is a dimension resource id, not a pixel value. The size span starts at the first
     * "." (or, failing that, the first "/") and runs to the end. With neither character present,
     * start and end are equal and the span is zero-length.
     */
    public static SpannableString applyPriceSizeSpan(String priceStr, int textSize){
        if(priceStr==null)
            return new SpannableString("");
        // Numeric input is reformatted to price accuracy first, so the split index is taken from
        // the formatted text.
        if(StringUtil.isNumeric(priceStr))
            priceStr=formatNumberText(priceStr, 1);
        SpannableString tempSpan = new SpannableString(priceStr);
        int index=priceStr.length();
        // The dot is checked before the slash, so "9.9/kg" sizes ".9/kg", and "12/box" sizes
        // "/box".
        if(priceStr.contains("."))
            index=priceStr.indexOf(".");
        else if(priceStr.contains("/"))
            index=priceStr.indexOf("/");
        // An id that is not a dimension resource makes getDimensionPixelSize throw.
        tempSpan.setSpan(new AbsoluteSizeSpan(DhbApplication.appContext.getResources().getDimensionPixelSize(textSize)), index,
                priceStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return tempSpan;
    }

    /**
     * A null or empty price gives "0.00" whatever the configured accuracy is. Otherwise it uses
     * the same configData-first lookup as formatPrice.
     */
    public static String formatPriceText(String priceStr){
        if(StringUtil.isNullOrEmpty(priceStr))
            return "0.00";

        int priceAccuracy=2;
        try
        {
            if(DhbApplication.configData!=null)
                priceAccuracy= NumberUtil.toInt(DhbApplication.configData.getGoods_set().getPrice_accuracy());
            else
                priceAccuracy= NumberUtil.toInt(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return NumberUtil.formatDecimalString(priceStr, priceAccuracy);
    }

    /**
     * A resource id of 0 skips that span. Both spans cover [inclusiveStart, exclusiveEnd), which
     * must lie inside text, or setSpan throws IndexOutOfBoundsException.
     */
    public static SpannableString buildColoredSpan(String text, int inclusiveStart,
                                                   int exclusiveEnd, int colorResId, int sizeResId){
        SpannableString tempSpan = new SpannableString(text);

        if(sizeResId != 0 )
            tempSpan.setSpan(new AbsoluteSizeSpan(DhbApplication.appContext.getResources().getDimensionPixelSize(sizeResId)), inclusiveStart,
                    exclusiveEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if(colorResId != 0)
            tempSpan.setSpan(new ForegroundColorSpan(DhbApplication.appContext.getResources().getColor(colorResId)), inclusiveStart,
                    exclusiveEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return tempSpan;
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. The whole window's alpha
     * is animated over 200 ms and stays at toAlpha after the animation ends, until something sets
     * it again.
     */
    public static void fadeDecorView(Context context, float fromAlpha, float toAlpha){
        final View decorView=((Activity)context).getWindow().getDecorView();
        ValueAnimator valueAnimator=ValueAnimator.ofFloat(fromAlpha,toAlpha);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat produces boxed Float values, which this cast unboxes.
                float currentAlpha=(float)animation.getAnimatedValue();
                decorView.setAlpha(currentAlpha);
            }
        });
        valueAnimator.start();
    }

    /**
     * Matches this process's pid against ActivityManager's list of running processes, and returns
     * null when no entry matches.
     */
    public static String getCurrentProcessName(Context ctx) {
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return null;
    }

    /**
     * Manager info is read second, so when both sources have an accuracy, manager info overrides
     * configData. A non-integer accuracy string makes Integer.parseInt throw NumberFormatException
     * to the caller.
     */
    public static void setPriceInputFilter(EditText pricetext) {
        int price_accuracy=0;
        if (DhbApplication.configData != null &&  DhbApplication.configData.getGoods_set()!=null
                && !StringUtil.isNullOrEmpty(DhbApplication.configData.getGoods_set().getPrice_accuracy()))
        	price_accuracy= Integer.parseInt(DhbApplication.configData.getGoods_set().getPrice_accuracy());
        if (MHomeActivity.managerSystemInfo!=null && MHomeActivity.managerSystemInfo.getGoods_set()!=null && !StringUtil.isNullOrEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy()))
        	price_accuracy=Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy());
        
        // An accuracy of 0 allows digits only, at most 6 characters. Any other accuracy keeps the
        // current input type and uses a DecimalInputFilter instead.
        if(price_accuracy==0){
        	pricetext.setInputType(InputType.TYPE_CLASS_NUMBER);
	    	// setFilters replaces every filter already on the field, including a length limit set
	    	// in layout XML.
	    	InputFilter[] filters = {new InputFilter.LengthFilter(6)};
	    	pricetext.setFilters(filters);
	    }else{
	    	pricetext.setFilters(new InputFilter[] { new DecimalInputFilter(price_accuracy) });
	    }
    }

    /**
     * Defaults to 0 decimal places when neither source has a value, unlike formatNumberText's
     * default of 2. When both sources are set, manager info wins, as in setPriceInputFilter.
     */
    public static String formatQuantityText(String quantityStr) {
    	int quantity_accuracy=0;
        if (DhbApplication.configData != null &&  DhbApplication.configData.getGoods_set()!=null
                && !StringUtil.isNullOrEmpty(DhbApplication.configData.getGoods_set().getQuantitative_accuracy()))
        	quantity_accuracy= Integer.parseInt(DhbApplication.configData.getGoods_set().getQuantitative_accuracy());
        if (MHomeActivity.managerSystemInfo!=null && MHomeActivity.managerSystemInfo.getGoods_set()!=null && !StringUtil.isNullOrEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy()))
        	quantity_accuracy=Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy());
    	
        return NumberUtil.formatDecimalString(quantityStr, quantity_accuracy);
    }

    /**
     * Follows the same precedence and the same 0-versus-decimal split as setPriceInputFilter,
     * using quantity accuracy.
     */
    public static void setQuantityInputFilter(EditText quantitytext) {

    	int quantity_accuracy=0;
    	    	
    	if (DhbApplication.configData != null &&  DhbApplication.configData.getGoods_set()!=null
                && !StringUtil.isNullOrEmpty(DhbApplication.configData.getGoods_set().getQuantitative_accuracy()))
    		quantity_accuracy= Integer.parseInt(DhbApplication.configData.getGoods_set().getQuantitative_accuracy());    	
        if (MHomeActivity.managerSystemInfo!=null && MHomeActivity.managerSystemInfo.getGoods_set()!=null && !StringUtil.isNullOrEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy()))
        	quantity_accuracy=Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy());
                
	    if(quantity_accuracy==0){
	    	quantitytext.setInputType(InputType.TYPE_CLASS_NUMBER);
	    	InputFilter[] filters = {new InputFilter.LengthFilter(6)};
	    	quantitytext.setFilters(filters);
	    }else{
	    	quantitytext.isTextSelectable();
	    	quantitytext.setFilters(new InputFilter[] { new DecimalInputFilter(quantity_accuracy) });
	    }
    }

    /**
     * Reports pixels from the context's display metrics, which follow the current orientation.
     */
    public static int getScreenHeight(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }
    public static int getScreenWidth(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenWidth = dm.widthPixels;

        return screenWidth;
    }


    /**
     * An empty call does nothing, and a null entry in views throws NullPointerException.
     */
    public static void setViewsVisibility(int visibility, View... views)
    {
        for(int i = 0;i<views.length;i++)
            views[i].setVisibility(visibility);
    }

    public static void setCompoundDrawable(TextView textView, Drawable drawable)
    {
        // Drawables passed to setCompoundDrawables draw only within their bounds, so the bounds
        // are set to the drawable's minimum size first. The drawable goes on the left, and the
        // top, right and bottom drawables are cleared.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Collects tags_new, then the entries parsed from tags, and prepends them all. Each insertion
     * is at index 0, so the last entry ends up first. For example, tags_new [A] with tags "1,2"
     * gives the label for "2", then the label for "1", then A, before defaultText.
     */
    public static SpannableStringBuilder buildGoodsTags(StringBuilder defaultText
            , String tags, List<GoodsItem.GoodsNewType> tags_new){
        if(defaultText==null)
            defaultText=new StringBuilder("");
        // Only the plain text of defaultText is copied, so the builder starts with no spans.
        SpannableStringBuilder goodsTagSpan=new SpannableStringBuilder(defaultText.toString());
        List<GoodsItem.GoodsNewType> tagList=new ArrayList<>();
        if(tags_new!=null && tags_new.size()>0)
        {
            tagList.addAll(tags_new);
        }

        // With no tags of either kind, the plain text comes back unchanged.
        if(StringUtil.isNullOrEmpty(tags)&&tagList.size()==0)
            return goodsTagSpan;

        if(!StringUtil.isNullOrEmpty(tags)) {

            // split(",") drops trailing empty pieces but keeps inner ones, so "1,,2" also adds an
            // entry with an empty name.
            String[] tagArray=tags.split(",");
            for(int i=0;i<tagArray.length;i++)
            {
                GoodsItem.GoodsNewType tag=new GoodsItem.GoodsNewType();
                // Only the codes 1, 2, 3 and 100 get a name and colour here; any other code still
                // adds an entry, named by the raw code text and with no colour set.
                switch (tagArray[i]) {
                    case "1":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.xin_mwn));
                        // Colours are stored without a leading "#". insertTagSpans draws every
                        // label in the fixed colour #ff6645 and does not read this value.
                        tag.setTags_color("8cde56");
                        break;
                    case "2":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.jian_ia8));
                        tag.setTags_color("81c9fe");
                        break;
                    case "3":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.re_hpx));
                        tag.setTags_color("ff8e77");
                        break;
                    case "100":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.cu_ia0));
                        tag.setTags_color("fcc727");
                        break;
                    default:
                        tag.setTags_name(tagArray[i]);
                        break;
                }
                tagList.add(tag);
            }
        }


        insertTagSpans(goodsTagSpan, tagList);
        return goodsTagSpan;
    }

    /**
     * Passes 0 as the label height resource.
     */
    public static SpannableStringBuilder buildGoodsTagsWithOrder(StringBuilder defaultText, String tags, String tags_old, List<GoodsItem.GoodsNewType> tags_new){
        return buildGoodsTagsWithOrder(defaultText,tags,tags_old,tags_new,0);
    }
    /**
     * Builds the list as tags_new reversed, then the tags_old codes in order, then tags last.
     * After prepending, the text shows tags first, then tags_old in reverse, then tags_new in its
     * original order. For example, tags_new [A,B], tags_old "1,2" and tags "special" give labels
     * for special, 2, 1, A, B.
     */
    public static SpannableStringBuilder buildGoodsTagsWithOrder(StringBuilder defaultText
            , String tags, String tags_old, List<GoodsItem.GoodsNewType> tags_new, @android.support.annotation.DimenRes int maxHeight){
        if(defaultText==null)
            defaultText=new StringBuilder("");

        SpannableStringBuilder goodsTagSpan=new SpannableStringBuilder(defaultText.toString());
        List<GoodsItem.GoodsNewType> tagList=new ArrayList<>();
        if(tags_new!=null && tags_new.size()>0)
        {
            tagList.addAll(tags_new);
        }
        // The reversal cancels out the reversal caused by prepending, so tags_new labels appear in
        // their given order.
        Collections.reverse(tagList);

        if(StringUtil.isNullOrEmpty(tags_old)&&tagList.size()==0&&StringUtil.isNullOrEmpty(tags))
            return goodsTagSpan;

        boolean hasSpecialTag= !StringUtil.isNullOrEmpty(tags);
        String []tagArray;
        if(!StringUtil.isNullOrEmpty(tags_old)) {


            // The array has one extra slot when tags is present, and the loop below fills every
            // slot except that last one.
            tagArray=new String[tags_old.split(",").length+(hasSpecialTag?1:0)];
            for(int i=0;i<tagArray.length-(hasSpecialTag?1:0);i++)
            {
                tagArray[i]=tags_old.split(",")[i];
            }
            if(hasSpecialTag)
                tagArray[tagArray.length-1]=tags;


            for(int i=0;i<tagArray.length;i++)
            {
                GoodsItem.GoodsNewType tag=new GoodsItem.GoodsNewType();
                // No colour is set anywhere in this method, and the labels still use the fixed
                // colour of insertTagSpans.
                switch (tagArray[i]) {
                    case "1":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.xin_mwn));//新product
                        break;
                    case "2":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.jian_ia8));
                        break;
                    case "3":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.re_hpx));
                        break;
                    case "100":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.cu_ia0));
                        break;
                    case "special":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.tejia_kpm));
                        break;
                    case "full_gift":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.manzeng_nt6));//满赠
                        break;
                    case "buy_present":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.maizeng_z2u));//买赠
                        break;
                    case "group_buy":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.tuangou_q1r));//团购
                        break;
                    default:
                        tag.setTags_name(tagArray[i]);
                        break;
                }
                tagList.add(tag);
            }
        }
        else if(!StringUtil.isNullOrEmpty(tags)){
        	GoodsItem.GoodsNewType tag=new GoodsItem.GoodsNewType();
        	switch (tags) {
            case "special":
                tag.setTags_name(AppUtils.appContext.getString(R.string.tejia_kpm));
                break;
            case "full_gift":
                tag.setTags_name(AppUtils.appContext.getString(R.string.manzeng_nt6));//满赠
                break;
            case "buy_present":
                tag.setTags_name(AppUtils.appContext.getString(R.string.maizeng_z2u));//买赠
                break;
            case "group_buy":
                tag.setTags_name(AppUtils.appContext.getString(R.string.tuangou_q1r));//团购
                break;
            default:
                tag.setTags_name(tags);
                break;
	        }
	        tagList.add(tag);
        }


        // maxHeight goes to LabelSpan.setHeightRes for every label. The shorter overload passes 0.
        insertTagSpans(goodsTagSpan, tagList, maxHeight);
        return goodsTagSpan;
    }

    /**
     * Builds the same list order as buildGoodsTagsWithOrder but returns the list instead of text.
     * It returns null, not an empty list, when all three inputs are empty. Entries equal to
     * "special" are left out, so tags "special" alone yields an empty list.
     */
    public static  List<GoodsItem.GoodsNewType> buildGoodsTagList(String tags, String tags_old, List<GoodsItem.GoodsNewType> tags_new) {
        if(StringUtil.isNullOrEmpty(tags_old)&&CollectionUtils.isEmpty(tags_new)&&StringUtil.isNullOrEmpty(tags))
            return null;
        List<GoodsItem.GoodsNewType> tagList=new ArrayList<>();
        if(tags_new!=null && tags_new.size()>0)
        {
            tagList.addAll(tags_new);
        }
        // Reversed as in buildGoodsTagsWithOrder, so the returned list is in the order that method
        // passes to insertTagSpans.
        Collections.reverse(tagList);

        boolean hasSpecialTag= !StringUtil.isNullOrEmpty(tags);
        String []tagArray;
        if(!StringUtil.isNullOrEmpty(tags_old)) {

            tagArray=new String[tags_old.split(",").length+(hasSpecialTag?1:0)];
            for(int i=0;i<tagArray.length-(hasSpecialTag?1:0);i++)
            {
                tagArray[i]=tags_old.split(",")[i];
            }

            if(hasSpecialTag)
                tagArray[tagArray.length-1]=tags;

            for(int i=0;i<tagArray.length;i++) {
                // This skip drops "special" whether it came from tags_old or was appended from
                // tags.
                if("special".equals(tagArray[i]))
                    continue;
                GoodsItem.GoodsNewType tag=new GoodsItem.GoodsNewType();
                switch (tagArray[i]) {
                    case "1":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.xin_mwn));
                        break;
                    case "2":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.jian_ia8));
                        break;
                    case "3":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.re_hpx));
                        break;
                    case "100":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.cu_ia0));
                        break;
                    case "special":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.tejia_kpm));
                        break;
                    case "full_gift":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.manzeng_nt6));//满赠
                        break;
                    case "buy_present":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.maizeng_z2u));//买赠
                        break;
                    case "group_buy":
                        tag.setTags_name(AppUtils.appContext.getString(R.string.tuangou_q1r));//团购
                        break;
                    default:
                        tag.setTags_name(tagArray[i]);
                        break;
                }

                tagList.add(tag);
            }
        }
        else if(!StringUtil.isNullOrEmpty(tags) && !"special".equals(tags)) {
            GoodsItem.GoodsNewType tag=new GoodsItem.GoodsNewType();
            switch (tags) {
                case "special":
                    tag.setTags_name(AppUtils.appContext.getString(R.string.tejia_kpm));
                    break;
                case "full_gift":
                    tag.setTags_name(AppUtils.appContext.getString(R.string.manzeng_nt6));//满赠
                    break;
                case "buy_present":
                    tag.setTags_name(AppUtils.appContext.getString(R.string.maizeng_z2u));//买赠
                    break;
                case "group_buy":
                    tag.setTags_name(AppUtils.appContext.getString(R.string.tuangou_q1r));//团购
                    break;
                default:
                    tag.setTags_name(tags);
                    break;
            }
            tagList.add(tag);
        }
        return tagList;
    }

    /**
     * Passes 0 as the height resource.
     */
    private static void insertTagSpans(SpannableStringBuilder builder, List<GoodsItem.GoodsNewType> tagList) {
        insertTagSpans(builder, tagList, 0);
    }

    /**
     * Each tag is inserted as " name " at index 0, pushing earlier tags and their spans to the
     * right. The spans cover [0, name length + 1), the leading space plus the name but not the
     * trailing space. For example, "AB" becomes " AB " with spans over " AB". Flag 33 equals
     * Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private static void insertTagSpans(SpannableStringBuilder builder, List<GoodsItem.GoodsNewType> tagList, @android.support.annotation.DimenRes int maxHeight) {
        if(tagList.size()>0) {
            for (int i = 0; i < tagList.size(); i++) {
                // The same fixed colour is passed for both arguments.
                LabelSpan tagSpan = new LabelSpan(Color.parseColor("#ff6645"), Color.parseColor("#ff6645"));
                builder.insert(0, " " + tagList.get(i).getTags_name() + " ");
                builder.setSpan(new RelativeSizeSpan(0.9f), 0,
                        tagList.get(i).getTags_name().length() + 1, 33);
                builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                        tagList.get(i).getTags_name().length() + 1, 33);
                // If setHeightRes or setSpan throws, the exception is printed, and that tag keeps
                // only its size and colour spans.
                try {
                    tagSpan.setHeightRes(maxHeight);
                    builder.setSpan(tagSpan, 0,
                            tagList.get(i).getTags_name().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Prepends each string in tags, so later entries appear first. Unlike the goods tags, the
     * colours and height resource come from the caller.
     */
    public static Spanned buildTextTags(String defaultText
            , List<String> tags, int tagTextColor, int tagBgColor, @android.support.annotation.DimenRes int tagHeightResId) {
        SpannableStringBuilder defaultSpan = new SpannableStringBuilder(defaultText);
        insertTextTags(defaultSpan, tags, tagTextColor, tagBgColor, tagHeightResId);
        return defaultSpan;
    }
    /**
     * Each entry is inserted at index 0 with one space before it and two after, and its spans are
     * set only when the list is non-empty.
     */
    private static void insertTextTags(SpannableStringBuilder builder, List<String> strList, int tagTextColor, int tagBgColor, @android.support.annotation.DimenRes int tagHeightResId) {
        if(strList.size()>0) {
            for (int i = 0; i < strList.size(); i++) {
                LabelSpan tagSpan = new LabelSpan(tagBgColor, tagTextColor);
                builder.insert(0, " " + strList.get(i) + "  ");
                builder.setSpan(new RelativeSizeSpan(0.8f), 0, 3, 33);
                builder.setSpan(new ForegroundColorSpan(tagTextColor), 0,3, 33);
                try {
                    tagSpan.setHeightRes(tagHeightResId);
                    builder.setSpan(tagSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * False when the configuration or its IM settings are null; only the exact value "T" counts as
     * open.
     */
    public static boolean isImOpen(){
        return DhbApplication.configData!=null &&
                DhbApplication.configData.getIm_set()!=null &&
                "T".equals(DhbApplication.configData.getIm_set().getIm_open());
    }

    /**
     * Returns null for a null view or one with zero width or height, such as a view not yet laid
     * out. The bitmap uses 4 bytes per pixel, so a 1080×1920 view takes 8294400 bytes, and the
     * caller owns it.
     */
    public static Bitmap captureView(View view){
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bt = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                                        Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bt);
        // The view draws itself, background included, at the bitmap's origin.
        view.draw(c);
        return bt;
    }


    /**
     * Reads the process name from the kernel. trim drops the trailing NUL padding that follows it.
     * On a read error (e.g. a host without this process's /proc entry) the framework's name is used
     * from API 28, else null.
     */
    public static String getProcessName() {
        int pid = android.os.Process.myPid();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            // readLine returns null for an empty file. In that case null is returned from inside
            // the try, and the API 28 fallback below is not used.
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The finally block closes the reader on the return path and on the failure path
            // alike.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return android.os.Build.VERSION.SDK_INT >= 28 ? android.app.Application.getProcessName() : null;
    }

    /**
     * Null text or an iconResId of -1 sets the plain text with no icon. Otherwise a space is
     * prepended to carry the icon span, so the icon sits before the text.
     */
    public static void setTextWithIcon(TextView textView, String payText, int iconResId) {
        if(payText==null||iconResId==-1) {
            textView.setText(payText);
            return;
        }
        SpannableString spanStr = new SpannableString(" "+payText);
        Drawable localDrawable = CommonUtils.getDrawableById(iconResId);
        // The drawable gets bounds at its minimum size before the span uses it.
        localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
        spanStr.setSpan(new DrawableIconSpan(localDrawable), 0, 1,1);
        textView.setText(spanStr);
    }


    /**
     * A thread with no Looper gets null from myLooper, so this is false there as well as on other
     * Looper threads.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * RxView.clicks installs its own OnClickListener on the view, replacing any other.
     * throttleFirst lets the first click through and drops the rest for 300 ms: clicks at 0, 100
     * and 350 ms deliver the ones at 0 and 350. The Disposable from subscribe is not kept here.
     */
    public static void setDebouncedClickListener(View view, io.reactivex.functions.Consumer consumer){
        com.jakewharton.rxbinding2.view.RxView.clicks(view)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }
}
