package com.ralnomex.elverel.httpclient;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Hands out a new dispatch per request and holds the helpers the dispatches share.
 */
public class ServiceFactory {

	private static ServiceFactory mInstance = null;

	public static synchronized ServiceFactory getInstance() {
		if (mInstance == null) {
			mInstance = new ServiceFactory();
		}
		return mInstance;
	}

	private ServiceFactory() {
	}

	public IServiceDispatch createDispatch() {
		return new ServiceDispatch();
	}

	/**
	 * 응답을 JSON 문자열로 변환한다: replaces the HTML character references of a response
	 * (&quot; &amp; &lt; &gt; &apos; &nbsp; and numeric &#NN; / &#xHH;) with the characters they
	 * stand for, in a single pass, so "&amp;lt;" becomes "&lt;" and not "<". Unknown references
	 * are kept as they are. Null gives null.
	 */
	public static String HtmlStringToString(String raw) {
		if (raw == null) {
			return null;
		}
		int amp = raw.indexOf('&');
		if (amp < 0) {
			return raw;
		}
		StringBuilder sb = new StringBuilder(raw.length());
		sb.append(raw, 0, amp);
		int i = amp;
		int len = raw.length();
		while (i < len) {
			char c = raw.charAt(i);
			if (c == '&') {
				int semi = raw.indexOf(';', i + 1);
				// references are short; a far-away ';' belongs to something else
				if (semi > i + 1 && semi - i <= 10) {
					String decoded = decodeReference(raw.substring(i + 1, semi));
					if (decoded != null) {
						sb.append(decoded);
						i = semi + 1;
						continue;
					}
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static String decodeReference(String ref) {
		if (ref.charAt(0) == '#') {
			try {
				int code;
				if (ref.length() > 1 && (ref.charAt(1) == 'x' || ref.charAt(1) == 'X')) {
					code = Integer.parseInt(ref.substring(2), 16);
				} else {
					code = Integer.parseInt(ref.substring(1));
				}
				if (code < 0 || code > Character.MAX_CODE_POINT) {
					return null;
				}
				return new String(Character.toChars(code));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		if (ref.equals("quot")) return "\"";
		if (ref.equals("amp")) return "&";
		if (ref.equals("lt")) return "<";
		if (ref.equals("gt")) return ">";
		if (ref.equals("apos")) return "'";
		if (ref.equals("nbsp")) return " ";
		return null;
	}

	/**
	 * The User-Agent every dispatch sends: the platform's agent followed by the app's package and
	 * version. Made once, on the first call that has a Context (IntroActivity.onCreate); until
	 * then getUserAgent gives the platform's agent alone.
	 */
	public static class UserAgent {

		private static UserAgent mInstance = null;

		private String mUserAgent;

		// false while the agent was made without a Context
		private boolean mHasApp;

		private UserAgent(Context context) {
			mUserAgent = makeUserAgent(context);
			mHasApp = context != null;
		}

		public static synchronized UserAgent getInstance(Context context) {
			if (mInstance == null || (!mInstance.mHasApp && context != null)) {
				mInstance = new UserAgent(context);
			}
			return mInstance;
		}

		public String getUserAgent() {
			return mUserAgent;
		}

		private static String makeUserAgent(Context context) {
			String system = System.getProperty("http.agent");
			if (context == null) {
				return system;
			}
			String app = context.getPackageName();
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				if (info.versionName != null) {
					app = app + "/" + info.versionName;
				}
			} catch (Exception e) {
				// the package name alone
			}
			app = app + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
			return system == null ? app : system + " " + app;
		}
	}
}
