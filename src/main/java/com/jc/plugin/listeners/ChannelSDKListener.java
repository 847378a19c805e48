package com.jc.plugin.listeners;

/**
 * The callbacks that the channel SDK makes to the game.
 */
public interface ChannelSDKListener {
	void onInitFinished();

	void onVideoRewarded();
}
