/*
 * Reads and writes whole text files in UTF-8, and copies and deletes folders recursively.
 */
package com.nordetix.livewp.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

	public static void writeSdcardFile(String path, String content) throws IOException {
		// Creates the file, or truncates and overwrites it; failures go to the caller.
		Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Returns "" when the file can't be read.
	 */
	public static String readSdcardFile(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			LogUtil.e("can't read " + path);
			return "";
		}
	}

	/**
	 * True when the folder exists and holds files.
	 */
	public static boolean isWallpaperDownload(String localDir) {
		if (localDir == null) {
			return false;
		}
		String[] files = new File(localDir).list();
		return files != null && files.length > 0;
	}

	/**
	 * A missing or unreadable source returns before the target is made; a file that fails to copy
	 * is skipped while the rest are still copied, and existing targets are replaced.
	 */
	public static void copyFolder(String from, String to) {
		File[] files = new File(from).listFiles();
		if (files == null) {
			return;
		}
		new File(to).mkdirs();
		for (File file : files) {
			File target = new File(to, file.getName());
			if (file.isDirectory()) {
				copyFolder(file.getAbsolutePath(), target.getAbsolutePath());
			} else {
				try {
					Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteFolder(File folder) {
		// The contents go first because a directory can only be deleted once it is empty; a plain
		// file lists as null and is deleted directly.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteFolder(file);
			}
		}
		folder.delete();
	}
}
