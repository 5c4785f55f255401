/*
 * Serves an array's elements to a wheel as strings, treating a null array as empty.
 */
package com.obdato.kefu.adpter;

/**
 * 数组做数据的滚轮Adapter
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		// An index outside 0 to count-1 returns null instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			return String.valueOf(items[index]);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			// Gives the widest label in characters, e.g. {1, 10, 100} gives 3; a null element
			// becomes "null" and counts as 4.
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
