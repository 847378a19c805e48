/*
 * Robolectric tests of the game's ad and tracking glue. Each test opens SplashActivity or
 * MainActivity and calls NativeManager or TTAdManager. It then checks what the placeholder ad stub
 * put on screen: banners as children of the activity's content frame, and full-screen ads as
 * dialogs reached through ShadowDialog.getLatestDialog. Timed behaviour is driven by idling the
 * main looper past the stub's delays. The static UnityPlayer.currentActivity and the MkTrackSdk
 * singleton are read back to see what the game handed on.
 */
package com.welbelix.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.welbelix.tracksdk.MkTrackSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * setup drives the activity to resumed, so everything the game does in onCreate has run before
     * the test looks.
     */
    private static MainActivity openGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * android.R.id.content is the frame that holds views added by setContentView or
     * addContentView.
     */
    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static ViewGroup content(Dialog dialog) {
        return dialog.findViewById(android.R.id.content);
    }

    /**
     * Text of the only view in the newest dialog, such as "AD " plus a slot id. This fails with a
     * NullPointerException if no dialog was shown.
     */
    private static String latestAd() {
        return ((TextView) content(ShadowDialog.getLatestDialog()).getChildAt(0)).getText().toString();
    }

    @Test
    public void launcherShowsTheSplashAdThenOpensTheGame() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup container = splash.getWindow().getDecorView().findViewWithTag("splash_container");
        assertEquals("AD " + Constants.ID_SPLASH, ((TextView) container.getChildAt(0)).getText().toString());
        // Nothing starts until the splash ad's delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Five seconds covers the stub's 3000 ms splash delay, after which the game screen starts
        // and the splash finishes.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameScreenStartsTrackingAndTheBannerAndPassesResultsToTracking() {
        MainActivity game = openGame();
        assertSame(game, UnityPlayer.currentActivity);
        assertSame(game, MkTrackSdk.getInstance().activity);
        // Its one child is the banner added at start-up.
        assertEquals(1, content(game).getChildCount());

        Intent data = new Intent();
        // Called directly to check that the game forwards the code, result and the same Intent
        // instance to tracking.
        game.onActivityResult(7, Activity.RESULT_OK, data);
        assertEquals(7, MkTrackSdk.getInstance().requestCode);
        assertSame(data, MkTrackSdk.getInstance().data);
    }

    @Test
    public void fullVideoShowsWithTheBannerAndNotAgainWithin20Seconds() {
        MainActivity game = openGame();
        NativeManager.LoadADFullVideo();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        assertEquals("AD 945253416", latestAd());
        // The video is a dialog, so the banner stays in the activity's content.
        assertEquals(1, content(game).getChildCount());

        video.dismiss();
        // The clock has not moved, so this second request within the 20-second window shows
        // nothing new and the dismissed dialog is still the latest.
        NativeManager.LoadADFullVideo();
        assertSame(video, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showingWhatWasNeverPreloadedShowsNothing() {
        openGame();
        TTAdManager.getInstance().showFullVideo("never-preloaded");
        // A null here means this call opened no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardedVideoTellsCompleteWhenPlayedThenClose() {
        openGame();
        List<String> heard = new ArrayList<>();
        NativeManager.LoadADRewardedVideo(new IRewardedListener() {
            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onVideoComplete() {
                heard.add("complete");
            }
        });
        assertEquals("AD " + Constants.ID_REWARED, latestAd());
        assertEquals(List.of(), heard);
        // After the stub's 5000 ms play time the ad counts as played to the end, but only while
        // its dialog is still showing.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("complete"), heard);

        // The click dismisses the dialog, and Dialog posts its dismiss callback to the main
        // looper. The idle below is what delivers "close".
        content(ShadowDialog.getLatestDialog()).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("complete", "close"), heard);
    }

    @Test
    public void interstitialShowsAndTheNextIsPreloaded() {
        openGame();
        NativeManager.LoadADInteraction();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("AD " + Constants.ID_INTERACTION, latestAd());
        NativeManager.LoadADInteraction();
        // A different dialog shows the next interstitial that was preloaded after the first.
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerIs600x90At00AndHideRemovesIt() {
        MainActivity game = openGame();
        View banner = content(game).getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(List.of(600, 90, 0, 0), List.of(params.width, params.height, params.leftMargin, params.topMargin));
        assertEquals("AD " + Constants.ID_BANNER_600_90, ((TextView) banner).getText().toString());

        NativeManager.hideBanner();
        // hideBanner removes the banner view instead of hiding it, so no child is left.
        assertEquals(0, content(game).getChildCount());
    }

    @Test
    public void firstOpenIsTrueOnlyOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // The first call reports true and records the open, so the same context reads false from
        // then on.
        assertTrue(SharePreferencesUtil.getIsFirstOpenApp(app));
        assertFalse(SharePreferencesUtil.getIsFirstOpenApp(app));
    }
}
