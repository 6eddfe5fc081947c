/*
 * Downloads a file from a URL with the FinalHttp library and saves it under the sdcard root, named
 * after the URL's last path segment. The static downFile starts the transfer and hands FinalHttp
 * an anonymous callback. Each download's HttpHandler is kept in two places: a one-element array
 * captured by its own callback, and the static field, which the next call overwrites. A failure
 * shows a short toast that includes the error message.
 */
package com.zenmelia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.zenmelia.log.Log;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class FileDown {

	private Handler handlers;
	private String url;
	private Context context;
	private static HttpHandler handler;


	public FileDown(Handler handlers, String url,Context context) {

		this.handlers = handlers;
		this.url = url;
		this.context=context;
	}

	@SuppressLint("SdCardPath")
	public static void downFile(String url,final Context context) {
			FinalHttp fh = new FinalHttp();
			// The name is everything after the last slash, so "files/app.apk" saves as "app.apk";
			// a URL with no slash keeps the whole string because lastIndexOf returns -1.
			final String name = url.substring(url.lastIndexOf("/") + 1,
					url.length());
			Log.v("name", name + "................");
			String savefile = "/sdcard/" + name;
			// The array lets the anonymous callback reach the handler that fh.download returns,
			// which does not exist yet when the callback object is built.
			final HttpHandler[] own = new HttpHandler[1];
			handler = own[0] = fh.download(url, savefile, false,
					new AjaxCallBack<File>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(context, "下载失败"+strMsg, Toast.LENGTH_SHORT)
									.show();
							
						}

						@Override
						public void onLoading(long count, long current) {

							// A percentage is worked out only while the transfer is partway,
							// skipping the first and last reports; for count 200 and current 50 it
							// is 25.
							if (current == count || current == 0) {

							} else {

								
								int i = (int) ((float) current / count * 100);

							}

						}

						@Override
						public void onStart() {
							super.onStart();
							
						}

						@Override
						public void onSuccess(File t) {
							// This stops this download's own handler; the static field holds the
							// latest download started, which may still be running.
							own[0].stop();
						}

						@Override
						public AjaxCallBack<File> progress(boolean progress,
								int rate) {
							return super.progress(progress, rate);
						}

					});
		}

}
