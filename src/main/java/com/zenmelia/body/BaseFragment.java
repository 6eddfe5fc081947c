/*
 * Base for fragments that receive request results: subclasses must handle success, failures show
 * the response message in a short toast, and cancellation does nothing unless overridden.
 */
package com.zenmelia.body;

import android.app.Fragment;
import android.widget.Toast;

import com.zenmelia.body.obj.BaseModel;

/**
 * 在 Fragment 里发网络请求时的基类，回调同 BaseInteractActivity
 */
public abstract class BaseFragment extends Fragment {

	public abstract void onSuccess(BaseModel response);

	public void onFail(BaseModel response) {
		Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT)
				.show();
	}

	public void onCancel(BaseModel response) {

	}
}
