/*
 * Callback for a click in a nested list, giving the clicked view, the inner id and the outer group
 * position.
 */
package com.zenmelia.body.adapter;

import android.view.View;

public interface OnCustomListenerMore {
	public void onCustomerListenerMore(View view, int id, int idgroup);
}
