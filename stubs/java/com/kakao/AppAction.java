package com.kakao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for KakaoLink's app action: what an app button starts, one AppActionInfo per kind of
 * device (built by AppActionBuilder). Not the real library.
 */
public class AppAction {

	private final List<AppActionInfo> mActionInfos;

	AppAction(List<AppActionInfo> actionInfos) {
		mActionInfos = actionInfos;
	}

	JSONObject toJson() throws JSONException {
		JSONArray infos = new JSONArray();
		for (AppActionInfo info : mActionInfos)
			infos.put(info.toJson());
		JSONObject json = new JSONObject();
		json.put("type", "app");
		json.put("actioninfo", infos);
		return json;
	}
}
