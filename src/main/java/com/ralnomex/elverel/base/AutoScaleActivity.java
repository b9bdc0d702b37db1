/*
 * Base activity that refreshes scaling metrics on create and restart. It registers itself with the
 * shared TaskActivityManager by class name and by instance, and removes both entries in onDestroy.
 */
package com.ralnomex.elverel.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralnomex.elverel.util.Util;

public class AutoScaleActivity extends FragmentActivity {

	protected TaskActivityManager taskActManager = TaskActivityManager
			.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Util.AutoScale_UpdateMetrics(this);

		// Two registrations: the name entry serves getTask lookups, and the instance list serves
		// killAllTask.
		taskActManager.putTask(this.getClass().getName(), this);
		taskActManager.putTask(this);
	}

	@Override
	protected void onDestroy() {
		taskActManager.popTask(this.getClass().getName());
		taskActManager.popTask(this);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Util.AutoScale_UpdateMetrics(this);
	}

}
