// Stand-in for the kankan wheel picker's WheelView: shows its adapter's items in a column, the
// current one in the middle band. A vertical drag scrolls through them (snapping to an item on
// release), wrapping around when cyclic; scrolling listeners hear when a scroll starts and ends.
// An animated setCurrentItem counts as a scroll, its end reported from the main looper.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.a.c;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int TEXT_COLOR = Color.rgb(0x58, 0x58, 0x58);
    private static final int BAND_COLOR = Color.argb(0x40, 0x80, 0x80, 0x80);

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    private c<?> adapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY, offset;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bandPaint.setColor(BAND_COLOR);
    }

    public void setViewAdapter(c<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** An index out of range wraps on a cyclic wheel and is ignored otherwise. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        // No change listeners exist here; the kankan wheel library reports each change of the
        // current item to its changing listeners.
        currentItem = index;
        invalidate();
        // The wheel jumps straight to the new item. An animated call only reports a scroll start
        // now and a scroll finish on a later main-looper turn, where the library turns the wheel
        // to the item over an animation before it reports the finish.
        if (animated) {
            notifyScrollingStarted();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyScrollingFinished();
                }
            });
        }
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        int sp = adapter == null ? 24 : adapter.getTextSize();
        return 2 * sp * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (VISIBLE_ITEMS * itemHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        textPaint.setTextSize(itemHeight / 2);
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, centerY + i * itemHeight + offset + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount() == 0) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    notifyScrollingStarted();
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by one item height brings the previous item into the middle.
                while (Math.abs(offset) >= itemHeight / 2) {
                    if (!moveBy(offset > 0 ? -1 : 1)) {
                        offset = 0;
                        break;
                    }
                    offset += offset > 0 ? -itemHeight : itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release resets the offset at once, with no fling and no animated snap, where the
                // library keeps a flung wheel turning and then eases it onto the nearest item.
                offset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    notifyScrollingFinished();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the current item by one; false at either end of a wheel that is not cyclic. */
    private boolean moveBy(int step) {
        int count = itemsCount();
        int index = currentItem + step;
        if (!cyclic && (index < 0 || index >= count)) {
            return false;
        }
        currentItem = (index % count + count) % count;
        return true;
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
