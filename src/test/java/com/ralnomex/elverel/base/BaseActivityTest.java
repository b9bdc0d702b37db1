/*
 * Checks BaseActivity's lifecycle hooks through HookActivity, which records every hook call in a
 * list, and checks its loading popup. The first test shows that setUiResource and initVariables
 * run once at creation. It also shows that clearUiResource and then clearVariables run before the
 * subclass's own destroy code, and that TaskActivityManager holds the screen by class name only
 * while it lives. The second test follows the popup flag through start, stop, a repeated start and
 * destroy.
 */
package com.ralnomex.elverel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hooks every screen relies on, and the loading popup. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** A screen shaped like the app's: content first, then its own setUiResource/initVariables. */
	public static class HookActivity extends BaseActivity {
		/**
		 * Hook names in the order they were called; the tests compare it as a whole list.
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * Set right after setContentView so setUiResource can record whether the content was there
		 * before it.
		 */
		boolean contentSet;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The test expects exactly one entry per hook, so BaseActivity.onCreate must not call
			// setUiResource or initVariables itself.
			super.onCreate(savedInstanceState);
			setContentView(new FrameLayout(this));
			contentSet = true;
			setUiResource();
			initVariables();
		}

		@Override
		protected void onDestroy() {
			// super runs first, so any clear hooks BaseActivity.onDestroy calls appear in the list
			// before "onDestroy".
			super.onDestroy();
			calls.add("onDestroy");
		}

		@Override
		protected void setUiResource() {
			calls.add(contentSet ? "setUiResource" : "setUiResource before setContentView");
		}

		@Override
		protected void initVariables() {
			calls.add("initVariables");
		}

		@Override
		protected void clearUiResource() {
			calls.add("clearUiResource");
		}

		@Override
		protected void clearVariables() {
			calls.add("clearVariables");
		}
	}

	@Test
	public void hooksRunOnceEachInLifecycleOrder() {
		ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class).setup();
		HookActivity activity = controller.get();
		assertEquals(Arrays.asList("setUiResource", "initVariables"), activity.calls);
		// The screen is registered under its class name while it lives.
		assertSame(activity, TaskActivityManager.getInstance().getTask(HookActivity.class.getName()));

		// After destroy the clear hooks have run in order and the registration is gone.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("setUiResource", "initVariables", "clearUiResource", "clearVariables", "onDestroy"),
				activity.calls);
		assertNull(TaskActivityManager.getInstance().getTask(HookActivity.class.getName()));
	}

	@Test
	public void progressDialogShowsHidesAndClosesWithTheScreen() {
		ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class).setup();
		HookActivity activity = controller.get();
		assertFalse(activity.isShowProgressDialog());
		// A stop with no popup shown must not throw.
		activity.stopProgressDialog(); // safe before any start

		activity.startProgressDialog();
		assertTrue(activity.isShowProgressDialog());
		activity.stopProgressDialog();
		assertFalse(activity.isShowProgressDialog());

		activity.startProgressDialog();
		// A second start while shown still leaves one flag; destroying the screen without a stop
		// clears it.
		activity.startProgressDialog();
		assertTrue(activity.isShowProgressDialog());
		controller.pause().stop().destroy();
		assertFalse(activity.isShowProgressDialog());
	}
}
