package com.velviza.httpmanager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The parameters of one request, in the order they were added; a name may repeat.
 */
public class ConnectionList extends ArrayList<VelvizaNameValuePair> {

	/**
	 * The parameters as "&name=value&name=value", each part URL-encoded in UTF-8, so the text can
	 * follow a URL that already holds "?a=..." or be sent as a form body. A null value is sent
	 * empty ("&name=").
	 */
	@Override
	public String toString() {
		StringBuilder params = new StringBuilder();
		try {
			for (VelvizaNameValuePair pair : this) {
				params.append('&').append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					params.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return params.toString();
	}
}
