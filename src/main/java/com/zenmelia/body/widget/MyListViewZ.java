package com.zenmelia.body.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** ListView as tall as all its rows, for use inside another list or a ScrollView. */
public class MyListViewZ extends ListView {

	public MyListViewZ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
