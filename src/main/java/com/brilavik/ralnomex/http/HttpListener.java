/*
 * Callback that receives each Message relayed by HttpImageDownloaderAgent.
 */
package com.brilavik.ralnomex.http;

import android.os.Message;

public interface HttpListener {
	public void onFireMsgTranfer(Message msg);

}
