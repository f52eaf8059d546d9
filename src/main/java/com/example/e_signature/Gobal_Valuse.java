/*
 * Shared mutable static settings (the server's host:port and the current e_passport) that are read
 * when URLs and forms are built, plus a blocking form-encoded POST that returns the reply body as
 * text.
 */
package com.example.e_signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class Gobal_Valuse {

	// host:port of the e_signature server
	public static String address = "localhost:8080";
	/**
	 * Empty until set; intentservice sends it as the e_passport field, and the tests assign it
	 * before opening the page.
	 */
	public static String e_passport = "";

	/*
	 * post params form-encoded, return the body or "" when the server can't be reached
	 */
	public static String getHttpPost(String url, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params) {
				// Separators go only between pairs, so [(a,1),(b,2)] becomes a=1&b=2.
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// With output enabled, HttpURLConnection switches its default GET to POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			FileDownloader.copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} catch (IOException e) {
			// An HTTP error status also lands here, since getInputStream throws for it.
			return "";
		}
	}
}
