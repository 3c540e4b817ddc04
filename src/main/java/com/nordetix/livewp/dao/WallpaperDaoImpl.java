/*
 * Wraps a WallpaperDbHelper and the name of one of its two tables, which share the same columns.
 * Reads return a WallpaperBean or null, and updates change one column of the row matching the id.
 */
package com.nordetix.livewp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nordetix.livewp.bean.WallpaperBean;

/**
 * Reads and updates rows of the wallpaper table.
 */
public class WallpaperDaoImpl {
	private final WallpaperDbHelper helper;
	/**
	 * Chooses which table every query and update of this instance uses.
	 */
	private final String table;

	public WallpaperDaoImpl(Context context) {
		this(context, WallpaperDbHelper.TABLE_WALLPAPER);
	}

	/**
	 * Protected so a subclass can point the same code at the recommend table.
	 */
	protected WallpaperDaoImpl(Context context, String table) {
		this.helper = new WallpaperDbHelper(context);
		this.table = table;
	}

	/**
	 * Null when there is no such row.
	 */
	public WallpaperBean getWallpaperInfo(int id) {
		// try-with-resources closes the cursor on every path. The column order here fixes the
		// indexes 0 to 4 that are read below.
		try (Cursor cursor = helper.getReadableDatabase().query(table,
				new String[] { "id", "md5", "downloadUrl", "isClick", "localDir" }, "id = ?",
				new String[] { String.valueOf(id) }, null, null, null)) {
			// id is the primary key, so there is at most one row; no row gives null.
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new WallpaperBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3),
					cursor.getString(4));
		}
	}

	/**
	 * Marks the wallpaper clicked.
	 */
	public void updateWallpaperInfo(int id) {
		ContentValues values = new ContentValues();
		values.put("isClick", 1);
		update(id, values);
	}

	/**
	 * Records the folder the wallpaper was unzipped to.
	 */
	public void updateWallpaperInfo(int id, String localDir) {
		ContentValues values = new ContentValues();
		values.put("localDir", localDir);
		update(id, values);
	}

	private void update(int id, ContentValues values) {
		// An id with no row updates nothing; no row is inserted.
		helper.getWritableDatabase().update(table, values, "id = ?", new String[] { String.valueOf(id) });
	}
}
