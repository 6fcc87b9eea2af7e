package com.dratetia.nexplayplus.utils;

import android.os.Environment;

import java.io.File;

/**
 * Storage helpers for the file browser.
 */
public final class StorageUtils {

	private StorageUtils() {
	}

	/**
	 * The parent of a folder, or null when the folder is a storage root (or the file system's
	 * root), so that browsing stays inside the storage.
	 */
	public static File getChrootedParentFile(File directory) {
		File parent = directory.getParentFile();
		if (parent == null || directory.equals(Environment.getExternalStorageDirectory())) {
			return null;
		}
		return parent;
	}
}
