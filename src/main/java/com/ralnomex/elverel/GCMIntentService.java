/*
 * Receives GCM callbacks: registration changes are forwarded to ServerUtilities, and each incoming
 * message is filtered by the user's push settings in the "setting" shared preferences before
 * anything is shown. generateNotification records the message's interface menu and value in static
 * fields, then showNotification decodes the text, optionally downloads an image and posts a
 * notification that opens PendingActivity with the message's link. The base class is an
 * IntentService, so these callbacks run off the main thread, which is what allows the image
 * download to be synchronous.
 */
package com.ralnomex.elverel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ralnomex.elverel.gcm.ServerUtilities;
import com.ralnomex.elverel.util.Util;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";

	private static final String NOTI_TITLE = "Mnet TV";
	
	public static boolean InterfacePushClick = false;
	
	public static String InterfaceMenu = "" ;

	public static String InterfaceValue = "" ;
	
	/**
	 * The sender ID passed to the base class must match the one IntroActivity.registerPushService
	 * registers with, so the two change together.
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		} else {
			// This callback results from the call to unregister made on
			// ServerUtilities when the registration to the server failed.
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// Every setting has a default, so with nothing saved setting_push_send is "N" and no
		// notification is shown.
		SharedPreferences sprf = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		
		String pushSend = sprf.getString("setting_push_send", "N");
		String pushStartTime = sprf.getString("setting_push_start_time", "9:00");
		String pushEndTime = sprf.getString("setting_push_end_time", "9:00");
		String pushAllTime = sprf.getString("setting_push_all_time", "Y");
		
		if (pushSend.equals("Y")) {
			if (pushAllTime.equals("Y")) {
				generateNotification(context, intent);
				getMessage(context, intent);
			}else {
				// Times are compared as HHmm integers: a start of "9:05" becomes "9" + "05" =
				// "905", and at 14:20 the clock gives "1420", so 905 <= 1420 is tested numerically
				// and the missing leading zero on the hour does not matter.
				SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
				String currentDateandTime = sdf.format(new Date());
				
				String arrayStart[] = pushStartTime.split(":");
				String arrayEnd[] = pushEndTime.split(":");
				String mStartTime = "";
				String mEndTime = "";
				if (arrayStart.length > 0) {
					mStartTime = arrayStart[0]+String.format("%02d", Integer.valueOf(arrayStart[1]));
				}
				if (arrayEnd.length > 0) {
					mEndTime = arrayEnd[0]+String.format("%02d", Integer.valueOf(arrayEnd[1]));
				}
				
				Util.eLog("", "currentDateandTime " + currentDateandTime +" pushStartTime "+mStartTime+" pushEndTime "+mEndTime);
				
				int appTime = Integer.valueOf(currentDateandTime);
				int startTime = Integer.valueOf(mStartTime);
				int endTime = Integer.valueOf(mEndTime);
				
				// The window is inclusive at both ends: with an end of "18:30", a message arriving
				// at 18:30 is still shown.
				if ((startTime <= appTime) && (appTime <= endTime)) {
					generateNotification(context, intent);
					getMessage(context, intent);
				}
				
			}
		}
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Only logs the message with each $ turned into a line break; a missing message makes replace
	 * throw, which is caught, and the empty string is logged.
	 */
	private void getMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		intent.getStringExtra("schema");
		
		intent.getStringExtra("imgPath");
		
		String enter = "";
		
		try {
			enter = message.replace("$", "\n");
		} catch (Exception e) {
			Util.eLog("tmpString", e.toString());
		}
		
		Util.vLog("tmpString", "tmpString " + enter);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, Intent intent) {
		
		// These are overwritten by every displayed message before the notification is built, even
		// if posting it later fails.
		InterfaceMenu = intent.getStringExtra("interfaceMenu");
		InterfaceValue = intent.getStringExtra("interfaceValue");
		
		showNotification(context, intent);
	}
	
	/**
	 * Any exception, such as a missing message extra making URLDecoder.decode throw, is caught and
	 * logged, and no notification appears.
	 */
	public static void showNotification(Context context, Intent mintent) {
		try {
			
			Bitmap bitIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			
			Bitmap bm = null;
			
			String message = mintent.getStringExtra("message");
			
			String linkUrl = Util.decodeSpecialUrlChars(mintent.getStringExtra("linkUrl"));
			
			String tmpString = "";
			
			String imgPath = Util.decodeSpecialUrlChars(mintent.getStringExtra("imgPath"));
			
			// The message arrives URL-encoded; here $ becomes a space, whereas getMessage turns it
			// into a newline.
			tmpString = URLDecoder.decode(message);
			String enter = tmpString.replace("$", " ");
			tmpString = enter;
			
			Util.eLog("imgPath", "imgPath : " + imgPath);
			Util.eLog("linkUrl", "linkUrl : " + linkUrl);
			Util.eLog("message", "message : " + URLDecoder.decode(message));

			Intent notificationIntent = new Intent(context, PendingActivity.class);
	        notificationIntent.putExtra("schemFromGCMnoti", linkUrl);
	        
	        notificationIntent.putExtra("push", true);
	        
	        // If PendingActivity is already in the task, the activities above it are cleared and
	        // the existing instance receives the intent instead of a new one being created.
	        notificationIntent.setFlags(
	                  Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
			
			// Every push uses request code 3, so FLAG_UPDATE_CURRENT reuses one PendingIntent and
			// replaces its extras with the latest link.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 3,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			
			Notification notification = null;
			
			// When the path is absent or the download returns null, bm stays null and the
			// text-only style is used below.
			if (imgPath!= null && imgPath.length() > 0) {
				bm = Util.downloadBitmap(imgPath);
			}
			
			// On API 16 and above, a picture message uses BigPictureStyle with the text as its
			// summary, and a text message uses BigTextStyle; older releases get the plain
			// constructor-based notification.
			if (isOverOSJellyBean()){
				if (bm == null) {
					notification = new NotificationCompat.Builder(context).setContentTitle(NOTI_TITLE)
							.setContentText(tmpString)
							.setSmallIcon(R.drawable.icon)
							.setTicker(tmpString)
							.setAutoCancel(true)
							.setLargeIcon(bitIcon)
							.setPriority(Notification.PRIORITY_MAX)
							.setContentIntent(contentIntent)
							.setDefaults(Notification.FLAG_AUTO_CANCEL | Notification.DEFAULT_VIBRATE)
							.setStyle(new NotificationCompat.BigTextStyle().bigText(tmpString)).build();
					
				}else{
					notification = new Notification.Builder(context).setContentTitle(NOTI_TITLE)
							.setContentText(tmpString)
							.setSmallIcon(R.drawable.icon)
							.setLargeIcon(bitIcon)
							.setAutoCancel(true)
							.setContentIntent(contentIntent)
							.setPriority(Notification.PRIORITY_MAX)
							.setDefaults(Notification.FLAG_AUTO_CANCEL | Notification.DEFAULT_VIBRATE)
							.setStyle(new Notification.BigPictureStyle().bigPicture(bm)
														.setBigContentTitle(NOTI_TITLE)
														.setSummaryText(tmpString))
							.build();
				}
			} 
			else {
				notification = new Notification(R.drawable.icon, tmpString, System.currentTimeMillis());
				notification.setLatestEventInfo(context, NOTI_TITLE, tmpString, contentIntent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

			}
			
			// ID 0 is fixed, so each push replaces the previous notification instead of adding
			// another.
			notificationManager.notify(0, notification);
			
		}catch (Exception e) {
			Util.eLog("GCMIntentService", e.toString());
		}
	}
	
	/** over jelly bean */
	static private boolean isOverOSJellyBean(){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			return true;
		}
		return false;
	}
}
