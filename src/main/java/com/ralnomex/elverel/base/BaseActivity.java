package com.ralnomex.elverel.base;

import com.ralnomex.elverel.popup.PopupLoading;

/**
 * Parent of the app's activities.
 *
 * Each subclass calls setUiResource (finding its views, after setContentView) and initVariables
 * itself from its onCreate, in the order it needs, so this class does not call them. When the
 * activity is destroyed, this class closes the loading popup and calls clearUiResource and then
 * clearVariables, before AutoScaleActivity unregisters it.
 */
public abstract class BaseActivity extends AutoScaleActivity {

	/** Set once the start banner has been requested in this run of the app. */
	public static boolean appStartBanner = false;

	/** Set once the start notice has been checked in this run of the app. */
	public static boolean appStartNotice = false;

	protected final String TAG = getClass().getSimpleName();

	private PopupLoading mPopupLoading = null;

	/** Finds the views and sets their listeners. */
	protected abstract void setUiResource();

	/** Sets up the fields the screen works with. */
	protected abstract void initVariables();

	/** Releases what setUiResource set up; called from onDestroy. */
	protected abstract void clearUiResource();

	/** Releases what initVariables set up; called from onDestroy after clearUiResource. */
	protected abstract void clearVariables();

	@Override
	protected void onDestroy() {
		stopProgressDialog();
		clearUiResource();
		clearVariables();
		super.onDestroy();
	}

	/**
	 * Shows the modal loading popup, made on first use.
	 */
	public void startProgressDialog() {
		if (mPopupLoading == null) {
			mPopupLoading = new PopupLoading(this);
		}
		mPopupLoading.show();
	}

	/**
	 * Hides the loading popup; does nothing when it is not showing.
	 */
	public void stopProgressDialog() {
		if (mPopupLoading != null) {
			mPopupLoading.dismissPopup();
		}
	}

	public boolean isShowProgressDialog() {
		return mPopupLoading != null && mPopupLoading.isShowing();
	}
}
