package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client's base service. It takes the intents that GCMRegistrar and
 * GCMBroadcastReceiver hand to the app's <package>.GCMIntentService: a registration answer
 * (action com.google.android.c2dm.intent.REGISTRATION: "registration_id" stores the id and calls
 * onRegistered, "unregistered" clears it and calls onUnregistered, "error" calls
 * onRecoverableError for SERVICE_NOT_AVAILABLE, onError otherwise) or a message (action
 * com.google.android.c2dm.intent.RECEIVE: onMessage with the intent and its extras). Not the
 * real library.
 */
public abstract class GCMBaseIntentService extends IntentService {

	private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	/** senderIds: who may send to the app; nothing here checks a sender. */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/**
	 * Called for an error that may pass; returning true asks for a retry. With no outside service
	 * to be unavailable, no retry is scheduled here.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			handleRegistration(context, intent);
		} else if (GCMRegistrar.INTENT_FROM_GCM_MESSAGE.equals(action)) {
			onMessage(context, intent);
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
		String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
		String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
		if (registrationId != null) {
			GCMRegistrar.setRegistrationId(context, registrationId);
			onRegistered(context, registrationId);
		} else if (unregistered != null) {
			onUnregistered(context, GCMRegistrar.clearRegistrationId(context));
		} else if (error != null) {
			if (ERROR_SERVICE_NOT_AVAILABLE.equals(error))
				onRecoverableError(context, error);
			else
				onError(context, error);
		}
	}
}
