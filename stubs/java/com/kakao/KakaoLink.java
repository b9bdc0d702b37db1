package com.kakao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for KakaoLink (v1): sends a built message to KakaoTalk as a link would, as an
 * ACTION_VIEW Intent of kakaolink://send?appkey=..&appver=..&objs=<message> started with the
 * given Context, for the Kakao app to take. The app key comes from the manifest's
 * application meta-data "com.kakao.sdk.AppKey". Not the real library.
 */
public class KakaoLink {

	private static final String APP_KEY_META_DATA = "com.kakao.sdk.AppKey";

	private final String mAppKey;
	private final String mAppVersion;

	private KakaoLink(String appKey, String appVersion) {
		mAppKey = appKey;
		mAppVersion = appVersion;
	}

	public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
		String appKey = null;
		String appVersion = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null)
				appKey = ai.metaData.getString(APP_KEY_META_DATA);
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi.versionName != null)
				appVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new KakaoParameterException(e.getMessage());
		}
		if (appKey == null || appKey.length() == 0)
			throw new KakaoParameterException("no meta-data " + APP_KEY_META_DATA + " in the manifest");
		return new KakaoLink(appKey, appVersion);
	}

	public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
		return new KakaoTalkLinkMessageBuilder();
	}

	/** Throws if the message is empty or no app on the device opens the link. */
	public void sendMessage(String linkMessage, Context context) throws KakaoParameterException {
		if (linkMessage == null || linkMessage.length() == 0)
			throw new KakaoParameterException("message is empty");
		Uri uri = new Uri.Builder().scheme("kakaolink").authority("send")
				.appendQueryParameter("appkey", mAppKey)
				.appendQueryParameter("appver", mAppVersion)
				.appendQueryParameter("objs", linkMessage)
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			throw new KakaoParameterException("no app to open " + uri.getScheme() + " links");
		}
	}
}
