/*
 * Contract to toggle a SlidingMenu and expose its instance.
 */
package com.ralnomex.elverel.base;

import com.slidingmenu.lib.SlidingMenu;

public interface ISlidingMenu {
	
	void slidingToggle();
	
	SlidingMenu getSlidingmenuInstance();

}
