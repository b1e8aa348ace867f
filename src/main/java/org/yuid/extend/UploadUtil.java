/*
 * Sends one file and optional form fields to a URL as a multipart POST on a new thread. uploadFile
 * captures the current listener, and upload reports the file size, then the running byte count
 * after each chunk. The thread ends with onUploadDone carrying either the HTTP status and response
 * body, or UPLOAD_FAILED and the exception text. The elapsed time is kept for getRequestTime.
 */
package org.yuid.extend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads a file as multipart/form-data on a background thread and reports its progress to one
 * listener.
 */
public class UploadUtil {
	/** onUploadDone's code when the file is missing or the connection failed. */
	public static final int UPLOAD_FAILED = -1;
	private static final String CRLF = "\r\n";
	private static final UploadUtil sInstance = new UploadUtil();
	/**
	 * Whole seconds, truncated: an upload of 2.9 s stores 2. It is written by the upload thread.
	 */
	private static int sRequestTime = 0;
	private OnUploadProcessListener mListener;

	public interface OnUploadProcessListener {
		void onUploadDone(int responseCode, String message);
		void onUploadProcess(int uploadSize);
		void initUpload(int fileSize);
	}

	public static UploadUtil getInstance() {
		return sInstance;
	}

	/** Seconds that the last upload took. */
	public static int getRequestTime() {
		return sRequestTime;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		mListener = listener;
	}

	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		// Read once here, so a listener set later affects only later uploads. It must be non-null,
		// since every outcome is reported to it.
		final OnUploadProcessListener listener = mListener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				int code;
				String message;
				try {
					code = upload(new File(filePath), fileKey, requestURL, params, listener, answer);
					message = answer.toString("UTF-8");
				} catch (IOException e) {
					code = UPLOAD_FAILED;
					message = e.toString();
				}
				sRequestTime = (int) ((System.currentTimeMillis() - start) / 1000);
				listener.onUploadDone(code, message);
			}
		}).start();
	}

	private static int upload(File file, String fileKey, String requestURL, Map<String, String> params,
			OnUploadProcessListener listener, ByteArrayOutputStream answer) throws IOException {
		// Opened first, so a missing file throws FileNotFoundException before initUpload and ends
		// as UPLOAD_FAILED.
		InputStream in = new FileInputStream(file);
		try {
			listener.initUpload((int) file.length());
			// A random UUID serves as the boundary: it goes in the header, before each part and,
			// with trailing dashes, at the close of the body.
			String boundary = UUID.randomUUID().toString();
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			StringBuilder head = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				head.append("--").append(boundary).append(CRLF)
					.append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"').append(CRLF)
					.append(CRLF).append(param.getValue()).append(CRLF);
			}
			head.append("--").append(boundary).append(CRLF)
				.append("Content-Disposition: form-data; name=\"").append(fileKey)
				.append("\"; filename=\"").append(file.getName()).append('"').append(CRLF)
				.append("Content-Type: application/octet-stream").append(CRLF).append(CRLF);
			OutputStream out = conn.getOutputStream();
			out.write(head.toString().getBytes("UTF-8"));
			byte[] buffer = new byte[1024];
			int sent = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				sent += n;
				// Reports the running total: a 2500-byte file read in full 1024-byte chunks gives
				// 1024, 2048, then 2500.
				listener.onUploadProcess(sent);
			}
			// The leading CRLF ends the file part before the closing boundary.
			out.write((CRLF + "--" + boundary + "--" + CRLF).getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// HTTP errors return their status code rather than UPLOAD_FAILED; the error stream may
			// be null, which leaves the answer empty.
			InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			for (int n; body != null && (n = body.read(buffer)) != -1;) {
				answer.write(buffer, 0, n);
			}
			return code;
		} finally {
			in.close();
		}
	}
}
