// Stand-in for afinal's AjaxCallBack (a small working replacement): download callbacks, all called on the main thread; onLoading at most every rate ms while progress is on (default on, 1000 ms).
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	private boolean progress = true;
	private int rate = 1000;

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}
}
