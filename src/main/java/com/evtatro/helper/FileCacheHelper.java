package com.evtatro.helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files into the program's cache folder.
 */
public class FileCacheHelper {
	private final File cacheDir;

	private FileCacheHelper(Context context) {
		cacheDir = context.getCacheDir();
	}

	public static FileCacheHelper getInstance(Context context) {
		return new FileCacheHelper(context);
	}

	/** A copy of file in the cache folder, under the same name; file itself when it can't be copied. */
	public File toCacheFile(File file) {
		File copy = new File(cacheDir, file.getName());
		try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return copy;
		} catch (Exception e) {
			e.printStackTrace();
			return file;
		}
	}
}
