/*
 * Animates by redrawing itself. Each onDraw paints the ring and the hand at the current angle,
 * then, while visible, moves the angle on and schedules the next draw.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The "waiting" mark of the pay result: a circle with a hand that turns while the view is shown. */
public class ClockCircleAnimaView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public ClockCircleAnimaView(Context context) {
        this(context, null);
    }

    public ClockCircleAnimaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF7A00"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // A sixteenth of the smaller side, at least 2 px; a 96 px view draws a 6 px ring inset by
        // that width.
        float stroke = Math.max(size / 16f, 2f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(bounds, 0, 360, false, paint);
        float c = size / 2f;
        // Subtracting 90 puts angle 0 at twelve o'clock, because screen y grows downward.
        double r = Math.toRadians(angle - 90);
        canvas.drawLine(c, c, c + (float) (Math.cos(r) * c * 0.7), c + (float) (Math.sin(r) * c * 0.7), paint);
        if (getVisibility() == VISIBLE) {
            // 6 degrees every 100 ms is one turn in 6 s; the modulo keeps angle between 0 and 354.
            angle = (angle + 6) % 360;
            postInvalidateDelayed(100);
        }
    }
}
