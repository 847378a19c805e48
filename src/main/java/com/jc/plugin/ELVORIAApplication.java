/*
 * Application subclass that stores itself in a static field and forwards its attach, create,
 * configuration-change and terminate events to ELVORIAProxy. It also registers itself for activity
 * lifecycle callbacks, so it keeps the most recently resumed activity for ELVORIAProxy's activity
 * lookup.
 */
package com.jc.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * ELVORIAProxy falls back to this instance's current activity when no other activity is found.
 */
public class ELVORIAApplication extends Application implements Application.ActivityLifecycleCallbacks {

	private static ELVORIAApplication mInstance;
	private Activity currActivity = null;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// getInstance returns null until this assignment runs, and it runs before ELVORIAProxy
		// sees the base context.
		mInstance = this;
		ELVORIAProxy.onProxyAttachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(this);
		ELVORIAProxy.onProxyCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ELVORIAProxy.onProxyConfigurationChanged(newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ELVORIAProxy.onProxyTerminate();
	}

	public static ELVORIAApplication getInstance() {
		return mInstance;
	}

	/**
	 * 获取当前运行的Activity
	 * @return
	 */
	protected Activity getCurrentActivity() {
		return this.currActivity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// This is the only write to currActivity, and the other callbacks are empty, so it keeps
		// the last resumed activity even after that activity pauses or is destroyed.
		currActivity = activity;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
