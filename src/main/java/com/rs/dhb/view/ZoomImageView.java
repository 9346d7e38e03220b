/*
 * Draws a bitmap through a Matrix inside a plain View: first fitted to the view, then moved by
 * one-finger drags and scaled by two-finger pinches between the fitted scale and four times it. A
 * touch with no movement reports a tap to the callback. onTouchEvent only updates state (mode,
 * move deltas, scale, pinch midpoint) and invalidates. onDraw then picks a drawing method by mode,
 * and those methods build the matrix and write the resulting offsets and image size back to the
 * fields. drawInitial sets minScale and scale on the first draw, so touch handling relies on a
 * draw having happened after layout supplied viewWidth and viewHeight.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rs.dhb.base.callback.ResultCallback;

public class ZoomImageView extends View {
    // 记录当前操作的状态，可选值为MODE_INIT、MODE_ZOOM_IN、MODE_ZOOM_OUT和MODE_DRAG
    private int mode = MODE_INIT;
    // 拖动过程中相邻两次触发ACTION_MOVE事件之间手指在X轴上的距离
    private float deltaX;
    // 拖动过程中相邻两次触发ACTION_MOVE事件之间手指在Y轴上的距离
    private float deltaY;
    // 上次触发ACTION_MOVE事件时的X坐标
    private float lastX = -1;
    // 上次触发ACTION_MOVE事件时的Y坐标
    private float lastY = -1;
    // 两指距离的中点横坐标
    private float midX;
    // 两指距离的中点纵坐标
    private float midY;
    // 记录上一次两指之间的距离
    private double lastDistance;
    // 用于对图片进行变换的矩阵
    private Matrix matrix = new Matrix();
    // 记录图片在矩阵上的横向偏移值
    private float translateX;
    // 记录图片在矩阵上的纵向偏移值
    private float translateY;
    // 记录图片在矩阵上的总缩放比例
    private float scale;
    // 记录图片在矩阵上的宽度
    private float imageWidth;
    // 记录图片在矩阵上的高度
    private float imageHeight;
    // 记录下整张图片缩放至适应屏幕大小的缩放值
    private float minScale;
    // 本次缩放操作的缩放值
    private float scaleRatio;
    // 记录当前是否在缩放中
    private boolean isZooming;
    // 要显示的图片
    private Bitmap bitmap;
    // 记录本次操作是否会触发单击事件
    private boolean isClick;
    // 记录当前是否已到达图片边界
    private boolean atEdge;
    /**
     * Notified with code 0 and null data when a touch ends as a tap.
     */
    private ResultCallback callback;

    public ZoomImageView(Context context) {
        super(context);
    }
    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Only stores the bitmap and redraws. The fit in drawInitial runs only while mode is still
     * MODE_INIT, and no code here sets it back, so a later bitmap keeps the current scale and
     * offsets.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }
    // 控件的宽与高
    private int viewWidth, viewHeight;

    /**
     * 布局发生变化时记录控件的宽与高
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The stored size is refreshed only when the bounds changed; otherwise it keeps its
        // earlier value.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    public void setCallBack(ResultCallback callBack) {
        this.callback = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap every event is consumed and nothing else happens.
        if (bitmap == null) return true;
        // While the image is zoomed past the fitted scale and not at a horizontal edge, the parent
        // may not take the gesture, so a scrolling parent does not move; at the fitted scale or at
        // an edge it may.
        if (minScale != scale && !atEdge) {
            getParent().requestDisallowInterceptTouchEvent(true); // 禁止所有父容器拦截触摸事件
        } else {
            getParent().requestDisallowInterceptTouchEvent(false); // 允许父容器拦截触摸事件
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    isZooming = false;
                    isClick = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL runs the same drag step as a move and then clears the last point.
                if (event.getPointerCount() == 1) {
                    // 手指移动的时候，计算手指移动的距离，并进行赋值
                    float xMove = event.getX();
                    float yMove = event.getY();
                    // -1 means there is no previous point, so the first move gives a delta of 0.
                    // The reset happens on ACTION_UP, on ACTION_CANCEL and when one of two fingers lifts.
                    if (lastX == -1 && lastY == -1) {
                        // 初始化 lastX/lastY
                        lastX = xMove;
                        lastY = yMove;
                    }
                    mode = MODE_DRAG;
                    deltaX = xMove - lastX;
                    deltaY = yMove - lastY;
                    // isClick starts true on ACTION_DOWN and is updated by moves. ACTION_UP reads
                    // the value left by the last move, or the ACTION_DOWN value if there was none.
                    isClick = deltaY == 0 && deltaX == 0 && !isZooming;
                    // A drag is stopped on an axis when it would pull an image edge inside the
                    // view. Example: view width 1000, image width 2000, translateX -900 and deltaX
                    // -200 give -1100, and 1000 + 1100 > 2000, so deltaX becomes 0 and atEdge is
                    // set.
                    if (translateX + deltaX > 0) {
                        deltaX = 0;
                        atEdge = true;
                    } else if (viewWidth - (translateX + deltaX) > imageWidth) {
                        deltaX = 0;
                        atEdge = true;
                    } else {
                        atEdge = false;
                    }
                    // 防止在垂直方向上拖出边界
                    if (translateY + deltaY > 0) {
                        deltaY = 0;
                    } else if (viewHeight - (translateY + deltaY) > imageHeight) {
                        deltaY = 0;
                    }
                    invalidate();
                    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        lastX = -1;
                        lastY = -1;
                    } else {
                        lastX = xMove;
                        lastY = yMove;
                    }
                } else if (event.getPointerCount() == 2) {
                    isClick = false;
                    // 记录下当前两点的中点
                    computeMidpoint(event);
                    // 记录下当前两点的距离
                    double distance = getFingerDistance(event);
                    // 每次双点进行移动的时候，也进行缩放的设置（小于 minScale 时不进行缩放处理）
                    if (distance > lastDistance) {
                        mode = MODE_ZOOM_IN;
                    } else {
                        mode = MODE_ZOOM_OUT;
                    }
                    // The step is skipped when zooming in at the 4x cap or zooming out at the
                    // fitted scale. lastDistance then stays unchanged, so the next ratio still
                    // measures from the last applied spread.
                    if ((mode != MODE_ZOOM_IN || scale >= minScale * 4.0f)
                            && (mode != MODE_ZOOM_OUT || scale <= minScale)) {
                        break;
                    }
                    // Example: minScale 0.5, scale 1.0, lastDistance 200 and distance 300 give
                    // ratio 1.5 and scale 1.5; a ratio that takes scale past 2.0 is cut back to
                    // 2.0.
                    scaleRatio = (float) (distance / lastDistance);
                    scale *= scaleRatio;
                    // 设置缩放比例的边界
                    if (scale > minScale * 4.0f) {
                        scale = minScale * 4.0f;
                    } else if (scale < minScale) {
                        scale = minScale;
                    }
                    invalidate();
                    lastDistance = distance;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The count includes the new pointer, so this holds when the second finger goes
                // down; a third finger sets isZooming to false.
                if (event.getPointerCount() == 2) {
                    // 当有两个手指按在屏幕上时，计算两指之间的距离
                    lastDistance = getFingerDistance(event);
                    isZooming = true;
                } else {
                    isZooming = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing the last point makes the next drag start from its own first move.
                lastX = -1;
                lastY = -1;
                if (isClick) {
                    if (callback != null) {
                        callback.callBack(0, null);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger going up, so 2 means one finger remains.
                // Clearing the last point keeps that finger's first move from jumping by the gap
                // between the two fingers.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 进行绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // MODE_INIT falls through after drawInitial, so on that path the bitmap is drawn a second
        // time with the same matrix.
        switch (mode) {
            case MODE_ZOOM_IN:
            case MODE_ZOOM_OUT:
                if (bitmap != null) {
                    drawZoomed(canvas);
                }
                break;
            case MODE_DRAG:
                if (bitmap != null) {
                    drawDragged(canvas);
                }
                break;
            case MODE_INIT:
                drawInitial(canvas);
                // 默认不写break，所以会继续执行default里面的内容
            default:
                if (bitmap != null) canvas.drawBitmap(bitmap, matrix, null);
                break;
        }
    }

    /**
     * 缩放的时候的图片绘制
     */
    private void drawZoomed(Canvas canvas) {
        matrix.reset();
        matrix.postScale(scale, scale);
        float scaledWidth = bitmap.getWidth() * scale;
        float scaledHeight = bitmap.getHeight() * scale;
        // Zooming keeps the image point under the pinch midpoint in place. Example: translateX
        // -100, ratio 2 and midX 300 give -100*2 + 300*(1-2) = -500; the point at x 300 was 400 px
        // into the image, becomes 800 px after doubling, and -500 + 800 = 300. imageWidth and
        // imageHeight still hold the previous draw's size at the centering checks.
        float newTranslateX;
        // 图片宽度小于控件宽度时，X 轴方向居中显示
        if (imageWidth < viewWidth) {
            newTranslateX = (viewWidth - scaledWidth) / 2f;
        } else {
            // 以两指的中点缩放，求出图片的新位置
            newTranslateX = translateX * scaleRatio + midX * (1 - scaleRatio);
            // 防止缩放后出现白边
            if (newTranslateX > 0) {
                newTranslateX = 0;
            } else if (viewWidth - newTranslateX > scaledWidth) {
                newTranslateX = viewWidth - scaledWidth;
            }
        }
        float newTranslateY;
        // 图片高度小于控件高度时，Y 轴方向居中显示
        if (imageHeight < viewHeight) {
            newTranslateY = (viewHeight - scaledHeight) / 2f;
        } else {
            // 以两指的中点缩放，求出图片的新位置
            newTranslateY = translateY * scaleRatio + midY * (1 - scaleRatio);
            // 防止缩放后出现白边
            if (newTranslateY > 0) {
                newTranslateY = 0;
            } else if (viewHeight - newTranslateY > scaledHeight) {
                newTranslateY = viewHeight - scaledHeight;
            }
        }
        // 缩放后对图片进行偏移，以保证缩放后中心点位置不变
        matrix.postTranslate(newTranslateX, newTranslateY);
        translateX = newTranslateX;
        translateY = newTranslateY;
        // Storing the drawn offsets and size keeps the drag limits in onTouchEvent and the next
        // zoom working from what is on screen.
        imageWidth = scaledWidth;
        imageHeight = scaledHeight;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 拖动的时候的图片绘制
     */
    private void drawDragged(Canvas canvas) {
        // The new offset is the stored offset plus the delta limited in onTouchEvent, and it
        // becomes the stored offset for the next move.
        matrix.reset();
        float translationX = translateX + deltaX;
        float translationY = translateY + deltaY;
        matrix.postScale(scale, scale);
        // 根据手指移动的距离计算出总偏移值
        matrix.postTranslate(translationX, translationY);
        translateX = translationX;
        translateY = translationY;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 初始化的时候的图片绘制
     */
    private void drawInitial(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // In the fit branch only the offset on the centered axis is set; the other keeps its
        // earlier value, which is 0 on a new view.
        matrix.reset();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // 图片大于控件时，按缩放比例较小的一边进行缩放
        if (bitmapWidth > viewWidth || bitmapHeight > viewHeight) {
            // The fit follows the side that needs the smaller ratio. For example, a 2000x1000
            // bitmap in a 1000x1500 view uses ratio 0.5, becoming 1000x500 with translateY 500.
            if (viewWidth / (bitmapWidth * 1.0f) < viewHeight / (bitmapHeight * 1.0f)) {
                float ratio = viewWidth / (bitmapWidth * 1.0f);
                matrix.postScale(ratio, ratio);
                float translateY = (viewHeight - (bitmapHeight * ratio)) / 2f;
                matrix.postTranslate(0, translateY);
                this.translateY = translateY;
                minScale = ratio;
                scale = ratio;
            } else {
                float ratio = viewHeight / (bitmapHeight * 1.0f);
                matrix.postScale(ratio, ratio);
                float translateX = (viewWidth - (bitmapWidth * ratio)) / 2f;
                matrix.postTranslate(translateX, 0);
                this.translateX = translateX;
                minScale = ratio;
                scale = ratio;
            }
            imageWidth = bitmapWidth * minScale;
            imageHeight = bitmapHeight * minScale;
        } else {
            // 图片不大于控件时，在控件中间完整显示
            float dx = (viewWidth - bitmap.getWidth()) / 2f;
            // Example: a 400x300 bitmap in a 1000x1500 view gets dx 300 and dy 600 at scale 1.
            // Because minScale is then 1, pinches can only enlarge it, up to 4x.
            float dy = (viewHeight - bitmap.getHeight()) / 2f;
            matrix.postTranslate(dx, dy);
            translateX = dx;
            translateY = dy;
            minScale = 1.0f;
            scale = 1.0f;
            imageWidth = bitmapWidth;
            imageHeight = bitmapHeight;
        }
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 计算两指之间的距离
     */
    private double getFingerDistance(MotionEvent event) {
        // Euclidean distance between the first two pointers; points (0,0) and (30,40) give 50.
        float xDistance = Math.abs(event.getX(0) - event.getX(1));
        float yDistance = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(xDistance * xDistance + yDistance * yDistance);
    }

    /**
     * Stores the midpoint of the first two pointers, which drawZoomed uses as the fixed point of
     * the zoom.
     */
    private void computeMidpoint(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        midX = (x0 + x1) / 2f;
        midY = (y0 + y1) / 2f;
    }

    // 当前是未操作状态
    private static final int MODE_INIT = 1;

    // 当前有两指进行放大
    private static final int MODE_ZOOM_IN = 2;

    // 当前有两指进行缩小
    private static final int MODE_ZOOM_OUT = 3;

    // 当前有一指进行拖动
    private static final int MODE_DRAG = 4;
}
