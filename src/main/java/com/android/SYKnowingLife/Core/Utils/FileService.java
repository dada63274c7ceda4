/*
 * Reads a whole file through a 4 KB buffer and decodes it as UTF-8. Any I/O failure is logged and
 * turns into an empty string.
 */
package com.android.SYKnowingLife.Core.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * 文件读取
 */
public class FileService {

	/** 以UTF-8读出整个文件，读不出时为空串 */
	public static String readStringFromFile(File file) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				// Closing in finally releases the file even when a read throws, and that exception
				// then reaches the outer catch.
				in.close();
			}
			// Decoding runs once after all bytes are collected, so a multibyte character split
			// across two buffer reads still decodes correctly.
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.e(e.toString());
			return "";
		}
	}
}
