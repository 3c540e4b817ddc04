/*
 * Creates wallpaper.db with two tables of identical columns, one for the wallpaper list and one
 * for the recommend list.
 */
package com.nordetix.livewp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The wallpaper list and the recommend list. Their rows come from the wallpaper list screens.
 */
public class WallpaperDbHelper extends SQLiteOpenHelper {
	public static final String TABLE_WALLPAPER = "wallpaper";
	public static final String TABLE_RECOMMEND = "wallpaper_recommend";
	/**
	 * Shared by both tables; isClick starts at 0 for a new row.
	 */
	private static final String COLUMNS = " (id INTEGER PRIMARY KEY, md5 TEXT, downloadUrl TEXT,"
			+ " isClick INTEGER NOT NULL DEFAULT 0, localDir TEXT)";

	public WallpaperDbHelper(Context context) {
		// Version 1. SQLiteOpenHelper calls onCreate only when the database file is first created.
		super(context, "wallpaper.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_WALLPAPER + COLUMNS);
		db.execSQL("CREATE TABLE " + TABLE_RECOMMEND + COLUMNS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
