/*
 * Shows ads in the activity given to Init, which any show or banner call needs first. Interstitial
 * and full-video ads are made ahead and held in one map keyed by id, shared by both kinds. Showing
 * one removes it and loads a fresh one under the same id. Splash and rewarded video are made when
 * asked for, and the banner is tracked so that a new one replaces the old.
 */
package com.welbelix.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.placeholder.ads.PlaceholderAd;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's ads: preloads the interstitial and full video and keeps each until it is shown, then
 * preloads the next; shows the splash, rewarded video and banner.
 */
public class TTAdManager {
    private static final String TAG = "TTAdManager";
    private static final TTAdManager INSTANCE = new TTAdManager();
    private final Map<String, PlaceholderAd> preloaded = new HashMap<>();
    private Activity mActivity;
    private View mBanner;

    public static TTAdManager getInstance() {
        return INSTANCE;
    }

    public void Init(Activity activity) {
        mActivity = activity;
    }

    public void LoadInteraction(String id) {
        preloaded.put(id, new PlaceholderAd(id, Color.rgb(0, 90, 160)));
    }

    public void LoadFullVideo(String id) {
        preloaded.put(id, new PlaceholderAd(id, Color.rgb(120, 40, 140)));
    }

    public void showInteraction(String id) {
        // On a first call with nothing loaded, remove answers null and show logs a warning. The
        // load below then leaves an ad ready for the next call.
        show(preloaded.remove(id));
        LoadInteraction(id);
    }

    public void showFullVideo(String id) {
        show(preloaded.remove(id));
        LoadFullVideo(id);
    }

    private void show(PlaceholderAd ad) {
        if (ad == null) {
            Log.w(TAG, "nothing preloaded");
            return;
        }
        ad.showFullScreen(mActivity, new PlaceholderAd.Listener() {
        });
    }

    public void LoadSplashVideo(String id, ViewGroup splashContainer) {
        // Captured now, so the callback finishes the activity that was current when the splash
        // began, even if Init runs again meanwhile.
        final Activity splash = mActivity;
        new PlaceholderAd(id, Color.rgb(0, 110, 60)).showSplash(splashContainer, new Runnable() {
            @Override
            public void run() {
                splash.startActivity(new Intent(splash, MainActivity.class));
                splash.finish();
            }
        });
    }

    public void LoadAdRewardedVideo(String id, String userId, final IRewardedListener listener) {
        Log.d(TAG, "rewarded video for " + userId);
        new PlaceholderAd(id, Color.rgb(170, 60, 0)).showFullScreen(mActivity, new PlaceholderAd.Listener() {
            @Override
            public void onPlayedToEnd() {
                listener.onVideoComplete();
            }

            @Override
            public void onClosed() {
                listener.onAdClose();
            }
        });
    }

    public void LoadBanner(String id, float width, float height, int x, int y) {
        hideBanner();
        // Width and height are cut to whole pixels, so 320.9 becomes 320. x and y are pixel
        // margins from the content's top-left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
        params.leftMargin = x;
        params.topMargin = y;
        mBanner = new PlaceholderAd(id, Color.rgb(150, 20, 20)).createView(mActivity);
        mActivity.addContentView(mBanner, params);
    }

    public void hideBanner() {
        if (mBanner != null) {
            ((ViewGroup) mBanner.getParent()).removeView(mBanner);
            mBanner = null;
        }
    }
}
