package com.renmeren.hao.view.wheelView;

import java.util.List;

/**
 * The simple list wheel adapter; each item shows its toString().
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	// items
	private List<T> items;
	// length
	private int length;

	/**
	 * Constructor
	 * @param items the items
	 */
	public ArrayWheelAdapter(List<T> items) {
		this.items = items;
		// Widest item in characters by toString(). A null item counts as the 4 letters of null.
		// Later changes to items do not update this width.
		int max = 0;
		for (T item : items) {
			max = Math.max(max, String.valueOf(item).length());
		}
		this.length = max;
	}

	@Override
	public String getItem(int index) {
		// Out of range gives null instead of throwing.
		if (index >= 0 && index < items.size()) {
			return String.valueOf(items.get(index));
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
