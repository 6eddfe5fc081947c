package com.zenmelia.body.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出框. The constructor builds the PopupWindow around content and shows it at once:
 * type 1 in the centre, type 2 at the bottom, type 3 as a drop-down under the anchor.
 * It is w wide and as high as its content; h (the screen height) is not needed for that.
 */
public class PopupWindowView {

	private PopupWindow window;

	public PopupWindowView(Context context, int w, int h, View content, View anchor, int type) {
		// Callers hand the same content view to every new popup, so it leaves the old one first.
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		window = new PopupWindow(content, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup dismiss it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		if (type == 3) {
			window.showAsDropDown(anchor);
		} else if (type == 2) {
			window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		} else {
			window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}
	}

	public void popupWindowDismiss() {
		window.dismiss();
	}

	public PopupWindow getwindow() {
		return window;
	}
}
