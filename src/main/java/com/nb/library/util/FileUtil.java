/*
 * Static helpers that check for, create, read and overwrite files by path, and pick a storage
 * root. Each method opens and closes its own stream, closing quietly through close, and reports
 * failure as false or null instead of throwing.
 */
package com.nb.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具: small text files read and written whole, in UTF-8.
 */
public class FileUtil {

	/** The storage root: the SD card when mounted, else the app's own files directory. */
	public static String getRootPath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// External storage is used only when its state is MEDIA_MOUNTED; a read-only card
			// reports MEDIA_MOUNTED_READ_ONLY and so falls back to the internal directory.
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return context.getFilesDir().getAbsolutePath();
	}

	public static boolean isExists(String path) {
		return new File(path).exists();
	}

	/** Creates the file and its missing parent directories; false when it cannot. */
	public static boolean createFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		// mkdirs is tried only when the parent is missing; a bare file name has no parent and
		// skips this step.
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			return false;
		}
		try {
			// createNewFile returns false when the file already exists, so the exists check makes
			// an existing file count as success.
			return file.createNewFile() || file.exists();
		} catch (IOException e) {
			return false;
		}
	}

	/** The whole file as text, or null when it is missing or unreadable. */
	public static String readFile(String path) {
		File file = new File(path);
		// isFile is false for a directory as well as for a missing path, so both give null.
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Reads 1 KB at a time until read returns -1; a 2500-byte file takes reads of 1024,
			// 1024 and 452 bytes.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/** Replaces the file's content; false when it cannot be written. */
	public static boolean writeFile(String path, String content) {
		FileOutputStream out = null;
		try {
			// false opens in overwrite mode and truncates the file; a missing file is created, but
			// its directory must exist, which createFile can ensure beforehand.
			out = new FileOutputStream(path, false);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * in or out is still null here when opening failed; a close error is ignored because the
	 * result has already been decided.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
