package com.zenmelia.body.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** EditText used by the layouts under its own name. */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
