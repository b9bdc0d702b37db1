/*
 * Keeps its own navigation history of fragment classes and their arguments, apart from the
 * FragmentManager back stack, and swaps the fragment in R.id.content_frame to match it.
 * replaceFragment records an entry when asked, clears the history when going home, updates
 * MainActivity's bottom menu and shows the fragment. popBackStack drops the current screen's entry
 * and re-creates the previous one from its saved Bundle. The history list is static, so every
 * instance and the static addBundleData share it, and each new instance replaces it with an empty
 * list.
 */
package com.ralnomex.elverel.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.main.home.MainHomeFragment;
import com.ralnomex.elverel.util.Util;

import java.util.ArrayList;
import java.util.Set;

public class FragmentStackManager {

	/**
	 * Host activity whose support FragmentManager performs every transaction here.
	 */
	private FragmentActivity mContext;
	public static FragmentStackManager mInstance;
	private static ArrayList<FragmentInfo> mFragmentStack; 

	/**
	 * One history entry: the fragment class and the arguments used to rebuild it when navigating
	 * back.
	 */
	public final static class FragmentInfo { 
		public Class<?> clss; 
		public Bundle args; 

		FragmentInfo(Class<?> _class, Bundle _args) { 
			clss = _class; 
			args = _args; 
		} 
	} 

	public FragmentStackManager(FragmentActivity context) 
	{ 
		mContext = context;
		// Replacing the static list discards any history gathered under an earlier instance.
		mFragmentStack = new ArrayList<FragmentInfo>(); 
	}


	public Fragment getCurFragment(){
		Fragment frg = mContext.getSupportFragmentManager().findFragmentById(R.id.content_frame);

		return frg;
	}


	public void replaceFragment(Class<?> clss, Bundle bundle, Boolean isAddStack){

		Util.dLog(getClass().getSimpleName(), "****replaceFragment() mFragmentStack.size : " + mFragmentStack.size() + ", name:" +  clss.getSimpleName());

		FragmentInfo info = new FragmentInfo(clss, bundle);

		// The entry is added before the home check, so going home never stays in the history even
		// with isAddStack true.
		if( isAddStack )
			mFragmentStack.add(info);

		// Returning to the home screen clears the back stack
		if(clss == MainHomeFragment.class){
			popAllBackStack();
		}

		if( clss != null && MainActivity.getInstance() != null )
			MainActivity.getInstance().setBottomMenu(clss);

		movefragment(clss, bundle);
	}

	public void movefragment(Class<?> clss, Bundle bundle){

		FragmentTransaction ft = null;  
		// A new fragment is built every time, with the Bundle as its arguments, so returning to a
		// screen re-creates it from its stored args.
		Fragment fragment = Fragment.instantiate(mContext, clss.getName(), bundle);

		ft = mContext.getSupportFragmentManager().beginTransaction();          
		ft.replace(R.id.content_frame, fragment);
		// Commits even after the activity has saved its state; the change can then be lost if the
		// activity is restored. The transaction is not added to the FragmentManager back stack, so
		// back navigation relies on mFragmentStack alone.
		ft.commitAllowingStateLoss();
	}

	public void removeFragmentInBackStack(Class<?> clss) { 
		// Walks backwards so removing an index does not shift the entries still to be visited;
		// every entry of the class is removed, not just the last.
		for (int index = mFragmentStack.size()-1; index >=0 ; index--) { 
			FragmentInfo info = mFragmentStack.get(index); 
			if (info.clss == clss) { 
				mFragmentStack.remove(index); 
			} 
		} 

	}

	public void popBackStack(){


		Fragment curFg = getCurFragment();
		


		Util.iLog(getClass().getSimpleName(), "**** popBackStack: " + curFg + " ,mFragmentStack.size():" + mFragmentStack.size());

		// With no fragment shown there is nothing to go back from, so home is shown.
		if( curFg == null ){
			replaceFragment(MainHomeFragment.class, null, false);
			return; 
		}

		// The top entry is dropped only when it matches the visible fragment's class. Example:
		// history [A, B] with B showing leaves [A] and shows A. If C was shown with isAddStack
		// false, [A] is kept and A is shown.
		if( !mFragmentStack.isEmpty() && mFragmentStack.get(mFragmentStack.size()-1).clss == curFg.getClass() ){
				mFragmentStack.remove(mFragmentStack.size()-1);
		}


		// Once the history is empty, back always leads home, which also resets the bottom menu
		// through replaceFragment.
		if(mFragmentStack.size() <= 0 ){
			replaceFragment(MainHomeFragment.class, null, false);
			return;
		}

		FragmentInfo lastStack = mFragmentStack.get(mFragmentStack.size()-1);
		// The entry stays on the list, so the next pop removes it; unlike replaceFragment, this
		// path leaves the bottom menu as is.
		movefragment(lastStack.clss, lastStack.args);

		return;
	}



	/**
	 * Trims the history to index+1 entries and returns the new top. Example: size 5 and index 1
	 * removes 4, 3 and 2, leaving 2. An index at or past the end removes nothing, and an empty
	 * list throws.
	 */
	private static FragmentInfo moveStackFragment(int index){

		if(mFragmentStack.size() > index+1)
		{
			for (int i = mFragmentStack.size()-1; i >= index+1 ;i--) {
				mFragmentStack.remove(i);
			}
		}

		return mFragmentStack.get(mFragmentStack.size()-1);	
	}

	
	
	public void popAllBackStack(){ 
		// Removing the list from itself empties it.
		mFragmentStack.removeAll(mFragmentStack);
		
	}

	public int getStackSize(){
		return mFragmentStack.size();
	}



	/**
	 * Merges extra arguments into the first history entry whose class matches, so the fragment
	 * receives them when popBackStack re-creates it.
	 */
	public static void addBundleData(Class clss, Bundle bundle){

		try{
			for( int i=0; i < mFragmentStack.size(); i++) {
				if( clss == mFragmentStack.get(i).clss ) {

					Util.dLog("mFragmentStack", "**** 같은 플래그먼트 찾음 : " + clss.getName());

					FragmentInfo tabInfo	= mFragmentStack.get(i);

					Set<String> set = bundle.keySet();
					Object[] arrays = set.toArray();
					for (int p = 0; p < arrays.length; p++) {
						String key = (String) arrays[p];
						Object obj = bundle.get(key);
					}


					if(bundle != null) {

						// With no stored args the caller's Bundle object itself is kept, so later
						// changes to it show up in the entry. Otherwise putAll copies its mappings
						// in and overwrites keys that are already present.
						if(tabInfo.args == null)
							tabInfo.args = bundle;
						else
							tabInfo.args.putAll(bundle);  

						Util.dLog("FragmentInfo", "**** 저장된 플래그먼트 : " + tabInfo.clss.getSimpleName());
					}

					// Only the first matching entry, the oldest, is updated.
					break;
				}
			}
		} catch ( Exception e) {
			// Any exception is printed and the history is left as far as the merge got.
			e.printStackTrace();
		}
	}


}
