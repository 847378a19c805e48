package com.jc.plugin.listeners;

/**
 * The game's listener; ChannelSDKListenerProxyView forwards the channel SDK's callbacks to it.
 */
public interface ProxyChannelSDKListener extends ChannelSDKListener {
}
