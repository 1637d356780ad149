package huskar.ukelili.wheelview.adapter;

import android.content.Context;

/**
 * Wheel adapter over an array: item i shows items[i] as text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final T[] items;

	/**
	 * @param context the wheel's context; text items need nothing from it
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		T item = items[index];
		return item == null ? "" : item.toString();
	}
}
