/*
 * Once registered with Application.registerActivityLifecycleCallbacks, it gets one callback per
 * lifecycle step of each screen. Every callback except the save-state one writes a debug line of
 * the step and the screen's full class name, for example "created com.zt.main.MainActivity".
 */
package com.zt.fix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs each screen's lifecycle steps under the tag "lifecycle".
 */
public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
	private static final String TAG = "lifecycle";

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Log.d(TAG, "created " + activity.getClass().getName());
	}

	@Override
	public void onActivityStarted(Activity activity) {
		Log.d(TAG, "started " + activity.getClass().getName());
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Log.d(TAG, "resumed " + activity.getClass().getName());
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Log.d(TAG, "paused " + activity.getClass().getName());
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Log.d(TAG, "stopped " + activity.getClass().getName());
	}

	/**
	 * The interface requires this callback, and it logs nothing.
	 */
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Log.d(TAG, "destroyed " + activity.getClass().getName());
	}
}
