package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client's receiver (declared in the manifest for the
 * com.google.android.c2dm.intent.RECEIVE and REGISTRATION actions): hands each intent it gets,
 * extras and all, to the app's <package>.GCMIntentService by starting that service with it.
 * Not the real library.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GCMRegistrar.startService(context, new Intent(intent));
	}
}
