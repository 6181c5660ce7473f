/*
 * Posts a form-encoded body and returns the reply as text: parameters are URL-encoded into bytes
 * first, sent with a fixed length, and the whole response is read into memory and decoded as
 * UTF-8. Any failure, including a non-200 reply, returns null, and the finally block disconnects
 * every opened connection.
 */
package com.renmeren.hao.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 功能描述:访问服务器接口<br>
 * <p/>
 */
public class HttpUtils {

	private static final String ENCODING = "UTF-8";
	private static final int TIME_OUT = 15000;

	/**
	 * 以POST表单(UTF-8)的方式提交参数
	 *
	 * @param url
	 *            接口地址
	 * @param params
	 *            参数，值为null时按空字符串提交
	 * @return 服务器返回的文本，连接失败或返回码不是200时为null
	 */
	public static String connect(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append("&");
					}
					String value = entry.getValue() == null ? "" : entry.getValue();
					// URLEncoder turns a space into + and other unsafe characters into
					// percent-escaped UTF-8 bytes, so key a with value b c becomes a=b+c.
					body.append(URLEncoder.encode(entry.getKey(), ENCODING)).append("=")
							.append(URLEncoder.encode(value, ENCODING));
				}
			}
			byte[] data = body.toString().getBytes(ENCODING);

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + ENCODING);
			// The byte count is known up front, so the body streams without buffering and
			// Content-Length matches the UTF-8 bytes, not the character count.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			out.close();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int size;
			while ((size = in.read(buffer)) != -1) {
				baos.write(buffer, 0, size);
			}
			in.close();
			// Decoding after all bytes are collected keeps multi-byte characters that straddle two
			// 4096-byte reads intact.
			return new String(baos.toByteArray(), ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
