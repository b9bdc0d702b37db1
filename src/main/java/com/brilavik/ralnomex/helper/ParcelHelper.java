package com.brilavik.ralnomex.helper;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Reads the host app's R.styleable entries by name, so that the ad views can take their XML
 * attributes without being compiled against the app's R. With an empty package name the app's
 * own package is used: for example ("com_brilavik_ralnomex_view_AdBanner_View", "bn_slot_id")
 * reads <package>.R.styleable.com_brilavik_ralnomex_view_AdBanner_View_bn_slot_id.
 * A name that is not there throws, and the views treat that as having no attributes.
 */
public class ParcelHelper {

	private final String mPackageName;

	public ParcelHelper(String packageName, Context context) {
		if (packageName == null || packageName.length() == 0) {
			mPackageName = context.getPackageName();
		} else {
			mPackageName = packageName;
		}
	}

	public int[] getStyleableArray(String styleableName) throws Exception {
		return (int[]) getStyleableField(styleableName).get(null);
	}

	public int getStyleableId(String styleableName, String attrName) throws Exception {
		return getStyleableField(styleableName + "_" + attrName).getInt(null);
	}

	private Field getStyleableField(String name) throws Exception {
		Class<?> styleable = Class.forName(mPackageName + ".R$styleable");
		return styleable.getField(name);
	}
}
