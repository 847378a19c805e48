/*
 * Answers the Unity player's current activity, which may be null.
 */
package com.jc.plugin.unityBridge;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class JCUnityBridge {
	public static Activity getActivity() {
		return UnityPlayer.currentActivity;
	}
}
