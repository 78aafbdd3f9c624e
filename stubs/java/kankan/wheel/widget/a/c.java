// Stand-in for the kankan wheel picker's ArrayWheelAdapter (obfuscated name): the items of a wheel
// and the size, in sp, of their text.
package kankan.wheel.widget.a;

import android.content.Context;

public class c<T> {
    private static final int DEFAULT_TEXT_SIZE = 24;

    private final T[] items;
    private int textSize = DEFAULT_TEXT_SIZE;

    public c(Context context, T[] items) {
        this.items = items;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
