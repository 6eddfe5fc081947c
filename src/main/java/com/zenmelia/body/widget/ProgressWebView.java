/*
 * Adds a horizontal ProgressBar as a child of the WebView and drives it from a WebChromeClient's
 * load progress, hiding it once a page reaches 100 and showing it again while a page is still
 * loading.
 */
package com.zenmelia.body.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/** WebView with a thin progress bar along its top edge while a page loads. */
public class ProgressWebView extends WebView {

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Three density-independent pixels in real pixels, e.g. 3 × 2.0 = 6 px on a density-2
		// screen; the cast drops any fraction.
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		addView(bar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
	}
}
