/*
 * Turns raw bytes, or a protobuf ByteString, into text in a named charset, and returns an empty
 * string instead of throwing when there is no data or decoding fails.
 */
package com.tencent.trackx.core.utils;

import com.google.protobuf.ByteString;
import com.tencent.gaya.framework.tools.TextUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ByteDecoder {

	public static String decodeByteString(ByteString request, String charsetName) {
		// A null or empty charset name falls back to GB2312.
		if (TextUtils.isEmpty(charsetName))
			charsetName = "GB2312";
		return decodeBytes(request.toByteArray(), charsetName);
	}

	public static String decodeBytes(byte data[], String charsetName) {
		// Null and zero-length input both return "" before any charset lookup, so an unknown
		// charset name is never checked for them.
		if (data == null || data.length == 0) {
			return "";
		}
		ByteBuffer buf = ByteBuffer.allocate(data.length);
		buf.put(data);
		buf.flip();
		String rect = "";
		try {
			// An unknown or unsupported charset name throws here; the trace is printed and the
			// method returns "".
			rect = Charset.forName(charsetName).decode(buf.asReadOnlyBuffer()).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rect;
	}

}
