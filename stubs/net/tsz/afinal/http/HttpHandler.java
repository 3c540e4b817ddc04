/*
 * Stand-in for the afinal library's transfer handle (afinal is served by no registry here).
 */
package net.tsz.afinal.http;

/**
 * A running transfer.
 */
public class HttpHandler {
	private volatile boolean stopped;

	/**
	 * Ends the transfer: nothing more is read and no success follows.
	 */
	public void stop() {
		stopped = true;
	}

	public boolean isStop() {
		return stopped;
	}
}
