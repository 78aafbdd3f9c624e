/*
 * Keeps both selected values as fractions from 0 to 1 of the absolute range. toNormalized and
 * toValue convert between values and fractions, and toScreenX and toNormalizedX convert between
 * fractions and x pixels inset by the thumb radius. A touch-down picks the nearer thumb, and moves
 * and the release drag it, clamped so min never passes max. The listener gets the values on
 * release, and on each move if notifyWhileDragging is set.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dorsavik.helpers.ViewHelper;
import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Seek bar with two thumbs that select a range between an absolute minimum and maximum. Values
 * keep the number type of the bounds.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Kept only for its runtime type, which toValue uses to choose the boxed type it returns.
     */
    private final T absoluteMinValue;
    private final double absoluteMin;
    private final double absoluteMax;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;

    /**
     * Selected values as fractions of the absolute range, 0 to 1.
     */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /**
     * Null when no drag is in progress; otherwise true or false names the dragged thumb, chosen on
     * ACTION_DOWN.
     */
    private Boolean draggingMinThumb;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMin = absoluteMinValue.doubleValue();
        this.absoluteMax = absoluteMaxValue.doubleValue();
        this.thumbRadius = ViewHelper.dpToPx(12);
        this.lineHeight = ViewHelper.dpToPx(4);
        setFocusable(true);
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMinValue(T value) {
        // Clamped so min never exceeds the current max, so when widening past the old max, set max
        // first. Example: with max at 0.4, a value at 0.6 leaves min at 0.4.
        normalizedMin = Math.min(toNormalized(value), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(toNormalized(value), normalizedMin);
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double toNormalized(T value) {
        // Equal bounds give a zero-width range; returning 0 avoids a division by zero.
        if (absoluteMax == absoluteMin) {
            return 0d;
        }
        // Example: in range 100..500, value 200 gives (200-100)/400 = 0.25; values outside the
        // range clamp to 0 or 1.
        double normalized = (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
        return Math.max(0d, Math.min(1d, normalized));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Example: 0.25 in range 100..500 gives 200.0. Integer and Long bounds round to the
        // nearest whole number, Float keeps the fraction, and any other Number type comes back as
        // a Double.
        double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        }
        if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        }
        if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    private float toScreenX(double normalized) {
        // Thumb centres stay one radius in from each edge. Example: with width 400px and radius
        // 36px, 0.5 maps to 36 + 0.5 * 328 = 200.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalizedX(float x) {
        float width = getWidth() - 2 * thumbRadius;
        if (width <= 0) {
            return 0d;
        }
        // Inverse of toScreenX. Touches past either end pin the thumb at 0 or 1, and a view
        // narrower than two radii maps every touch to 0.
        return Math.max(0d, Math.min(1d, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width falls back to 200dp; otherwise the given size is taken, even under
        // AT_MOST. Height is the thumb diameter plus padding unless an exact height is demanded.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? ViewHelper.dpToPx(200) : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float minX = toScreenX(normalizedMin);
        float maxX = toScreenX(normalizedMax);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.light_light_grey));
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius, centerY + lineHeight / 2, paint);

        paint.setColor(getResources().getColor(R.color.theme_secondary_color));
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);

        drawThumb(canvas, minX, centerY);
        drawThumb(canvas, maxX, centerY);
    }

    private void drawThumb(Canvas canvas, float x, float centerY) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(x, centerY, thumbRadius - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineHeight / 2);
        paint.setColor(getResources().getColor(R.color.dark_grey));
        // The radius is inset by half the stroke width, so the outline ring stays within the thumb
        // radius.
        canvas.drawCircle(x, centerY, thumbRadius - lineHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float toMin = Math.abs(x - toScreenX(normalizedMin));
                float toMax = Math.abs(x - toScreenX(normalizedMax));
                // On overlapping thumbs, the side of the touch picks the thumb.
                draggingMinThumb = toMin < toMax || (toMin == toMax && x < toScreenX(normalizedMin));
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture once a drag starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingMinThumb != null) {
                    trackTouch(event);
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel with no drag in progress is ignored. Otherwise the final
                // position is applied, the drag state is cleared and the listener is notified
                // once.
                if (draggingMinThumb != null) {
                    trackTouch(event);
                    draggingMinThumb = null;
                    setPressed(false);
                    notifyListener();
                }
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        double normalized = toNormalizedX(event.getX());
        // Only reached while draggingMinThumb is non-null; unboxing null here would throw.
        if (draggingMinThumb) {
            normalizedMin = Math.min(normalized, normalizedMax);
        } else {
            normalizedMax = Math.max(normalized, normalizedMin);
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
