package com.kakao;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for KakaoLink's builder of an AppAction. Not the real library. */
public class AppActionBuilder {

	/** The kind of device an iOS action is for. */
	public enum DEVICE_TYPE {
		PHONE("phone");

		private final String mValue;

		DEVICE_TYPE(String value) {
			mValue = value;
		}

		String getValue() {
			return mValue;
		}
	}

	private final List<AppActionInfo> mActionInfos = new ArrayList<AppActionInfo>();

	public AppActionBuilder addActionInfo(AppActionInfo actionInfo) {
		mActionInfos.add(actionInfo);
		return this;
	}

	public AppAction build() {
		return new AppAction(new ArrayList<AppActionInfo>(mActionInfos));
	}
}
