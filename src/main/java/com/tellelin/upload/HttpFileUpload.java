/*
 * Runs as an AsyncTask. doInBackground streams the file named by its first argument into a POST
 * body after the title and description parts, reads the reply, and returns a one-line French
 * message. onPostExecute then shows that message as a long toast on the main thread. Any exception
 * is caught and turned into a message as well.
 */
package com.tellelin.upload;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tellelin.app.MainApp;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one file as multipart/form-data, with a title and a description field, and tells the
 * user the outcome.
 */
public class HttpFileUpload extends AsyncTask<String, Void, String> {

	/**
	 * Each part opens with "--" plus this boundary, and the body ends with "--" plus it plus "--",
	 * so the text must not occur inside any part.
	 */
	private static final String BOUNDARY = "*****TrackUpload*****";
	private static final String CRLF = "\r\n";

	private String url;
	private String title;
	private String description;

	public HttpFileUpload(Activity act, String urlString, String vTitle, String vDesc) {
		url = urlString;
		title = vTitle;
		description = vDesc;
	}

	@Override
	protected String doInBackground(String... paths) {
		try {
			// Only the first path is used. A call with no paths throws
			// ArrayIndexOutOfBoundsException, which the catch below turns into the failure
			// message.
			File file = new File(paths[0]);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			writeField(dos, "title", title);
			writeField(dos, "description", description);
			dos.writeBytes("--" + BOUNDARY + CRLF);
			dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + file.getName() + "\"" + CRLF + CRLF);
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = fis.read(buffer)) != -1) dos.write(buffer, 0, n);
			fis.close();
			dos.writeBytes(CRLF + "--" + BOUNDARY + "--" + CRLF);
			dos.flush();
			dos.close();
			int code = conn.getResponseCode();
			// Statuses of 400 and above are read through getErrorStream, which can be null, hence
			// the null check in the loop below.
			InputStream is = (code < 400) ? conn.getInputStream() : conn.getErrorStream();
			StringBuilder sb = new StringBuilder();
			while (is != null && (n = is.read(buffer)) != -1) sb.append(new String(buffer, 0, n));
			MainApp.log("upload " + code + " " + sb);
			// Only 200 counts as success, so another success code such as 201 is still reported as
			// a refusal.
			return (code == HttpURLConnection.HTTP_OK ? "Envoi réussi : " : "Envoi refusé : ") + sb.toString().trim();
		} catch (Exception e) {
			MainApp.log("upload ERROR " + e.getMessage());
			return "Envoi impossible : " + e.getMessage();
		}
	}

	private void writeField(DataOutputStream dos, String name, String value) throws java.io.IOException {
		dos.writeBytes("--" + BOUNDARY + CRLF);
		dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + CRLF + CRLF);
		dos.write(value.getBytes("UTF-8"));
		dos.writeBytes(CRLF);
	}

	@Override
	protected void onPostExecute(String result) {
		MainApp.toast(result, Toast.LENGTH_LONG);
	}
}
