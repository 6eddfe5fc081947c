// Stand-in for afinal's HttpHandler (a small working replacement): a running download; stop() ends it with no further callbacks (a partial file stays).
package net.tsz.afinal.http;

public class HttpHandler<T> {

	private volatile boolean stopped;

	public void stop() {
		stopped = true;
	}

	public boolean isStop() {
		return stopped;
	}
}
