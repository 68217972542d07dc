/*
 * Gzip-compresses and decompresses whole byte arrays in memory. IO errors are printed, not thrown,
 * and the method returns whatever bytes were written to that point.
 */
package com.tencent.trackx.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

	public static byte[] compress(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputStream gzOut = null;
		try {
			gzOut = new GZIPOutputStream(out);
			gzOut.write(data);
			// The stream is closed before toByteArray because closing writes the gzip trailer;
			// without it the output is truncated.
			gzOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) {
		// Null or empty input gives a new empty array instead of a header read error.
		if(data == null || data.length == 0)
			return new byte[0];

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		InputStream gzipIn = null;
		try {
			gzipIn = new GZIPInputStream(in);

			byte[] buff = new byte[2048];
			int r;
			// read returns -1 at the end of the stream. A zero-length read is still written, which
			// leaves the output unchanged.
			while ((r = gzipIn.read(buff)) >= 0) {
				out.write(buff, 0, r);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gzipIn != null) {
				try {
					gzipIn.close();
				} catch (IOException ignored) {
				}
			}
		}
		return out.toByteArray();
	}
}
