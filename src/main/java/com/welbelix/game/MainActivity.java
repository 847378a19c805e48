/*
 * Unity host activity that sets up ads and tracking at launch, shows a banner, and forwards
 * activity results to the tracking SDK.
 */
package com.welbelix.game;

import android.content.Intent;
import android.os.Bundle;

import com.welbelix.tracksdk.MkTrackSdk;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before LoadADBanner, which posts through the activity stored here.
        NativeManager.Init(this);
        TrackManager.getInstance().Init(this);
        NativeManager.LoadADBanner();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MkTrackSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
