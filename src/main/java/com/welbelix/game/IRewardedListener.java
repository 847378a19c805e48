/*
 * Callbacks for a rewarded video, handed through NativeManager to TTAdManager.
 */
package com.welbelix.game;

public interface IRewardedListener {
    void onAdClose();

    void onVideoComplete();
}
