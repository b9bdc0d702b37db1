/*
 * Runs one HTTP GET on a background thread and reports the outcome to a Handler rather than
 * through the AsyncTask result. The query string comes from the optional parameter map via
 * encodeUrl, followed by device info from ShareUtil, and the User-Agent is built from stored
 * preferences. On status 200 with bRetrun true, the body goes to the handler with what =
 * nResultCode. On any other status or any exception, the handler gets "error" with what =
 * nErrorCode. The codes, parameters and bRetrun are read in doInBackground, so set them before
 * execute().
 */
package com.brilavik.ralnomex.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.brilavik.ralnomex.preference.MezzoPreference;
import com.brilavik.ralnomex.utils.ManLog;
import com.brilavik.ralnomex.utils.ShareUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpAsyncGetProvider extends AsyncTask<URL, String, String> {

	private URL targetURL;
	private Handler handler = null;
	private Map<String, String> mapParams = null;
	/**
	 * Both codes become Message.what, so one handler can tell success from failure and one request
	 * from another; the defaults are 0 and -100.
	 */
	public int nResultCode = 0;
	public int nErrorCode = -100;

	/**
	 * Values are in milliseconds and go to the Apache client as a 5 s connect timeout and an 8 s
	 * socket read timeout.
	 */
	private int mConnectionTimeout = 5000;
	private int mReadTimeout = 8000;

	private MezzoPreference preference = null;
	/**
	 * When false, a 200 response is neither read nor reported, so the handler receives nothing for
	 * a successful request.
	 */
	private boolean bRetrun = true;
	private Context mContext = null;

	public HttpAsyncGetProvider(URL targetURL, Context con, Handler Ihandler) {
		this.mContext = con;
		this.targetURL = targetURL;
		this.handler = Ihandler;
		this.preference = new MezzoPreference(con);
	}

	public void setMapParam(Map<String, String> Params) {
		this.mapParams = Params;
	}

	public int getnResultCode() {
		return nResultCode;
	}

	public boolean isbRetrun() {
		return bRetrun;
	}

	public void setbRetrun(boolean bRetrun) {
		this.bRetrun = bRetrun;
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
	 * Joins the entries as key=value pairs separated by "&", in entrySet order, and UTF-8
	 * URL-encodes only the values, so {q: "a b"} becomes "q=a+b". A null or empty map yields "".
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
		HttpClient client = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					mConnectionTimeout);
			HttpConnectionParams.setSoTimeout(httpParameters, mReadTimeout);
			String d_model = "";
			String d_version = "";
			String app_name = "Android OS MezzoSDKVer=1.0";
			String user_agent = "";
			String strURL = "";

			// The header reads "model version appName", for example "X1 9 " plus the fixed app
			// name, and its two leading fields stay empty when those keys are absent.
			if (preference != null) {
				if (preference.exist("d_model")) {
					d_model = preference.getString("d_model");
				}
				if (preference.exist("d_version")) {
					d_version = preference.getString("d_version");
				}
				user_agent = d_model + " " + d_version + " " + app_name;
			}

			// Device info is appended right after the encoded parameters, or right after the bare
			// URL with no "?" when no map was set.
			if (mapParams != null) {
				String urlParameters = encodeUrl(mapParams);
				urlParameters += ShareUtil.getDeviceInfo(mContext, true);
				strURL = targetURL.toString() + "?" + urlParameters;
			} else {
				strURL = targetURL.toString()
						+ ShareUtil.getDeviceInfo(mContext, true);
			}

			ManLog.getInstance().i("HttpGetRequestProvider", "###### URL="
					+ strURL);
			client = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(strURL);
			// Whenever a preference object exists, the fixed app name keeps this string non-empty,
			// so the header is added.
			if (user_agent != null && user_agent.length() > 0) {
				getRequest.addHeader("User-Agent", user_agent);
			}

			HttpResponse response = client.execute(getRequest);
			int nRet = response.getStatusLine().getStatusCode();

			// Any status other than 200, for example 404 or 500, is reported exactly like a thrown
			// exception.
			if (nRet != 200) {
				if (handler != null) {
					Message message = handler.obtainMessage();
					message.what = nErrorCode;
					message.obj = "error";
					handler.sendMessage(message);
				}
			} else {
				if (isbRetrun() == true) {
					InputStream inputStream = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream));
					StringBuilder sb = new StringBuilder();
					String line = null;
					// readLine drops line terminators, so a multi-line body arrives with its lines
					// joined together.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					client.getConnectionManager().shutdown();
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = sb.toString();
						msg.what = nResultCode;
						handler.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {
				Message message = handler.obtainMessage();
				message.what = nErrorCode;
				message.obj = "error";
				handler.sendMessage(message);
			}

		} finally {
			// Runs on every path, so the client's connections are released even after an
			// exception.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}

		return null;
	}

}
