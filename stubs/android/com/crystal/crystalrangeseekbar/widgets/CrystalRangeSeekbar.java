/*
 * Small stand-in for the Crystal range seekbar library (com.crystal.crystalrangeseekbar), written
 * for this app, with only the members the app calls (FilterFragment): a bar between a min value
 * (left end) and a max value (right end) with two thumbs dragged by touch. The selected values
 * are whole numbers (Long), so String.valueOf prints them without a decimal part.
 *
 * setMinValue/setMaxValue change the ends; apply() puts the thumbs back on the ends. The values
 * are kept as given. Without a call the ends are those of the app's reset
 * (FilterFragment.onClearFilter), since the layout cannot set them.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float minValue = 50000;
    private float maxValue = 3000000;
    /** Thumb positions as fractions of the bar, 0 at the left end, 1 at the right. */
    private float minThumb = 0;
    private float maxThumb = 1;
    /** The thumb being dragged: -1 none, 0 min, 1 max. */
    private int dragged = -1;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Reports the current values to the listener at once, then on every change. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /** Puts the thumbs on the ends of the bar and reports the values. */
    public void apply() {
        minThumb = 0;
        maxThumb = 1;
        notifyListener();
        invalidate();
    }

    public Number getSelectedMinValue() {
        return valueAt(minThumb);
    }

    public Number getSelectedMaxValue() {
        return valueAt(maxThumb);
    }

    private Long valueAt(float fraction) {
        return Math.round(minValue + fraction * ((double) maxValue - minValue));
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float radius() {
        return 10 * density;
    }

    private float xOf(float fraction) {
        float left = getPaddingLeft() + radius();
        float right = getWidth() - getPaddingRight() - radius();
        return left + fraction * (right - left);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * radius() + 12 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(1), y, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawLine(xOf(minThumb), y, xOf(maxThumb), y, paint);
        canvas.drawCircle(xOf(minThumb), y, radius(), paint);
        canvas.drawCircle(xOf(maxThumb), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float span = xOf(1) - xOf(0);
        float fraction = span <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - xOf(0)) / span));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both sit together, the side of the touch decides.
                float toMin = Math.abs(fraction - minThumb);
                float toMax = Math.abs(fraction - maxThumb);
                dragged = toMin < toMax || (toMin == toMax && fraction < minThumb) ? 0 : 1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(fraction);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(fraction);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(fraction);
                dragged = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
            default:
                return true;
        }
    }

    /** Moves the dragged thumb, never past the other one. */
    private void moveThumb(float fraction) {
        if (dragged == 0) {
            minThumb = Math.min(fraction, maxThumb);
        } else if (dragged == 1) {
            maxThumb = Math.max(fraction, minThumb);
        } else {
            return;
        }
        notifyListener();
        invalidate();
    }
}
