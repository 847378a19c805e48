/*
 * Holds one shared instance whose Init hands the calling activity to MkTrackSdk's shared instance.
 */
package com.welbelix.game;

import android.app.Activity;

import com.welbelix.tracksdk.MkTrackSdk;

public class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public void Init(Activity activity) {
        MkTrackSdk.getInstance().init(activity);
    }
}
