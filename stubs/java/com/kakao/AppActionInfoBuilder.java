package com.kakao;

/** Stand-in for KakaoLink's builder of an AppActionInfo. Not the real library. */
public class AppActionInfoBuilder {

	private final String mOs;
	private final String mDeviceType;
	private String mExecuteParam = "";

	private AppActionInfoBuilder(String os, String deviceType) {
		mOs = os;
		mDeviceType = deviceType;
	}

	public static AppActionInfoBuilder createAndroidActionInfoBuilder() {
		return new AppActionInfoBuilder("android", null);
	}

	public static AppActionInfoBuilder createiOSActionInfoBuilder(AppActionBuilder.DEVICE_TYPE deviceType) {
		return new AppActionInfoBuilder("ios", deviceType.getValue());
	}

	/** The parameters the app gets when the receiver taps the button. */
	public AppActionInfoBuilder setExecuteParam(String executeParam) {
		mExecuteParam = executeParam;
		return this;
	}

	public AppActionInfo build() {
		return new AppActionInfo(mOs, mDeviceType, mExecuteParam);
	}
}
