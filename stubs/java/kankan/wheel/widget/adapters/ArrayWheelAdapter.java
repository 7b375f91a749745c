// Stand-in for android-wheel's kankan.wheel.widget.adapters.ArrayWheelAdapter (library not served by
// any registry reachable here): the items of a WheelView, taken from an array.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;

public class ArrayWheelAdapter<T> {

	private final T[] mItems;
	private final float mTextSize;

	public ArrayWheelAdapter(Context context, T[] items) {
		mItems = items;
		// Fixed at 18sp; android-wheel's text adapters can change it with setTextSize.
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
	}

	public int getItemsCount() {
		return mItems.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < mItems.length && mItems[index] != null ? mItems[index].toString() : "";
	}

	/** Text size of the items, in pixels (18sp). */
	public float getTextSize() {
		return mTextSize;
	}
}
