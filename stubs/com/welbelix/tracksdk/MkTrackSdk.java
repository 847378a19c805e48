// Stand-in for the tracking SDK: it tracks nothing and keeps what it is handed, so that a run can see it.
package com.welbelix.tracksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class MkTrackSdk {
    private static final MkTrackSdk INSTANCE = new MkTrackSdk();
    public Activity activity;
    public int requestCode;
    public int resultCode;
    public Intent data;

    public static MkTrackSdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        Log.i("MkTrackSdk", "init " + activity);
        this.activity = activity;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("MkTrackSdk", "onActivityResult " + requestCode + " " + resultCode);
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
