// Stand-in for the channel SDK's listener type: the callbacks that the stand-in SDK makes.
package com.jc.gameAdapter.listeners;

public interface ChannelSDKListener {
    void onInitFinished();

    void onVideoRewarded();
}
