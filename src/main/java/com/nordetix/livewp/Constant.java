package com.nordetix.livewp;

import android.os.Environment;

/**
 * Folders of the app, all under external storage.
 */
public class Constant {
	private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/livewp";
	// downloaded zips, each unzipped beside it into a folder of the same name
	public static final String ZIP_CACHE_DIR = ROOT_DIR + "/zip";
	// DIY saves, a folder each
	public static final String DIY_CACHE_DIR = ROOT_DIR + "/diy";
	// the DIY folder of the old version, moved to DIY_CACHE_DIR by LiveWallRenderer
	public static final String DIY_CACHE_DIR_OLD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rose3d/diy";
	// camera captures
	public static final String TEMP_PATH = ROOT_DIR + "/temp/";
	public static final String PARTIAL_DIR = ROOT_DIR + "/partial";
	// name of the last DIY folder saved
	public static String tempDir = "";
}
