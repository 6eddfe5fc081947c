package com.zenmelia.body.ui.wheelview;

/** Wheel items min..max as numbers. */
public class NumericWheelAdapter implements WheelAdapter {

	private int min;
	private int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.valueOf(min + index);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(String.valueOf(min).length(), String.valueOf(max).length());
	}
}
