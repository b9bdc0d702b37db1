/*
 * Downloads one URL into a file on a background thread and reports the result through a Handler
 * from onPostExecute. execute takes the directory, the file name and an end-time string, in that
 * order. doInBackground returns "success" when the file already exists or has been fully written,
 * and null otherwise. onPostExecute turns that into a message with what = nResultCode and
 * {fileName, endTime}, or what = nErrorCode and "error". mFileName and mEndTime are written on the
 * worker thread and read afterwards, because AsyncTask runs onPostExecute after doInBackground.
 */
package com.brilavik.ralnomex.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.brilavik.ralnomex.preference.MezzoPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpImageDownloaderTask extends AsyncTask<String, Void, String> {
	private String targetURL;
	private Handler handler = null;
	public int nResultCode = 100;
	public int nErrorCode = -200;

	private int mConnectionTimeout = 3000;
	private int mReadTimeout = 5000;

	private MezzoPreference preference = null;
	private String mFileDir = "";
	private String mFileName = "";
	private String mEndTime = "";

	public HttpImageDownloaderTask(String targetURL, Context con, Handler Ihandler) {
		this.targetURL = targetURL;
		this.handler = Ihandler;
		this.preference = new MezzoPreference(con);
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient client = null;
		try {
			// Fewer than three arguments throw here, the outer catch takes it, and the null result
			// is reported as an error.
			mFileDir = params[0];
			mFileName = params[1];
			mEndTime = params[2];
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, mConnectionTimeout);
			HttpConnectionParams.setSoTimeout(httpParameters, mReadTimeout);

			String d_model = "";
			String d_version = "";
			String app_name = "Android OS MezzoSDKVer=1.0";
			String user_agent = "";
			// The URL is used exactly as given, with no query parameters or device info added.
			String strURL = targetURL;

			if (preference != null) {
				if (preference.exist("d_model")) {
					d_model = preference.getString("d_model");
				}
				if (preference.exist("d_version")) {
					d_version = preference.getString("d_version");
				}
				user_agent = d_model + " " + d_version + " " + app_name;
			}

			client = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(strURL);

			if (user_agent != null && user_agent.length() > 0) {
				getRequest.addHeader("User-Agent", user_agent);
			}
			HttpResponse response = client.execute(getRequest);

			int nRet = response.getStatusLine().getStatusCode();

			if (nRet == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					try {
						InputStream inputStream = entity.getContent();
						// mkdirs creates any missing parent directories; if it fails, the failure
						// surfaces later at createNewFile and falls to the catch.
						File appdir = new File(mFileDir);
						appdir.mkdirs();
						File adFile = new File(appdir, mFileName);
						// An existing file with this name counts as success without being
						// overwritten, even though the GET has already been sent.
						if (adFile.isFile()) {
							return "success";
						}
						adFile.createNewFile();
						FileOutputStream fileOutput = new FileOutputStream(adFile);
						FlushedInputStream fis = new FlushedInputStream(inputStream);
						byte[] buffer = new byte[1024];
						try {
							int bufferLength = 0;
							// read returns -1 at end of stream, which ends the loop; each pass
							// copies up to 1024 bytes.
							while ((bufferLength = fis.read(buffer)) > 0) {
								fileOutput.write(buffer, 0, bufferLength);
							}
							fileOutput.flush();
							fileOutput.close();
							fis.close();
							return "success";
						} catch (Exception e) {
							e.printStackTrace();
							// Deleting the partial file keeps a later call from treating it as an
							// existing download in the isFile check above.
							adFile.delete();
						} finally {
							try {
								fileOutput.close();
							} catch (IOException ioe) {
							}
							try {
								fis.close();
							} catch (IOException ioe) {
							}
						}
					} catch (Exception ex1) {
						ex1.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * Overrides only skip and passes reads straight through. The loop calls the wrapped stream
	 * until n bytes are skipped or a call skips nothing. For example, skip(3000) over a stream
	 * that skips 1024 per call takes 1024, 1024, then 952.
	 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					break;
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The only non-null result is "success", from either a fresh download or an existing file.
		if (result != null) {
			Message message = handler.obtainMessage();
			message.what = nResultCode;
			String[] arry = { mFileName, mEndTime };
			message.obj = arry;
			handler.sendMessage(message);
		} else {
			Message message = handler.obtainMessage();
			message.what = nErrorCode;
			message.obj = "error";
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
