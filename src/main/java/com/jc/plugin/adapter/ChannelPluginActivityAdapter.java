/*
 * Lets a channel plug-in follow the host activity's lifecycle, results, intents, focus, back key,
 * configuration and permission answers, with one method per callback. As ProxyTest shows,
 * ELVORIAProxy passes each call to every registered adapter in the order the adapters were added.
 */
package com.jc.plugin.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Handed in by a channel plug-in through ELVORIAProxy.setActivityCallback; hears the activity's lifecycle.
 */
public interface ChannelPluginActivityAdapter {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onCreate(Bundle savedInstanceState);

	void onSaveInstanceState(Bundle outState);

	void onStart();

	void onPause();

	void onResume();

	void onNewIntent(Intent newIntent);

	void onStop();

	void onDestroy();

	void onRestart();

	void onWindowFocusChanged(boolean isfocus);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
