/*
 * Draws a span's text as a label: a filled rectangle in bgColor with the text in textColor, at a
 * fixed 21dip size in the default typeface. getSize measures the text at that size on a copy of
 * the paint and adds padding so layout reserves room for the box; draw repeats the measurement on
 * the caller's paint, sizes the box from the line's top and bottom or an optional height resource,
 * and centres the text vertically. The setters take effect on the next draw.
 */
package com.rs.dhb.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import com.rs.dhb.R;

public class LabelSpan extends ReplacementSpan {
	private int textColor;
	private int bgColor;
	@android.support.annotation.DimenRes
	private int heightRes = 0;

	public LabelSpan(int bgColor, int textColor) {
		super();
		this.bgColor = bgColor;
		this.textColor = textColor;
	}

	public void setHeightRes(@android.support.annotation.DimenRes int heightRes) {
		this.heightRes = heightRes;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Paint labelPaint = new Paint(paint);
		labelPaint.setTextSize(com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_21_dip));
		labelPaint.setTypeface(Typeface.DEFAULT);
		int size = (int) labelPaint.measureText(text, start, end);
		return size + com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_16_dip);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		// Colour and style are saved so that other text drawn with this paint keeps them.
		int oldcolor = paint.getColor();
		Paint.Style oldStyle = paint.getStyle();
		paint.setTextSize(com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_21_dip));
		paint.setTypeface(Typeface.DEFAULT);

		Paint.FontMetrics fm = paint.getFontMetrics();
		float ascent = fm.top;
		float descent = fm.bottom;
		// 标签矩形的上边，原始top保留用于计算高度
		int rectTop = top + (top == 0 ? com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_8_dip) : com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_6_dip));
		float right;
		// When a character follows the span (the trailing space CommonUtils appends to a label),
		// its width is measured too, so the box covers it and the text sits centred.
		if (text.length() < (end + 1)) {
			right = x + ((int) paint.measureText(text, start, end)) + com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_16_dip);
		} else {
			right = x + ((int) paint.measureText(text, start, end + 1)) + com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_16_dip);
		}
		// With a height resource the box is exactly that tall; otherwise it spans the line height
		// less 10dip on the first line or 8dip elsewhere, e.g. at 2px per dip, top 0 and bottom 60
		// give rectTop 16 and bottom 16+40=56.
		bottom = heightRes > 0 ? (rectTop + com.rs.dhb.utils.DimenUtils.getPixelSize(heightRes)) : (rectTop + (bottom - top - (top == 0 ? com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_10_dip) : com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_8_dip))));

		RectF rectF = new RectF(x, rectTop, right, bottom);
		// Centres the text: ascent is negative, e.g. centerY 36, top -24, bottom 6 gives
		// 36+12-3=45.
		int fontBaseline = (int) (rectF.centerY() - ascent / 2 - descent / 2);

		paint.setColor(bgColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_2_dip));
		canvas.drawRect(rectF, paint);

		paint.setColor(textColor);
		paint.setStyle(oldStyle);
		// Only start to end is drawn, 8dip in from the box's left edge.
		canvas.drawText(text, start, end, x + com.rs.dhb.utils.DimenUtils.getPixelSize(R.dimen.dimen_8_dip), fontBaseline, paint);
		paint.setColor(oldcolor);
	}
}
