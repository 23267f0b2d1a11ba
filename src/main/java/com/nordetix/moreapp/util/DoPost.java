package com.nordetix.moreapp.util;

import java.io.IOException;

public class DoPost {
	/**
	 * POSTs a JSON text and returns the body of the answer.
	 * @throws IOException when the service cannot be reached or does not answer 200
	 */
	public static String doPost(String url, String json) throws IOException {
		return new String(SendProtocolBuffer.post(url, "application/json; charset=utf-8", json.getBytes("UTF-8")), "UTF-8");
	}
}
