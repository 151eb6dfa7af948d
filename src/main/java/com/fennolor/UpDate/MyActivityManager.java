package com.fennolor.UpDate;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities.
 */
public class MyActivityManager {

	private Stack<Activity> activityStack = new Stack<Activity>();

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * Finishes the activity and takes it off the stack.
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	public int getSize() {
		return activityStack.size();
	}

	/**
	 * True when an activity of this class is on the stack.
	 */
	public boolean myequals(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}
}
