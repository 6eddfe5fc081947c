package com.zenmelia.body.ui.wheelview;

/** Items shown by a WheelView. */
public interface WheelAdapter {

	int getItemsCount();

	/** Text of item index, or null when index is out of range. */
	String getItem(int index);

	/** Longest item text, in characters; sizes a wheel left to its own width. */
	int getMaximumLength();
}
