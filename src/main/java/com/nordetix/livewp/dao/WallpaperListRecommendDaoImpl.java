package com.nordetix.livewp.dao;

import android.content.Context;

/**
 * Reads and updates rows of the recommend-list table.
 */
public class WallpaperListRecommendDaoImpl extends WallpaperDaoImpl {

	public WallpaperListRecommendDaoImpl(Context context) {
		super(context, WallpaperDbHelper.TABLE_RECOMMEND);
	}
}
