/*
 * Downloads a URL's body into a local file, and supplies the stream copy that the form POST and
 * the upload service also reuse.
 */
package com.example.e_signature;

import java.io.FileOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import android.util.Log;

public class FileDownloader {

	/**
	 * A failed open or read deletes the partial file and is only logged, so the file's absence is
	 * the caller's only sign of failure.
	 */
	public static void downloadFile(String fileUrl, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			copy(new URL(fileUrl).openStream(), out);
			out.close();
		} catch (IOException e) {
			file.delete();
			Log.e("Debug", "error: " + e.getMessage(), e);
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024 * 1024];
		int len;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		in.close();
	}
}
