/*
 * Activity whose onCreate only calls the superclass and forwards no lifecycle event to
 * ELVORIAProxy.
 */
package com.jc.plugin;

import android.app.Activity;
import android.os.Bundle;

public class ELVORIAMainActivity extends Activity {

	private static final String LOGGER_TAG = ELVORIAMainActivity.class.getSimpleName();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

	}
}
