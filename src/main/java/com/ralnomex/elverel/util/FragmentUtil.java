/*
 * Static helpers that drive screen navigation through the single MainActivity instance: going
 * back, swapping in a fragment class, or returning to the home fragment. Both replace paths create
 * the activity's FragmentStackManager on first use and store it on the activity, so every later
 * call reuses the same stack. The back and replace paths also hide the soft keyboard once
 * navigation is done.
 */
package com.ralnomex.elverel.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.ralnomex.elverel.base.FragmentStackManager;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.main.home.MainHomeFragment;

public class FragmentUtil {
	
	public static void prevFragment(Context context){
		try{
			// Only MainActivity keeps a fragment stack; any other context is cast to Activity and
			// closed outright, and every failure, including a bad cast, is swallowed by the catch
			// below.
			if(context instanceof MainActivity){
				((MainActivity)context).prevFragment();
			}
			else{
				((Activity)context).finish();
			}
			
			// Runs after navigation, so the keyboard is dismissed from whichever view holds focus
			// on the resulting screen.
			if(((Activity)context).getCurrentFocus() != null){
				InputMethodManager mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), 0);
			}
		}
		catch(Exception ee){}
	}
	
	public static void replaceFragment(Class<?> clss, Bundle saveData, Boolean isAddStack){
		try{
			FragmentStackManager stackManager = MainActivity.getInstance().mStackManager;
			
			// Stored back on the activity so the next call finds it instead of building a second,
			// empty stack.
			if(stackManager == null){
				stackManager = new FragmentStackManager(MainActivity.getInstance());
				MainActivity.getInstance().mStackManager = stackManager;
			}
			
			stackManager.replaceFragment(clss, saveData, isAddStack);
			
			if(MainActivity.getInstance().getCurrentFocus() != null){
				InputMethodManager mgr = (InputMethodManager)MainActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(MainActivity.getInstance().getCurrentFocus().getWindowToken(), 0);
			}
		}catch(Exception ee){}
		
	}
	
	public static void goHomeFragment(Context context){
		if(MainActivity.getInstance() != null){
			FragmentStackManager stackManager = MainActivity.getInstance().mStackManager;
			
			if(stackManager == null){
				stackManager = new FragmentStackManager(MainActivity.getInstance());
				MainActivity.getInstance().mStackManager = stackManager;
			}
			
			// Passes null data and isAddStack false; unlike replaceFragment, this path has no try
			// block and does not touch the keyboard.
			stackManager.replaceFragment(MainHomeFragment.class, null, false);
		}
		
	}
}
