package com.nordetix.livewp.bean;

/**
 * A row of the wallpaper list: where its zip is, its MD5, whether it was opened, and the folder it
 * was unzipped to.
 */
public class WallpaperBean {
	private int id;
	private String md5;
	private String downloadUrl;
	private int isClick;
	private String localDir;

	public WallpaperBean(int id, String md5, String downloadUrl, int isClick, String localDir) {
		this.id = id;
		this.md5 = md5;
		this.downloadUrl = downloadUrl;
		this.isClick = isClick;
		this.localDir = localDir;
	}

	public int getId() {
		return id;
	}

	public String getMd5() {
		return md5;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getIsClick() {
		return isClick;
	}

	public String getLocalDir() {
		return localDir;
	}
}
