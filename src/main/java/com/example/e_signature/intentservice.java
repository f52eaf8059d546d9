/*
 * Handles each request on the IntentService worker thread. It streams a PDF from the e-signature
 * folder on external storage to upload.php as a multipart body, then posts the e_passport and file
 * name to upload_change.php. The outcome text, success or failure with the file name, becomes a
 * Message_bus posted from the main thread.
 */
package com.example.e_signature;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * uploads the file of extra "fileName" in the background, as signature_page.upload() does
 */
public class intentservice extends IntentService {

	public intentservice() {
		super("intentservice");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String fileName = intent.getStringExtra("fileName");
		// A missing extra gives null, which joins the path as the text null, so opening the file
		// fails and the Upload Fail message is sent.
		File pdfFile = new File(Environment.getExternalStorageDirectory() + "/e-signature/" + fileName);
		String boundary = "*****";
		String msg;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://" + Gobal_Valuse.address
					+ "/e_signature/upload.php").openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes("--" + boundary + "\r\n");
			// URLEncoder writes spaces as '+', so they are replaced with %20; for example 'my
			// doc.pdf' is sent as my%20doc.pdf.
			dos.writeBytes("Content-Disposition: post-data; name=uploaded_file;filename="
					+ URLEncoder.encode(fileName, "UTF-8").replace("+", "%20") + "\r\n\r\n");
			FileDownloader.copy(new FileInputStream(pdfFile), dos);
			dos.writeBytes("\r\n--" + boundary + "--\r\n");
			dos.close();
			// Reading the response is what sends the request, and it throws on an error status, so
			// a rejected upload skips upload_change and reports failure.
			conn.getInputStream().close();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("e_passport", Gobal_Valuse.e_passport));
			params.add(new BasicNameValuePair("file_name", fileName));
			// getHttpPost catches its own IOExceptions and its reply is not read, so this step
			// cannot change the message below.
			Gobal_Valuse.getHttpPost("http://" + Gobal_Valuse.address
					+ "/e_signature/upload_change.php", params);
			msg = "Upload Sucessful: " + fileName;
		} catch (IOException e) {
			Log.e("Debug", "error: " + e.getMessage(), e);
			msg = "Upload Fail: " + fileName;
		}
		final Message_bus message_bus = new Message_bus(msg);
		// Otto's bus takes posts on the main thread only
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BusStation.getBus().post(message_bus);
			}
		});
	}
}
