/*
 * Process-wide registry of live activities and services, created eagerly as one instance returned
 * by getInstance. Activities are recorded by class name in a Hashtable for lookup and by instance
 * in a list used to finish them all. Services sit in their own list so they can be stopped.
 * getTopActivity asks ActivityManager for the top task's activity class name and looks it up in
 * the name table. Each put must be paired with its pop, or finished objects stay referenced.
 */
package com.ralnomex.elverel.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;

import com.ralnomex.elverel.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;

public class TaskActivityManager {
	// ------------------------------------------------------------------
	// Static Fields Methods
	// ------------------------------------------------------------------
	private static TaskActivityManager taskActManager = new TaskActivityManager();

	public static TaskActivityManager getInstance() {
		return taskActManager;
	}

	// ------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------
	private Hashtable<String, Activity> taskTbl;
	/**
	 * Registration order is kept and duplicates are allowed; remove drops only the first equal
	 * instance.
	 */
	private ArrayList<Activity> at;
	private ArrayList<Service> st;

	// ------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------
	private TaskActivityManager() {
		taskTbl = new Hashtable<String, Activity>();
		at = new ArrayList<Activity>();
		st = new ArrayList<Service>();
	}

	// ------------------------------------------------------------------
	// Public Methods
	// ------------------------------------------------------------------
	public void putTask(String actName, Activity activity) {
		Util.iLog("TaskActivityManager.putTask", "activity name=" + actName);
		// A second activity of the same class overwrites the first, so getTask returns only the
		// latest. Destroying either instance removes the mapping.
		taskTbl.put(actName, activity);
	}

	public void popTask(String actName) {
		if (taskTbl.containsKey(actName)) {
			Util.iLog("TaskActivityManager.popTask", "activity name=" + actName);
			taskTbl.remove(actName);
		}
	}
	
	public void putTask(Activity aid) {
		Util.iLog("TaskActivityManager.putTask", "activity id=" + aid);
		at.add(aid);
	}

	public void popTask(Activity aid) {
		Util.iLog("TaskActivityManager.popTask", "activity id=" + aid);
		at.remove(aid);
	}

	public void putService(Service sid) {
		st.add(sid);
	}

	public void popService(Service sid) {
		st.remove(sid);
	}

	/**
	 * 使用此方法，注册的service 为无效的。
	 */
	public void killAllService() {
		// The list is not cleared here, so the services stay referenced until popService.
		for (int i = 0; i < st.size(); i++) {
			st.get(i).stopSelf();
		}
	}

	/**
	 * 注意，使用此方法后，注册的Services 为无效的。
	 */
	public void killAllTask() {
		for (int i = 0; i < at.size(); i++) {
			at.get(i).finish();
		}

		// Activities are finished first, then the services are stopped.
		killAllService();
	}
	
	public void killAllTaskWithoutService() {
		for (int i = 0; i < at.size(); i++) {
			at.get(i).finish();
		}
	}

	public Activity getTask(String actName) {
		// Returns null when no activity is registered under actName.
		return taskTbl.get(actName);
	}

	public Activity getTopActivity(Context context) throws Exception{
		String actName = getTopRunActivity(context);
		Util.iLog("TaskActivityManager.getTopActivity", "What's Activity Name=" + actName);
		
		Activity topActivity = getTask(actName);
		// Thrown when the top activity never registered by name or has already been popped.
		if(null == topActivity){
			throw new Exception("Activity is NULL");
		}
		Util.iLog("TaskActivityManager.getTopActivity", "Get Activity Name is " + topActivity.getClass().getName());
		return topActivity;
	}
	
	// ------------------------------------------------------------------
	// Private Methods
	// ------------------------------------------------------------------
	private String getTopRunActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) returns at most the most recent task, and get(0) throws if the list
		// is empty. Newer Android releases return only the caller's own tasks.
		ActivityManager.RunningTaskInfo topTask = manager.getRunningTasks(1).get(0);
		return topTask.topActivity.getClassName();
	}

}
