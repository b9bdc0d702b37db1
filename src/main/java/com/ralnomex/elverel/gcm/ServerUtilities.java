/*
 * Sends the device's registration id as a url-encoded form POST to the backend's register or
 * unregister path. The result is recorded with GCMRegistrar only when the server answers 200.
 * register retries post up to three times, while unregister tries once and leaves the flag
 * unchanged when it fails.
 */
package com.ralnomex.elverel.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.ralnomex.elverel.constants.ConstantsAPI;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the app's backend about the device's push registration id. Called from background threads
 * (IntroActivity's AsyncTask, GCMIntentService), so the requests block.
 */
public final class ServerUtilities {
	private static final String TAG = "ServerUtilities";
	private static final int MAX_ATTEMPTS = 3;
	private static final long BACKOFF_MILLI_SECONDS = 1000;

	private ServerUtilities() {
	}

	/**
	 * Registers the id, trying a few times with a doubling back-off. True once the server took it.
	 */
	public static boolean register(Context context, String regId) {
		// Waits grow 1000 then 2000 ms, only between attempts, so a fully failed register sleeps
		// 3000 ms in total.
		long backoff = BACKOFF_MILLI_SECONDS;
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			if (post(ConstantsAPI.HOST_ELVEREL + "/push/register", regId)) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
			// No sleep after the third failure; the method returns false at once.
			if (i == MAX_ATTEMPTS) {
				break;
			}
			try {
				Thread.sleep(backoff);
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller and gives up without marking
				// anything.
				Thread.currentThread().interrupt();
				return false;
			}
			backoff *= 2;
		}
		return false;
	}

	public static void unregister(Context context, String regId) {
		if (post(ConstantsAPI.HOST_ELVEREL + "/push/unregister", regId)) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	private static boolean post(String endpoint, String regId) {
		HttpURLConnection conn = null;
		try {
			// Encoding regId keeps characters such as '&' or '=' inside its own field; any
			// exception here or below is reported as false.
			byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8") + "&os=android").getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(endpoint).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(body.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status but 200, even another 2xx, counts as a failed attempt and triggers a
			// retry.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Log.w(TAG, "push registration request failed: " + e.getMessage());
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
