/*
 * Shows the platform's service terms. getData fires a request with no parameters. When onSuccess
 * receives the PlatInfo for that interface code, it wraps the returned HTML fragment in a full
 * page and loads it into the WebView that findView configures.
 */
package com.zenmelia.body.ui.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.PlatInfo;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Shows the service terms returned by the platform info request.
 */
public class PlatInfoActivity extends BaseInteractActivity {
	/**
	 * Holds the most recent PlatInfo; only its text is read, inside onSuccess.
	 */
	private PlatInfo obj;
	private WebView wv_webview; // 协议书

	public PlatInfoActivity() {
		super(R.layout.act_service);
	}

	@Override
	protected void getData() {
		getPlatInfo();
	}

	@Override
	protected void findView() {
		tv_title.setText("服务条款");
		wv_webview = (WebView) findViewById(R.id.wv_webview);

		wv_webview.getSettings().setJavaScriptEnabled(true); // 支持js

		wv_webview.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小

		wv_webview.getSettings().setSupportZoom(true); // 支持缩放

		wv_webview.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件

		// Together with the wide viewport, this opens the page zoomed out to fit the screen width.
		wv_webview.getSettings().setLoadWithOverviewMode(true);

		wv_webview.getSettings().setDefaultTextEncodingName("UTF-8");

		wv_webview.setWebChromeClient(new WebChromeClient());

		// Setting a WebViewClient keeps clicked links inside this WebView instead of handing them
		// to an external browser.
		wv_webview.setWebViewClient(new WebViewClient());

		wv_webview.requestFocus();

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_GETPLATINFO:
			// The fragment goes into the body as raw HTML. The viewport meta tag starts the page
			// at half scale and allows zooming up to 1.0, and the base URL resolves relative links
			// and images in the fragment.
			obj = (PlatInfo) res.getObject();
			// 包装成完整的 HTML 页面后加载
			wv_webview
					.loadDataWithBaseURL(
							"http://app.vendor.example/",
							"<!DOCTYPE html><html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/><meta name='viewport' content='width=device-width, initial-scale=0.5, minimum-scale=0.5, maximum-scale=1.0, user-scalable=yes' /></head><body>"
									+ obj.getPlatInfo() + "</body></html>",
							"text/html", "utf-8", null);
			break;
		}
	}

	// 平台协议书
	private void getPlatInfo() {
		java.lang.reflect.Type t = new TypeToken<BaseModel<PlatInfo>>() {
		}.getType();
		// The request sends no parameters and passes false as the last flag, unlike the login
		// screen's requests.
		BaseAsyncTask<PlatInfo> task = new BaseAsyncTask<PlatInfo>(this, t,
				InterfaceFinals.INF_GETPLATINFO, false);

		HashMap<String, String> params = new HashMap<String, String>();
		task.execute(params);
	}

}
