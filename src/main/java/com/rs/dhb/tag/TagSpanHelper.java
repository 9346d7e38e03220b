package com.rs.dhb.tag;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.view.TagSpan;
import com.rsung.dhbplugin.text.StringUtil;

/**
 * 标签帮助类
 */
public class TagSpanHelper {

    /**
     * 根据标签类型在开头插入对应文字
     */
    private static void appendTagText(StringBuilder strBuilder, String tag) {
        // Each known tag inserts its label at position 0, so the last tag in the list ends up
        // first in the text; unknown tags insert nothing.
        switch (tag) {
            case "1":
                strBuilder.insert(0, AppUtils.appContext.getString(R.string.xin_o5t));
                break;
            case "2":
                strBuilder.insert(0, AppUtils.appContext.getString(R.string.re_mij));
                break;
            case "3":
                strBuilder.insert(0, AppUtils.appContext.getString(R.string.tui_q62));
                break;
            case "100":
                strBuilder.insert(0, AppUtils.appContext.getString(R.string.cu_iez));
                break;
            default:
                break;
        }
    }

    /**
     * 给每个标签都添加占位符
     *
     * @param context    上下文
     * @param tagFlag    标记
     */
    public static SpannableStringBuilder buildTagSpans(
            Context context
            , StringBuilder strBuilder
            , String tagFlag) {
        // Labels go into strBuilder itself, so the caller's builder is modified as well as read.
        if (!StringUtil.isNullOrEmpty(tagFlag)) {
            String[] tagFlagArr = tagFlag.split(",");
            for (int i = 0; i < tagFlagArr.length; i++) {
                appendTagText(strBuilder, tagFlagArr[i]);
            }
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(strBuilder.toString());

        if (StringUtil.isNullOrEmpty(tagFlag)) {
            return spannableString;
        }

        // 标签图标

        String[] tagFlagArr = tagFlag.split(",");
        // Unknown tags inserted no label, so they get no icon and take no slot.
        int tagResId = 0;
        int placed = 0;
        TagSpan tagSpan = null;
        for (int i = 0; i < tagFlagArr.length; i++) {
            String tag = tagFlagArr[i];
            switch (tag) {
                case "1":
                    tagResId = R.drawable.tag04;
                    break;
                case "2":
                    tagResId = R.drawable.tag03;
                    break;
                case "3":
                    tagResId = R.drawable.tag01;
                    break;
                case "100":
                    tagResId = R.drawable.tag02;
                    break;
                default:
                    continue;
            }
            // 前面增加占位符
            tagSpan = new TagSpan(context, tagResId);
            // The n-th known tag is placed over characters 6n to 6n+5, which assumes every label takes 6
            // characters, including a separator. This offset is only correct if the label lengths
            // and their order match that assumption.
            spannableString.setSpan(tagSpan, placed * 6, placed * 6 + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            placed++;
        }


        return spannableString;
    }

}
