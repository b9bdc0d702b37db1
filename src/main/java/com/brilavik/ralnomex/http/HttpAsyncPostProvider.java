/*
 * Sends one form-encoded HTTP POST through HttpURLConnection on a background thread and reports
 * the outcome to a Handler. The body is encodeUrl(mapParams), and the User-Agent comes from stored
 * preferences. On status 200, the response lines joined with "\n" go to the handler with what =
 * nResultCode. A non-200 status or any exception sends "error" with what = nErrorCode. The
 * connection and streams are kept in fields so that finally and onCancelled can close them. The
 * handler passed to the constructor must not be null, because every outcome calls it without a
 * check.
 */
package com.brilavik.ralnomex.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.brilavik.ralnomex.preference.MezzoPreference;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class HttpAsyncPostProvider extends AsyncTask<URL, String, String> {
	private URL targetURL;
	private Handler handler = null;
	private Map<String, String> mapParams = null;
	/**
	 * The defaults are a 4 s connect timeout and a 3 s read timeout in milliseconds;
	 * SetTimeoutChange only takes effect if it is called before execute().
	 */
	private int mConnectionTimeout = 4000;
	private int mReadTimeout = 3000;
	public int nResultCode = 0;
	public int nErrorCode = -100;
	/**
	 * These are fields rather than locals so that the finally block and onCancelled can reach
	 * them.
	 */
	private InputStream mis = null;
	private InputStreamReader misr = null;
	private OutputStreamWriter mwr = null;
	private HttpURLConnection http = null;
	private MezzoPreference preference = null;

	public HttpAsyncPostProvider(URL targetURL, Context cont, Handler Ihandler) {
		this.targetURL = targetURL;
		this.handler = Ihandler;
		this.preference = new MezzoPreference(cont);
	}

	public void setMapParam(Map<String, String> Params) {
		this.mapParams = Params;
	}

	public void SetTimeoutChange(int conTimeout, int readTimeout) {
		this.mConnectionTimeout = conTimeout;
		this.mReadTimeout = readTimeout;
	}

	/**
	 * Hashes the string's default-charset bytes and prints the digest as an unsigned hex number.
	 * Leading zero nibbles are dropped, so a digest starting with byte 0x0a gives 31 characters
	 * instead of 32. The result is null if MD5 is unavailable.
	 */
	public static String getMD5Hash(String str) {
		MessageDigest m = null;
		String hash = null;
		try {
			m = java.security.MessageDigest.getInstance("MD5");
			m.update(str.getBytes());
			hash = new BigInteger(1, m.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return hash;
	}

	public int getnResultCode() {
		return nResultCode;
	}

	public void setnResultCode(int nResultCode) {
		this.nResultCode = nResultCode;
	}

	public int getnErrorCode() {
		return nErrorCode;
	}

	public void setnErrorCode(int nErrorCode) {
		this.nErrorCode = nErrorCode;
	}

	/**
	 * Builds key=value pairs joined by "&" with only the values UTF-8 URL-encoded, so {a: "x y"}
	 * gives "a=x+y". A null map gives "".
	 */
	public static String encodeUrl(Map parameters) {
		if (parameters == null)
			return "";
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Object item : parameters.entrySet()) {
			if (first)
				first = false;
			else
				sb.append("&");
			Map.Entry<String, String> entry = (Map.Entry<String, String>) item;
			try {
				sb.append(entry.getKey() + "="
						+ URLEncoder.encode(entry.getValue(), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	@Override
	protected String doInBackground(URL... params) {
		StringBuilder responeValue = new StringBuilder();
		// A null parameter map still produces a POST, just with an empty body.
		String urlParameters = encodeUrl(mapParams);
		try {
			URL targetURL = new URL(this.targetURL.toString());
			http = (HttpURLConnection) targetURL.openConnection();
			http.setConnectTimeout(mConnectionTimeout);
			http.setReadTimeout(mReadTimeout);
			// Enabling output is what makes HttpURLConnection send the request as a POST once the
			// output stream is requested.
			http.setDoOutput(true);
			http.setUseCaches(false);

			String d_model = "";
			String d_version = "";
			String app_name = "Android OS MezzoSDKVer=1.0";
			String user_agent = "";

			if (preference != null) {
				if (preference.exist("d_model")) {
					d_model = preference.getString("d_model");
				}
				if (preference.exist("d_version")) {
					d_version = preference.getString("d_version");
				}
				user_agent = d_model + " " + d_version + " " + app_name;
				http.setRequestProperty("User-Agent", user_agent);
			}
			// This content type matches the key=value&... format that encodeUrl produces.
			http.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Asks the server to close the connection after replying instead of keeping it alive
			// for reuse.
			http.setRequestProperty("connection", "close");
			mwr = new OutputStreamWriter(http.getOutputStream());
			mwr.write(urlParameters);
			mwr.flush();

			// getResponseCode finishes sending the request and blocks until the status line
			// arrives, under the read timeout.
			if (http.getResponseCode() == 200) {
				mis = http.getInputStream();
				misr = new InputStreamReader(mis);
				BufferedReader reader = new BufferedReader(misr);
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Each line, including the last, gets a "\n", so a one-line reply "ok" is
					// delivered as "ok\n".
					responeValue.append(line + "\n");
				}
				reader.close();

				Message msg = handler.obtainMessage();
				msg.obj = responeValue.toString();
				msg.what = nResultCode;
				handler.sendMessage(msg);
			} else {
				Message message = handler.obtainMessage();
				message.what = nErrorCode;
				message.obj = "error";
				handler.sendMessage(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message message = handler.obtainMessage();
			message.what = nErrorCode;
			message.obj = "error";
			handler.sendMessage(message);
		} finally {
			// Closes the writer, then the reader and stream, then disconnects, so the socket is
			// released whether the request succeeded or failed.
			try {
				if (mwr != null) {
					mwr.close();
				}
				if (misr != null) {
					misr.close();
				}
				if (mis != null) {
					mis.close();
				}
				if (http != null) {
					http.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// On failure this is the empty builder; onPostExecute does nothing with it beyond super.
		return responeValue.toString();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(http!=null){
			try{
				http.disconnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
