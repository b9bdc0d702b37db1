package com.ralnomex.elverel.httpclient;

import android.content.Context;

/**
 * One HTTP request to the app's own servers: parameters are collected with setURLParam, then the
 * URL is fetched with GET (the parameters go into the query) or POST (they form the url-encoded
 * body). getResponseString gives the body of a 200 answer, or null when the request failed.
 */
public interface IServiceDispatch {

	void setURLParam(String name, String value);

	/**
	 * Sends a GET in the background and calls the listener on the main thread when done.
	 */
	void doAsyncExecuteGet(Context context, ServiceDispatch.OnResponseListener listener, String url);

	/**
	 * Sends a POST in the background and calls the listener on the main thread when done.
	 */
	void doAsyncExecutePost(Context context, ServiceDispatch.OnResponseListener listener, String url);

	/**
	 * Sends a GET and returns once the answer has been read.
	 */
	void doSyncExecuteGet(Context context, String url);

	String getResponseString();
}
