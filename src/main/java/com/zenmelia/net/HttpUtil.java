/*
 * Sends GET, URL-encoded form POST and multipart POST requests over HttpURLConnection and returns
 * the response body decoded as UTF-8. Each public method catches its own exceptions and returns a
 * short class name instead, so callers always get a String and must tell a body, an empty string
 * and an error name apart. Both POST paths build the whole body in memory first; post() sends it
 * with a fixed length, and read() turns the status into either the body or an empty string.
 */
package com.zenmelia.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求。出错时返回异常的类名（如 "IOException"），服务器返回非 2xx 时返回 ""，
 * BaseAsyncTask.parseJson 据此给出提示。
 */
public class HttpUtil {

	private static final int TIMEOUT = 15000;
	/**
	 * Each part opens with "--" plus this value, and the body ends with "--", this value and "--".
	 */
	private static final String BOUNDARY = "----zenmeliaFormBoundary";

	public static String httpGet(String url) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("GET");
			return read(conn);
		} catch (Exception e) {
			return errorName(e);
		}
	}

	/** 表单方式提交，值为 null 时按 "" 提交 */
	public static String httpPost(String url, HashMap<String, String> form) {
		try {
			StringBuilder sb = new StringBuilder();
			if (form != null) {
				for (Map.Entry<String, String> e : form.entrySet()) {
					// The ampersand goes only between pairs, e.g. {a=1, b=x y} gives a=1&b=x+y;
					// HashMap iteration decides which pair comes first.
					if (sb.length() > 0) {
						sb.append("&");
					}
					sb.append(URLEncoder.encode(value(e.getKey()), "UTF-8"))
							.append("=")
							.append(URLEncoder.encode(value(e.getValue()), "UTF-8"));
				}
			}
			return post(url, "application/x-www-form-urlencoded; charset=UTF-8",
					sb.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			return errorName(e);
		}
	}

	/** multipart/form-data 上传：files 为 字段名 → 本地文件路径 */
	public static String postFile(String url, HashMap<String, String> form,
			HashMap<String, String> files) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (form != null) {
				for (Map.Entry<String, String> e : form.entrySet()) {
					bos.write(("--" + BOUNDARY + "\r\n"
							+ "Content-Disposition: form-data; name=\""
							+ value(e.getKey()) + "\"\r\n"
							+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n")
							.getBytes("UTF-8"));
					bos.write(value(e.getValue()).getBytes("UTF-8"));
					bos.write("\r\n".getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, String> e : files.entrySet()) {
					File file = new File(e.getValue());
					bos.write(("--" + BOUNDARY + "\r\n"
							+ "Content-Disposition: form-data; name=\""
							+ value(e.getKey()) + "\"; filename=\"" + file.getName()
							+ "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					// copy closes the FileInputStream once read; a missing file throws
					// FileNotFoundException, a subclass of IOException, so the caller gets
					// "IOException".
					copy(new FileInputStream(file), bos);
					bos.write("\r\n".getBytes("UTF-8"));
				}
			}
			bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			return post(url, "multipart/form-data; boundary=" + BOUNDARY,
					bos.toByteArray());
		} catch (Exception e) {
			return errorName(e);
		}
	}

	private static String post(String url, String contentType, byte[] body)
			throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		// Fixed-length mode sends a Content-Length taken from the prebuilt array instead of
		// buffering or chunking the body.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** 读取返回内容，非 2xx 返回 "" */
	private static String read(HttpURLConnection conn) throws IOException {
		try {
			int status = conn.getResponseCode();
			// Non-2xx statuses return before getInputStream is called, since that call throws for
			// 4xx and 5xx responses.
			if (status < 200 || status >= 300) {
				return "";
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			copy(conn.getInputStream(), bos);
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			// Runs on the empty-string path, on the body path and when reading throws.
			conn.disconnect();
		}
	}

	/** 把 in 读完写进 out，并关闭 in */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	/** IOException 的子类（连接失败、超时等）都归为 "IOException" */
	private static String errorName(Exception e) {
		e.printStackTrace();
		// Checked before IOException because it is a subclass of it and would otherwise be
		// reported as "IOException".
		if (e instanceof java.io.UnsupportedEncodingException) {
			return "UnsupportedEncodingException";
		}
		if (e instanceof IOException) {
			return "IOException";
		}
		return e.getClass().getSimpleName();
	}
}
