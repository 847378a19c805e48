// Stand-in for the channel SDK that ELVORIATransfer calls by reflection: each method logs what it got
// under the tag "ChannelSDK"; init calls the listener back, and so does sendRewardVideoMessage2Game.
package com.jc.gameAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.jc.gameAdapter.listeners.ChannelSDKListener;

import java.util.Arrays;

public class ChannelSDK {
    private static ChannelSDKListener listener;

    private static void log(String method, Object... args) {
        Log.i("ChannelSDK", method + " " + Arrays.toString(args));
    }

    public static void init(Activity activity, ChannelSDKListener channelSDKListener) {
        log("init", activity);
        listener = channelSDKListener;
        listener.onInitFinished();
    }

    public static void sendRewardVideoMessage2Game() {
        log("sendRewardVideoMessage2Game");
        if (listener != null) listener.onVideoRewarded();
    }

    public static void showSplash() {
        log("showSplash");
    }

    public static void showNative(String channelName) {
        log("showNative", channelName);
    }

    public static void destroyNative(String channelName) {
        log("destroyNative", channelName);
    }

    public static void syncUserInfo(String userInfo) {
        log("syncUserInfo", userInfo);
    }

    public static void exitGame() {
        log("exitGame");
    }

    public static void requestPermission(Activity activity) {
        log("requestPermission", activity);
    }

    public static void reportGameEvent(String id, String data) {
        log("reportGameEvent", id, data);
    }

    public static void onProxyCreate(Application app) {
        log("onProxyCreate", app);
    }

    public static void onProxyAttachBaseContext(Context base) {
        log("onProxyAttachBaseContext", base);
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void onDestroy() {
        log("onDestroy");
    }
}
