package com.jalvania.exam.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes whole UTF-8 text files, e.g. the cached topic types on external storage.
 */
public class FileUtils {

	private static final String CHARSET = "UTF-8";

	/** True when external storage is mounted for reading and writing. */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String readTextFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			return buf.toString(CHARSET);
		} finally {
			in.close();
		}
	}

	/** Replaces the file's content with the text, creating the parent folders if needed. */
	public static void writeTextFile(File file, String text) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file, false);
		try {
			out.write(text.getBytes(CHARSET));
			out.flush();
		} finally {
			out.close();
		}
	}
}
