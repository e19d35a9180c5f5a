package com.jallatix.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's open activities: screens push themselves when shown and pop themselves
 * when they go.
 */
public class ActivityManager {

	private static ActivityManager instance;
	private static Stack<Activity> activityStack;

	private ActivityManager() {
	}

	public static synchronized ActivityManager getActivityManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/** Puts the activity on top (once; a second push moves nothing). */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<>();
		}
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/** Takes the activity off the stack (it is not finished here). */
	public void popOneStackActivity(Activity activity) {
		if (activityStack != null && activity != null) {
			activityStack.remove(activity);
		}
	}
}
