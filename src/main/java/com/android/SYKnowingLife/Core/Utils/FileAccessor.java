/*
 * Creates a KnowingLife folder at the external storage root and keeps its path in a static field.
 * APPS_ROOT_DIR stays null until initFileAccess has run.
 */
package com.android.SYKnowingLife.Core.Utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用在存储卡上的根目录
 */
public class FileAccessor {

	public static String APPS_ROOT_DIR;

	public static void initFileAccess() {
		File root = new File(Environment.getExternalStorageDirectory(), "KnowingLife");
		// The mkdirs result is not checked, and the path is stored either way.
		root.mkdirs();
		APPS_ROOT_DIR = root.getPath();
	}
}
