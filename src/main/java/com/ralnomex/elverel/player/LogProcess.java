/*
 * Sends playback log requests through ConstantsAPI and gives the caller nothing back. A success
 * response is only written to the log, while failures and any exception thrown while sending are
 * dropped without a trace. A single shared instance is created lazily by getInstance.
 */
package com.ralnomex.elverel.player;

import android.content.Context;

import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;

public class LogProcess {
	/** 싱글톤 */
	private static LogProcess instance = null;
	public static LogProcess getInstance()
	{
		if(instance == null)
			instance = new LogProcess();
		
		return instance;
	}

	public LogProcess() {
	
	}

	public void requestMnetHeraLog(Context context, String mediaid, String styps, int stime, boolean isHera)
	{
		// Integer division truncates, so a stime of 12500 is sent as "12" and any value under 1000
		// as "0".
		int nPlayTime = stime/1000;
		
		// isHera picks which of the two ConstantsAPI log requests is sent; both get the same
		// arguments and request code 0.
		if(isHera)
		{
			try{
				ConstantsAPI.requestMnetHeraLog(context, 0, mediaid, styps, String.valueOf(nPlayTime), new OnHttpRequestListener(){

					@Override
					public void onHttpSendUrl(int reqCode, String url) {
												
					}
 
					
					@Override
					public void onHttpSendSuccess(int reqCode, String url, String message) {
						try
						{
							Util.eLog("", "message "+message);
						}
						catch(Exception exp)
						{}
					}

					@Override
					public void onHttpSendFailure(int reqCode, int errorCode, String message) {

					}
					
				});
			}
			catch(Exception exp)
			{}
		}
		else
		{
			try{
				
				ConstantsAPI.requestMnetPPSLog(context, 0, mediaid, styps, String.valueOf(nPlayTime), new OnHttpRequestListener(){

					@Override
					public void onHttpSendUrl(int reqCode, String url) {
										
					}
 
					
					@Override
					public void onHttpSendSuccess(int reqCode, String url, String message) {
						try
						{
							Util.eLog("", "message "+message);
						}
						catch(Exception exp)
						{}
					}

					@Override
					public void onHttpSendFailure(int reqCode, int errorCode, String message) {

					}
					
				});
			}
			catch(Exception exp)
			{}
		}
	}
	
	public void requestMultiLog(Context context, String mediaid, String code)
	{
		try{
			
			// Sends one log carrying the given code, with the same request code 0 and the same
			// log-on-success, ignore-on-failure handling as the playback logs.
			ConstantsAPI.requestTVPlayLog(context, 0, mediaid, code, new OnHttpRequestListener(){

				@Override
				public void onHttpSendUrl(int reqCode, String url) {
									
				}

				
				@Override
				public void onHttpSendSuccess(int reqCode, String url, String message) {
					try
					{
						Util.eLog("", "message "+message);
					}
					catch(Exception exp)
					{}
				}

				@Override
				public void onHttpSendFailure(int reqCode, int errorCode, String message) {

				}
				
			});
		}
		catch(Exception exp)
		{}
	}
}
