package com.nordetix.moreapp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendProtocolBuffer {
	/**
	 * POSTs the bytes of a protocol buffer message and returns the body of the answer.
	 * @throws IOException when the service cannot be reached or does not answer 200
	 */
	public static byte[] httpSend(String url, byte[] data) throws IOException {
		return post(url, "application/x-protobuf", data);
	}

	static byte[] post(String url, String contentType, byte[] data) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", contentType);
			OutputStream os = con.getOutputStream();
			os.write(data);
			os.close();
			InputStream is = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			return bos.toByteArray();
		} finally {
			con.disconnect();
		}
	}
}
