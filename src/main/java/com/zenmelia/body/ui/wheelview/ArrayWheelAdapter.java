package com.zenmelia.body.ui.wheelview;

/** Wheel items from an array. */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;
	private int maxLength;

	public ArrayWheelAdapter(T[] items, int maxLength) {
		this.items = items;
		this.maxLength = maxLength;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index].toString();
	}

	@Override
	public int getMaximumLength() {
		return maxLength;
	}
}
