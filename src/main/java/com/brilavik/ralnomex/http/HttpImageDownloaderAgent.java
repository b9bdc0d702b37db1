/*
 * Starts image downloads and relays each result to an HttpListener. sendRquestImage binds a new
 * HttpImageDownloaderTask to mHandler. The task's Message comes back through
 * IncomingHandlerCallback to setTrasnMsg, which forwards it to the listener. Messages that arrive
 * while no listener is set are dropped.
 */
package com.brilavik.ralnomex.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilavik.ralnomex.network.NetWorkState;
import com.brilavik.ralnomex.preference.MezzoPreference;

public class HttpImageDownloaderAgent {

	protected Context mContext = null;
	protected MezzoPreference mPrefernece = null;
	protected NetWorkState mNetwork = null;

	/**
	 * The handler attaches to the Looper of the thread that builds this object, so that thread
	 * must have one, and results are delivered on it.
	 */
	Handler mHandler = new Handler(new IncomingHandlerCallback());
	protected HttpListener listener = null;

	class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			setTrasnMsg(msg);
			return true;
		}
	}

	public HttpListener getListener() {
		return listener;
	}

	public void setListener(HttpListener listener) {
		this.listener = listener;
	}

	public HttpImageDownloaderAgent(Context con) {
		this.mContext = con;
		this.mPrefernece = new MezzoPreference(con);
		this.mNetwork = new NetWorkState(con);
	}

	protected void setTrasnMsg(Message msg) {
		if (getListener() != null) {
			if (msg != null) {
				getListener().onFireMsgTranfer(msg);
			}
		}
	}

	/**
	 * Each call starts an independent task; success arrives as what 100 with {fileName, endTime},
	 * and failure as what -200 with "error".
	 */
	public void sendRquestImage(String url, String fileDir, String fileName,
			String endTime) {
		HttpImageDownloaderTask Img_downloader = new HttpImageDownloaderTask(
				url, mContext, mHandler);
		Img_downloader.execute(fileDir, fileName, endTime);
	}
}
