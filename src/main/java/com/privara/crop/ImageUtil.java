package com.privara.crop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Image file helpers of the crop screen. */
public class ImageUtil {

	/** Copies everything from in to out; closes neither. */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
