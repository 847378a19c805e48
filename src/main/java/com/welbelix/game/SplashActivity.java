/*
 * Shows a splash ad: the activity_splash layout view comes from ReflectResource, ads are
 * initialised with this activity, and the splash video is loaded into the view tagged
 * splash_container.
 */
package com.welbelix.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReflectResource reflectResource = getReflectResource();
        View resApkLayoutView = reflectResource.getResApkLayoutView(this, "activity_splash");
        setContentView(resApkLayoutView);
        NativeManager.Init(this);
        ViewGroup vg = resApkLayoutView.findViewWithTag("splash_container");
        NativeManager.LoadSplashVideo(vg);
    }

    public ReflectResource getReflectResource() {
        return ReflectResource.getInstance(getResources(), getPackageName());
    }

}
