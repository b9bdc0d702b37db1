/*
 * Shared base for HTTP request classes, holding request-kind codes, timeout and default-port
 * constants, a multipart entity factory, and static helpers that cancel or inspect an AsyncTask by
 * its status.
 */
package com.ralnomex.elverel.net;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class HttpProtocol {
	
	protected static final boolean DEBUG_MESSAGE = true;
	protected static final int HTTP_GET = 0;
	protected static final int HTTP_POST = 1;
	protected static final int CONNECTION_TIMEOUT = 15000;
	protected static final int CONNECTION_TIMEOUT_DOWNLOAD = 15000;
	protected static final int HTTP_PORT = 80;
	protected static final int HTTPS_PORT = 443;
	
	protected MultipartEntity getEntity() throws UnsupportedEncodingException{
		MultipartEntity reqEntity =new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		return reqEntity;
	}
	
	public static void cancelTaskInterrupt(AsyncTask<?,?,?> aTask) {
		cancelHttpTask(aTask, true);
	}

	/**
	 * 비동기 요청을 중단 한다.
	 * 
	 * @param aTask
	 *            중단할 요청
	 * @param interruptIfRunning
	 *            즉시 중단할지 여부
	 */
	public static void cancelHttpTask(final AsyncTask<?,?,?> aTask, final boolean interruptIfRunning) {
		// Null and already finished tasks are skipped, so the call does nothing after completion;
		// cancelTaskInterrupt passes true to also interrupt a running worker.
		if(aTask != null && aTask.getStatus() != AsyncTask.Status.FINISHED){
			aTask.cancel(interruptIfRunning);
		}
	}

	/**
	 * 요청이 처리중인지 여부
	 * 
	 * @param aTask
	 *            AsyncTask
	 * @return 현재 요청이 처리중이면 true 아니면 false
	 */
	public static boolean isHttpTaskRuning(final HttpRequestTask.HttpTask aTask) {
		// A PENDING task that has not started yet also counts as running here.
		return aTask != null
				&& aTask.getStatus() != AsyncTask.Status.FINISHED;
	}
}
