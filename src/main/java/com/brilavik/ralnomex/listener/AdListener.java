/*
 * Callback pair: a failure with an int code, and a view's chargeable flag.
 */
package com.brilavik.ralnomex.listener;

import android.view.View;

public interface AdListener {
	public void onFailToReceive(View view , int err);
	public void onChargeableType(View view, boolean chargeable);

}
