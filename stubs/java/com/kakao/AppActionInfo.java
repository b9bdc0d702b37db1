package com.kakao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for KakaoLink's app action info: what the app button starts on one kind of device
 * (built by AppActionInfoBuilder). Not the real library.
 */
public class AppActionInfo {

	private final String mOs;
	private final String mDeviceType;
	private final String mExecuteParam;

	AppActionInfo(String os, String deviceType, String executeParam) {
		mOs = os;
		mDeviceType = deviceType;
		mExecuteParam = executeParam;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("os", mOs);
		if (mDeviceType != null)
			json.put("devicetype", mDeviceType);
		json.put("execparam", mExecuteParam);
		return json;
	}
}
