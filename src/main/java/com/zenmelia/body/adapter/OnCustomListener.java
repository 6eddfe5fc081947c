/*
 * Callback for a click inside an adapter row, given the clicked view and the row's position or id.
 */
package com.zenmelia.body.adapter;

import android.view.View;

public interface OnCustomListener {
	public void onCustomerListener(View view, int id);
}
