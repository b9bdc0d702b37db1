package com.kakao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for KakaoLink's message builder: collects the parts of a KakaoTalk message (text,
 * image, app button) and builds the message that KakaoLink.sendMessage hands on, a JSON array of
 * the parts in the order they were added. Not the real library.
 */
public class KakaoTalkLinkMessageBuilder {

	private final JSONArray mParts = new JSONArray();

	KakaoTalkLinkMessageBuilder() {
	}

	public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
		if (isEmpty(text))
			throw new KakaoParameterException("text is empty");
		JSONObject part = part("label");
		put(part, "text", text);
		return this;
	}

	public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) throws KakaoParameterException {
		if (isEmpty(src))
			throw new KakaoParameterException("image url is empty");
		if (width <= 0 || height <= 0)
			throw new KakaoParameterException("image size is not positive");
		JSONObject part = part("image");
		put(part, "src", src);
		put(part, "width", width);
		put(part, "height", height);
		return this;
	}

	public KakaoTalkLinkMessageBuilder addAppButton(String text, AppAction appAction) throws KakaoParameterException {
		if (isEmpty(text))
			throw new KakaoParameterException("button text is empty");
		if (appAction == null)
			throw new KakaoParameterException("button has no action");
		JSONObject part = part("button");
		put(part, "text", text);
		try {
			put(part, "action", appAction.toJson());
		} catch (JSONException e) {
			throw new KakaoParameterException(e.getMessage());
		}
		return this;
	}

	public String build() throws KakaoParameterException {
		if (mParts.length() == 0)
			throw new KakaoParameterException("message is empty");
		return mParts.toString();
	}

	private JSONObject part(String type) throws KakaoParameterException {
		JSONObject part = new JSONObject();
		put(part, "objtype", type);
		mParts.put(part);
		return part;
	}

	private static void put(JSONObject json, String key, Object value) throws KakaoParameterException {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new KakaoParameterException(e.getMessage());
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
