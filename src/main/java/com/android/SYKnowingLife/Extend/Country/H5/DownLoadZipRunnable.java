/*
 * Fetches the archive with HttpURLConnection and streams it through ZipInputStream into one flat
 * folder. It then posts the result to the main looper, so the callback runs on the UI thread.
 * Success means at least one file was written. A non-200 reply, an archive with no files, or any
 * exception reports false with a null path.
 */
package com.android.SYKnowingLife.Extend.Country.H5;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载JS框架压缩包，把其中的文件解压到 parentPath/jsFrameWork（先清空该目录），
 * 然后在主线程回调 OnZipFinished（成功时带上解压目录）。
 */
public class DownLoadZipRunnable implements Runnable {

	public interface OnZipFinished {
		void onZipFinished(boolean isSuccess, String extractPath);
	}

	private final String zipUrl;
	private final String parentPath;
	private final OnZipFinished onZipFinished;

	public DownLoadZipRunnable(String zipUrl, String parentPath, OnZipFinished onZipFinished) {
		this.zipUrl = zipUrl;
		this.parentPath = parentPath;
		this.onZipFinished = onZipFinished;
	}

	@Override
	public void run() {
		File dir = new File(parentPath, "jsFrameWork");
		boolean ok = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(zipUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				dir.mkdirs();
				// Old files are removed only after a 200 reply, so a refused request leaves the
				// previous contents in place. Deletion results are not checked.
				File[] old = dir.listFiles();
				if (old != null) {
					for (File f : old) {
						f.delete();
					}
				}
				ZipInputStream zin = new ZipInputStream(conn.getInputStream());
				try {
					ZipEntry entry;
					byte[] buffer = new byte[4096];
					while ((entry = zin.getNextEntry()) != null) {
						if (entry.isDirectory()) {
							continue;
						}
						// Only the last name part of each entry is kept, so "a/b/x.js" becomes
						// jsFrameWork/x.js, and entries that share a file name overwrite each
						// other.
						OutputStream out = new FileOutputStream(new File(dir, new File(entry.getName()).getName()));
						try {
							int n;
							// read returns -1 at the end of the current entry, not of the whole
							// archive.
							while ((n = zin.read(buffer)) != -1) {
								out.write(buffer, 0, n);
							}
						} finally {
							out.close();
						}
						ok = true;
					}
				} finally {
					zin.close();
				}
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// An exception after some files were written still reports failure, and the folder may
			// then hold a partial set.
			ok = false;
		}
		final boolean isSuccess = ok;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Rebuilds the same path as dir.
				onZipFinished.onZipFinished(isSuccess, isSuccess ? new File(parentPath, "jsFrameWork").getPath() : null);
			}
		});
	}
}
