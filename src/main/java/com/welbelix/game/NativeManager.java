/*
 * Static facade that the game calls to show TTAdManager ads, posting each call to the stored
 * activity's UI thread. Init must run first, since every other call dereferences mActivity, and a
 * later Init replaces the activity. Full-screen videos are throttled by canPlay, which a Timer
 * thread resets.
 */
package com.welbelix.game;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class NativeManager {
    /**
     * Volatile because the Timer thread writes it while callers on other threads read it.
     */
    private static volatile boolean canPlay = true;
    private static Activity mActivity;
    private static Timer mTimer;

    public static void Init(Activity activity) {
        mActivity = activity;
        if (mActivity != null) {
            TTAdManager.getInstance().Init(mActivity);
            TTAdManager.getInstance().LoadInteraction(Constants.ID_INTERACTION);
            // Preloads the full-screen video under the same slot id that showFullVideo later uses.
            TTAdManager.getInstance().LoadFullVideo("945253416");
        } else {
            Log.d("jz", "mActivity 为空");
        }

    }

    public static void LoadSplashVideo(final ViewGroup splashContainer) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdManager.getInstance().LoadSplashVideo(Constants.ID_SPLASH, splashContainer);
            }
        });
    }


    public static void LoadADFullVideo() {
        // Throttle: a call at 0 s plays and clears canPlay, a call at 5 s is skipped, and after 20
        // s the timer sets it true again; the check runs on the caller's thread before posting.
        if (canPlay) {
            canPlay = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancelling any earlier timer keeps only one reset pending.
                    cancelTimerTask();
                    countDown();
                    TTAdManager.getInstance().showFullVideo("945253416");
                    LoadADBanner();
                }
            });
        }
    }

    public static void LoadADRewardedVideo(final IRewardedListener listener) {
        Log.d("jz", "LoadADRewardedVideo");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh random UUID is passed with every rewarded request.
                TTAdManager.getInstance().LoadAdRewardedVideo(Constants.ID_REWARED, UUID.randomUUID().toString(), listener);
            }
        });

    }

    //加载插屏广告
    public static void LoadADInteraction() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdManager.getInstance().showInteraction(Constants.ID_INTERACTION);
            }
        });
    }

    //加载 banner
    public static void LoadADBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdManager.getInstance().LoadBanner(Constants.ID_BANNER_600_260, 600f, 90f, 0, 0);
            }
        });
    }

    public static void hideBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdManager.getInstance().hideBanner();
            }
        });
    }

    public static void countDown() {
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("jz", "countDown");
                canPlay = true;
            }
        };
        // 20000 ms is the minimum gap between full-screen videos.
        mTimer.schedule(timerTask, 20000);
    }

    private static void cancelTimerTask() {
        if (mTimer != null) {
            Log.d("jz", "cancelTimerTask");
            mTimer.cancel();
        }
    }
}
