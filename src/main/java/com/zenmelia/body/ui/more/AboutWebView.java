/*
 * Shows the "about us" page in a web view. getData sends an empty-parameter INF_ABOUTISINFO
 * request through BaseAsyncTask. onSuccess then casts the returned object to AboutUsInfo and loads
 * its HTML into wv_webview, which findView assigns.
 */
package com.zenmelia.body.ui.more;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.AboutUsInfo;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.widget.ProgressWebView;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AboutWebView extends BaseInteractActivity {

	private ProgressWebView wv_webview;
	private AboutUsInfo about;

	public AboutWebView() {
		super(R.layout.act_webview);
	}

	@Override
	public void onSuccess(BaseModel res) {
		about = (AboutUsInfo) res.getObject();
		// The base URL is URL_IMAGE_HEAD, so relative image and link paths inside the returned
		// HTML resolve against that host instead of failing.
		wv_webview.loadDataWithBaseURL(InterfaceFinals.URL_IMAGE_HEAD, about.getAboutInfo(), "text/html", "utf-8",
				InterfaceFinals.URL_IMAGE_HEAD);
	}

	@Override
	protected void getData() {
		cricleInformation();

	}
	
	@Override
	protected void findView() {
		tv_title.setText("关于我们");
		wv_webview = (ProgressWebView) findViewById(R.id.wv_webview);
	}

	@Override
	protected void refreshView() {

	}

	/**
	 * 关于我们
	 **/
	private void cricleInformation() {
		// The anonymous TypeToken subclass captures the full generic type BaseModel<AboutUsInfo>,
		// which plain class literals cannot express, so the response can be parsed into the typed
		// model.
		Type t = new TypeToken<BaseModel<AboutUsInfo>>() {
		}.getType();

		BaseAsyncTask<AboutUsInfo> task = new BaseAsyncTask<AboutUsInfo>(this,
				t, InterfaceFinals.INF_ABOUTISINFO, false);
		HashMap<String, String> datas = new HashMap<String, String>();

		task.execute(datas);
	}

}
