/*
 * Builds a request from the collected name/value pairs, sends it over HttpURLConnection, and
 * stores the decoded body for getResponseString. The async forms run sendRequest on an AsyncTask's
 * background thread, then pass this same instance to the listener, which reads the stored string.
 * mParams is never cleared, so every request made on one instance carries all parameters set so
 * far.
 */
package com.ralnomex.elverel.httpclient;

import android.content.Context;
import android.os.AsyncTask;

import com.ralnomex.elverel.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * HttpURLConnection based dispatch. A new instance is made for every request
 * (ServiceFactory.createDispatch). Only HTTP 200 counts as an answer; any other status or an
 * exception leaves the response null. The asynchronous forms always call their listener, with the
 * response null on failure.
 */
public class ServiceDispatch implements IServiceDispatch {

	private static final String LOG_TAG = "ServiceDispatch";

	/**
	 * Used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15 * 1000;

	private static final String CHARSET = "UTF-8";

	public interface OnResponseListener {
		void onResponseReceived(IServiceDispatch dispatch);
	}

	// name/value pairs in the order they were set; a name set twice is sent twice
	private ArrayList<String[]> mParams = new ArrayList<String[]>();

	/**
	 * Reset to null at the start of every request, so it only ever holds the latest answer.
	 */
	private String mResponseString = null;

	@Override
	public void setURLParam(String name, String value) {
		mParams.add(new String[] { name, value });
	}

	@Override
	public void doAsyncExecuteGet(Context context, OnResponseListener listener, String url) {
		new DispatchTask(context, listener, url, false).execute();
	}

	@Override
	public void doAsyncExecutePost(Context context, OnResponseListener listener, String url) {
		new DispatchTask(context, listener, url, true).execute();
	}

	@Override
	public void doSyncExecuteGet(Context context, String url) {
		// Blocks the calling thread; read the result with getResponseString afterwards.
		sendRequest(context, url, false);
	}

	@Override
	public String getResponseString() {
		return mResponseString;
	}

	/**
	 * Returns no value; the outcome travels through the outer mResponseString, handed over as
	 * ServiceDispatch.this.
	 */
	private class DispatchTask extends AsyncTask<Void, Void, Void> {
		private Context mContext;
		private OnResponseListener mListener;
		private String mUrl;
		private boolean mPost;

		DispatchTask(Context context, OnResponseListener listener, String url, boolean post) {
			mContext = context;
			mListener = listener;
			mUrl = url;
			mPost = post;
		}

		@Override
		protected Void doInBackground(Void... params) {
			sendRequest(mContext, mUrl, mPost);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null listener still sends the request; only the callback is skipped.
			if (mListener != null) {
				mListener.onResponseReceived(ServiceDispatch.this);
			}
		}
	}

	private String encodeParams() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String[] param : mParams) {
			// '&' goes only between pairs, e.g. a=1 and b="x y" give "a=1&b=x+y", since URLEncoder
			// writes a space as '+'.
			if (sb.length() > 0) {
				sb.append('&');
			}
			// a null value is sent as an empty one
			sb.append(URLEncoder.encode(param[0], CHARSET)).append('=')
					.append(URLEncoder.encode(param[1] == null ? "" : param[1], CHARSET));
		}
		return sb.toString();
	}

	private void sendRequest(Context context, String url, boolean post) {
		mResponseString = null;
		HttpURLConnection conn = null;
		try {
			String query = encodeParams();
			String requestUrl = url;
			if (!post && query.length() > 0) {
				requestUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			Util.iLog(LOG_TAG, (post ? "POST " : "GET ") + requestUrl);

			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Charset", CHARSET);
			String userAgent = ServiceFactory.UserAgent.getInstance(context).getUserAgent();
			// The agent can be null when no Context has supplied one and the platform property is
			// unset; the header is then left out.
			if (userAgent != null) {
				conn.setRequestProperty("User-Agent", userAgent);
			}

			if (post) {
				// The body is encoded first, so the fixed streaming length equals its exact byte
				// count.
				byte[] body = query.getBytes(CHARSET);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				try {
					os.write(body);
				} finally {
					// Closed even if write throws; the exception still reaches the outer catch.
					os.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}

			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				// Only a 200 body is read; for other statuses only the status and URL are logged.
				mResponseString = readBody(conn.getInputStream(), charsetOf(conn.getContentType()));
			} else {
				Util.wLog(LOG_TAG, "HTTP " + status + " " + requestUrl);
			}
		} catch (Exception e) {
			Util.wLog(LOG_TAG, "request failed " + url + " : " + e.toString());
			mResponseString = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Case-insensitive, e.g. "application/json; Charset=\"utf-8\"" yields utf-8; a null type or
	 * one without a charset part yields UTF-8.
	 */
	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return CHARSET;
	}

	private static String readBody(InputStream in, String charset) throws Exception {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			// An unsupported charset name throws here, and sendRequest then leaves the response
			// null.
			return new String(bos.toByteArray(), charset);
		} finally {
			in.close();
		}
	}
}
