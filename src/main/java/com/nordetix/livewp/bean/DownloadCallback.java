package com.nordetix.livewp.bean;

/**
 * Progress of a wallpaper zip download.
 */
public interface DownloadCallback {
	void onStart();

	void onLoading(long totalSize, long current);

	void onFailure(Throwable t, int errorNo, String strMsg);

	void onSuccess();
}
