/*
 * Keeps the position data the navigator last provided and the selected index, and redraws whenever
 * either changes. onDraw paints one rounded bar per title along the bottom edge of the view.
 * Scroll progress is ignored, so the highlight jumps to the new page on selection instead of
 * sliding. Colours, height, inset and radius are read at draw time, so a later change shows at the
 * next redraw.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner's indicator: a rounded line under every title, the selected one in the select colour and
 * the others in the unselect colour.
 */
public class MyLinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<PositionData> positions = new ArrayList<>();
    private int selected;
    /**
     * Horizontal inset in pixels, taken off both ends of each title's span.
     */
    private int xOffset;
    private int lineHeight;
    private float roundRadius;
    private int selectColor;
    private int unSelectColor;

    public MyLinePagerIndicator(Context context) {
        super(context);
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < positions.size(); i++) {
            PositionData p = positions.get(i);
            // A title no wider than both insets together would give an empty or inverted bar, so
            // it is skipped. For example, with xOffset 10, a title 20 wide draws nothing and one
            // 30 wide draws a 10-pixel bar.
            if (p.width() <= 2 * xOffset) {
                continue;
            }
            paint.setColor(i == selected ? selectColor : unSelectColor);
            rect.set(p.mLeft + xOffset, getHeight() - lineHeight, p.mRight - xOffset, getHeight());
            canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The navigator's list is held as given, not copied, and replaces any earlier one.
        positions = dataList;
        invalidate();
    }
}
