// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams: body fields of a request, sent
// form-urlencoded, or as multipart/form-data once a File is among them.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only body fields; xUtils's RequestParams also takes headers and query-string parameters.
 */
public class RequestParams {

	private final List<String> mNames = new ArrayList<String>();
	private final List<Object> mValues = new ArrayList<Object>();

	public void addBodyParameter(String name, String value) {
		mNames.add(name);
		mValues.add(value);
	}

	public void addBodyParameter(String name, File file) {
		mNames.add(name);
		mValues.add(file);
	}

	/** Writes the body on conn, reporting upload progress of a multipart body to handler. */
	void write(HttpURLConnection conn, HttpHandler<?> handler) throws IOException {
		if (!mValues.isEmpty() && !hasFile()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mNames.size(); i++) {
				if (i > 0) sb.append('&');
				sb.append(URLEncoder.encode(mNames.get(i), "UTF-8"));
				if (mValues.get(i) != null) sb.append('=').append(URLEncoder.encode((String) mValues.get(i), "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = sb.toString().getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return;
		}
		if (mValues.isEmpty()) {
			conn.setFixedLengthStreamingMode(0);
			conn.getOutputStream().close();
			return;
		}
		String boundary = "----xutils" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		List<byte[]> heads = new ArrayList<byte[]>();
		long total = 0;
		for (int i = 0; i < mNames.size(); i++) {
			Object v = mValues.get(i);
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + mNames.get(i) + "\""
					+ (v instanceof File ? "; filename=\"" + ((File) v).getName() + "\"\r\nContent-Type: application/octet-stream"
							: "\r\nContent-Type: text/plain; charset=UTF-8") + "\r\n\r\n";
			heads.add(head.getBytes("UTF-8"));
			total += heads.get(i).length + 2 + (v instanceof File ? ((File) v).length() : text(v).length);
		}
		byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
		total += tail.length;
		conn.setFixedLengthStreamingMode(total);
		OutputStream out = conn.getOutputStream();
		long done = 0;
		byte[] buf = new byte[8192];
		for (int i = 0; i < mNames.size(); i++) {
			Object v = mValues.get(i);
			out.write(heads.get(i));
			done += heads.get(i).length;
			if (v instanceof File) {
				InputStream in = new FileInputStream((File) v);
				try {
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						done += n;
						handler.progress(total, done);
					}
				} finally {
					in.close();
				}
			} else {
				byte[] b = text(v);
				out.write(b);
				done += b.length;
			}
			out.write('\r');
			out.write('\n');
			done += 2;
		}
		out.write(tail);
		out.close();
		handler.progress(total, total);
	}

	private boolean hasFile() {
		for (Object v : mValues) {
			if (v instanceof File) return true;
		}
		return false;
	}

	private static byte[] text(Object v) throws IOException {
		return v == null ? new byte[0] : ((String) v).getBytes("UTF-8");
	}
}
