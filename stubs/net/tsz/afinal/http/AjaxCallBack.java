/*
 * Stand-in for the afinal library's download callback (afinal is served by no registry here):
 * written for the one download call ZipUtils makes.
 */
package net.tsz.afinal.http;

/**
 * What a download reports, on the main looper.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
