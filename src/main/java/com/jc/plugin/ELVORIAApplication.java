package com.jc.plugin;

import android.app.Activity;
import android.app.Application;

/**
 * ELVORIAProxy falls back to this instance's current activity when no other activity is found.
 */
public class ELVORIAApplication extends Application {

	private static ELVORIAApplication mInstance;
	private Activity currActivity = null;

	@Override
	public void onCreate() {
		super.onCreate();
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
}
