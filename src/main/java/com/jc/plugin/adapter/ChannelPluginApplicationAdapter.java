package com.jc.plugin.adapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Handed in by a channel plug-in through ELVORIAProxy.setApplicationCallback; hears the application's lifecycle.
 */
public interface ChannelPluginApplicationAdapter {
	void onProxyCreate(Application app);

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration newConfig);

	void onProxyTerminate();
}
