/*
 * Small static helpers: a blank-string test that the two case-insensitive match methods use to
 * reject empty input, and a gzip decoder that returns UTF-8 text.
 */
package com.renmeren.hao.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * 功能描述:字符串工具类<br>
 * <p/>
 */
public class StringUtil {

	/**
	 * 判断字符串是否为空(null、""或只有空白)
	 */
	public static boolean isStringEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 解压gzip数据，按UTF-8转成字符串
	 */
	public static String uncompress(byte[] data) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int size;
		while ((size = gzip.read(buffer)) != -1) {
			out.write(buffer, 0, size);
		}
		gzip.close();
		// Decoding once after all chunks are collected keeps multi-byte characters split across
		// reads intact.
		return out.toString("UTF-8");
	}

	/**
	 * src是否以part开头(不区分大小写)；任一为空时返回false
	 */
	public static boolean isStrInStringStart(String src, String part) {
		if (isStringEmpty(src) || isStringEmpty(part)) {
			return false;
		}
		// Both sides are lower-cased with the default locale: src Hello and part HE gives true,
		// while a part of only spaces gives false.
		return src.toLowerCase(Locale.getDefault()).startsWith(
				part.toLowerCase(Locale.getDefault()));
	}

	/**
	 * src中是否包含part(不区分大小写)；任一为空时返回false
	 */
	public static boolean isStrInString(String src, String part) {
		if (isStringEmpty(src) || isStringEmpty(part)) {
			return false;
		}
		return src.toLowerCase(Locale.getDefault()).contains(
				part.toLowerCase(Locale.getDefault()));
	}
}
