/*
 * Stand-in for com.jaygoo.widget's RangeSeekBar (not served by any registry here): a small
 * two-thumb range bar. setRange sets the bounds, setValue the selection; both thumbs can be
 * dragged, and every change of the selection, from code or touch, is reported in range units.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * This stub is much smaller than the library's bar, which also offers a single-thumb mode, steps,
 * tick marks and indicators: it draws only a grey track, a blue selection and two circle thumbs. A
 * press takes the nearer thumb, and each drag turns x back into range units, clamped so the thumbs
 * never cross. setRange throws unless max is above min, and then selects the whole range.
 */
public class RangeSeekBar extends View {

    private static final int TRACK_COLOR = 0xFFBDBDBD;
    private static final int SELECTION_COLOR = 0xFF2196F3;
    private static final int PRESSED_COLOR = 0xFF0D47A1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    private float min = 0;
    private float max = 100;
    private float leftValue = 0;
    private float rightValue = 100;
    // 0 while no thumb is held, -1 the left thumb, 1 the right one
    private int heldThumb;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the bounds and selects all of them. Throws IllegalArgumentException unless max > min.
     */
    public void setRange(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min: " + min + ", " + max);
        }
        this.min = min;
        this.max = max;
        leftValue = min;
        rightValue = max;
        invalidate();
    }

    /**
     * Selects left..right, kept within the bounds, and reports it to the listener.
     */
    public void setValue(float leftValue, float rightValue) {
        this.leftValue = clamp(Math.min(leftValue, rightValue), min, max);
        this.rightValue = clamp(Math.max(leftValue, rightValue), min, max);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, this.leftValue, this.rightValue, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float leftX = toX(leftValue);
        float rightX = toX(rightValue);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(TRACK_COLOR);
        canvas.drawLine(toX(min), y, toX(max), y, paint);
        paint.setColor(SELECTION_COLOR);
        canvas.drawLine(leftX, y, rightX, y, paint);
        paint.setColor(heldThumb < 0 ? PRESSED_COLOR : SELECTION_COLOR);
        canvas.drawCircle(leftX, y, thumbRadius, paint);
        paint.setColor(heldThumb > 0 ? PRESSED_COLOR : SELECTION_COLOR);
        canvas.drawCircle(rightX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb is taken; on a tie, the one the touch lies beyond
                float toLeft = Math.abs(x - toX(leftValue));
                float toRight = Math.abs(x - toX(rightValue));
                heldThumb = toLeft < toRight || (toLeft == toRight && x < toX(leftValue)) ? -1 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, heldThumb < 0);
                }
                moveHeldThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveHeldThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (heldThumb != 0) {
                    boolean isLeft = heldThumb < 0;
                    heldThumb = 0;
                    invalidate();
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, isLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveHeldThumb(float x) {
        if (heldThumb == 0) {
            return;
        }
        float value = min + (x - toX(min)) / (toX(max) - toX(min)) * (max - min);
        if (heldThumb < 0) {
            leftValue = clamp(value, min, rightValue);
        } else {
            rightValue = clamp(value, leftValue, max);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }

    private float toX(float value) {
        float start = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingRight() - thumbRadius - start;
        return start + (value - min) / (max - min) * width;
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
