package com.google.android.gcm;

import java.util.UUID;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Stand-in for the GCM client's registrar, working without Google's servers: register() makes a
 * registration id on the device and hands it, as GCM's answer would come, to the app's
 * <package>.GCMIntentService (a GCMBaseIntentService), which stores it and calls onRegistered.
 * unregister() does the same with an "unregistered" answer (onUnregistered). The id and the
 * "registered on server" flag live in SharedPreferences. Not the real library.
 */
public final class GCMRegistrar {

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Nothing on the device is needed: ids are made here, not by Google's services. */
	public static void checkDevice(Context context) {
	}

	/** Throws IllegalStateException unless the manifest declares the service that gets the answers. */
	public static void checkManifest(Context context) {
		String serviceName = getServiceClassName(context);
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), serviceName), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + serviceName + " in the manifest");
		}
	}

	/** The stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0)
			throw new IllegalArgumentException("No sender ids");
		Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		startService(context, intent);
	}

	public static void unregister(Context context) {
		Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
		startService(context, intent);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	/** For the app's own server code to note that its server knows (or no longer knows) the id. */
	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/** Clears the stored id and returns the one it was. */
	static String clearRegistrationId(Context context) {
		String oldId = getRegistrationId(context);
		getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();
		return oldId;
	}

	/** The app's GCMBaseIntentService: <package>.GCMIntentService. */
	static String getServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}

	/** Hands an intent to the app's GCMBaseIntentService. */
	static void startService(Context context, Intent intent) {
		intent.setClassName(context.getPackageName(), getServiceClassName(context));
		context.startService(intent);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
