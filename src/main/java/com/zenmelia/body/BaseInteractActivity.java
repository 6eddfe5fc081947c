/*
 * Abstract activity base: subclasses must handle successful responses in onSuccess, failures show
 * the response message as a toast, and cancellations do nothing unless overridden.
 */
package com.zenmelia.body;

import com.zenmelia.body.obj.BaseModel;

public abstract class BaseInteractActivity extends BaseActivity {

	public BaseInteractActivity(int layout) {
		super(layout);
	}

	public BaseInteractActivity(int layout, boolean hasTitle) {
		super(layout, hasTitle);
	}

	/**
	 * 回调函数
	 * 
	 * @param response
	 */
	public abstract void onSuccess(BaseModel response);

	public void onFail(BaseModel response) {
		showToast(response.getMessage());
	}

	public void onCancel(BaseModel response) {

	}
}
