/*
 * Contract for fragments to receive back-press, key-down, key-up and long-press key events.
 */
package com.ralnomex.elverel.base;

import android.view.KeyEvent;

public interface IBaseFragment {
	  void onBackPressed();
	  
	  void onKeyDown(int keyCode, KeyEvent event);

	  boolean onKeyUp(int keyCode, KeyEvent event);
	  
	  boolean onKeyLongPress(int keyCode, KeyEvent event);

}
