// Stand-in for afinal's FinalHttp (a small working replacement): download() fetches the URL over
// HTTP on a background thread into the target file (parent folders made), calling back on the main
// thread: onStart, onLoading(count, current) (throttled per AjaxCallBack.progress, and once at the
// end), then onSuccess(file) or onFailure(error, HTTP status or 0, message).
// isResume is accepted but every download starts from the beginning.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class FinalHttp {

	public HttpHandler<File> download(final String url, final String target, boolean isResume,
			final AjaxCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		final Handler main = new Handler(Looper.getMainLooper());
		post(main, handler, new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					final int status = conn.getResponseCode();
					if (status >= 300) {
						final String msg = status + " " + conn.getResponseMessage();
						conn.disconnect();
						post(main, handler, new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(new IOException(msg), status, msg);
							}
						});
						return;
					}
					final long count = conn.getContentLength();
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					long current = 0;
					long last = System.currentTimeMillis();
					try {
						byte[] buf = new byte[8192];
						int n;
						while (!handler.isStop() && (n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							if (callBack.isProgress() && System.currentTimeMillis() - last >= callBack.getRate()) {
								last = System.currentTimeMillis();
								final long now = current;
								post(main, handler, new Runnable() {
									@Override
									public void run() {
										callBack.onLoading(count, now);
									}
								});
							}
						}
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
					final long total = current;
					post(main, handler, new Runnable() {
						@Override
						public void run() {
							if (callBack.isProgress()) {
								callBack.onLoading(count < 0 ? total : count, total);
							}
							callBack.onSuccess(file);
						}
					});
				} catch (final IOException e) {
					post(main, handler, new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, 0, e.getMessage());
						}
					});
				}
			}
		}).start();
		return handler;
	}

	/** Runs the callback on the main thread unless the download has been stopped by then. */
	private static void post(Handler main, final HttpHandler<File> handler, final Runnable callback) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isStop()) {
					callback.run();
				}
			}
		});
	}
}
