/*
 * Tests ELVORIAProxy under Robolectric. The channel SDK's calls are read back from the ChannelSDK
 * log tag as "method [args]" lines, and the game's listener and plug-in adapters are recorded into
 * heard through recorder. resetProxy clears the proxy's statics by reflection before each test, so
 * no init or adapter carries over. The tests cover the application's start, init and its activity
 * fallback, SDK calls with and without the SDK, adapter fan-out and order, and ads through
 * NativeManager.
 */
package com.jc.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jc.plugin.adapter.ChannelPluginActivityAdapter;
import com.jc.plugin.adapter.ChannelPluginApplicationAdapter;
import com.jc.plugin.listeners.ProxyChannelSDKListener;
import com.unity3d.player.UnityPlayer;
import com.welbelix.game.MainActivity;
import com.welbelix.game.NativeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {

    private final List<String> heard = new ArrayList<>();

    /** ELVORIAProxy keeps its state in statics; each test starts as the game would. */
    @Before
    public void resetProxy() throws Exception {
        setStatic("isGameFirst2CallInit", true);
        setStatic("handler", null);
        setStatic("mActivity", null);
        ((List<?>) field("activityAdapters").get(null)).clear();
        ((List<?>) field("applicationAdapters").get(null)).clear();
        // Unity's current activity is part of init's fallback, so it is cleared too.
        UnityPlayer.currentActivity = null;
    }

    private static Field field(String name) throws Exception {
        Field field = ELVORIAProxy.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(String name, Object value) throws Exception {
        field(name).set(null, value);
    }

    /** What the stand-in channel SDK was called with, in order. */
    private static List<String> sdkCalls() {
        // The first two entries come from the application's start, attach then create, which is
        // why later tests read from index 2.
        return ShadowLog.getLogsForTag("ChannelSDK").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** An implementation of the interface that writes each call into heard as "name.method". */
    private <T> T recorder(Class<T> type, String name) {
        // equals, hashCode and toString are answered without recording, so the proxy can be
        // compared and held in lists. Other calls are recorded and return null, which suits these
        // interfaces, whose methods are all void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return name;
            }
            heard.add(name + "." + method.getName());
            return null;
        }));
    }

    /**
     * Seven SDK calls, each made once with fixed arguments; the ready test matches them as a call
     * list and the not-ready test as a toast count.
     */
    private static void callEverySdkMethod(Activity activity) {
        ELVORIAProxy.showNative("n1");
        ELVORIAProxy.destroyNative("n1");
        ELVORIAProxy.syncUserInfo("{}");
        ELVORIAProxy.showSplash();
        ELVORIAProxy.exitGame();
        ELVORIAProxy.requestPermission(activity);
        ELVORIAProxy.reportGameEvent("level", "3");
    }

    private static Activity open() {
        return Robolectric.buildActivity(ELVORIAMainActivity.class).setup().get();
    }

    @Test
    public void elvoriaMainActivityOpens() {
        assertFalse(open().isFinishing());
    }

    @Test
    public void applicationMakesTheSdkReadyAndPassesItsCallsOn() {
        ELVORIAApplication app = (ELVORIAApplication) RuntimeEnvironment.getApplication();
        // The running application is ELVORIAApplication, and its start already made two SDK calls,
        // attach before create.
        assertSame(app, ELVORIAApplication.getInstance());
        assertEquals(List.of("onProxyAttachBaseContext", "onProxyCreate"),
                sdkCalls().stream().map(call -> call.split(" ")[0]).collect(Collectors.toList()));
        Activity activity = open();
        // Opening an activity makes it the application's current activity, which init later falls
        // back to.
        assertSame(activity, app.getCurrentActivity());

        ELVORIAProxy.setApplicationCallback(recorder(ChannelPluginApplicationAdapter.class, "app"));
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertEquals(List.of("app.onProxyConfigurationChanged", "app.onProxyTerminate"), heard);
    }

    @Test
    public void initReachesTheSdkWhoseCallbacksReachTheGame() {
        Activity activity = open();
        // The activity is passed to the SDK's init, and the SDK's onInitFinished reaches the
        // game's listener.
        ELVORIAProxy.init(activity, recorder(ProxyChannelSDKListener.class, "game"));
        assertEquals(List.of("init [" + activity + "]"), sdkCalls().subList(2, sdkCalls().size()));
        assertEquals(List.of("game.onInitFinished"), heard);
    }

    @Test
    public void initIsForwardedOnceInEitherOrderOfSetListenerAndInit() throws Exception {
        Activity activity = open();
        ProxyChannelSDKListener listener = recorder(ProxyChannelSDKListener.class, "game");
        // Trace: with setListener first, two inits forward onInitFinished once. After a reset,
        // init before any listener forwards nothing, and the next init after setListener forwards
        // it once.
        ELVORIAProxy.setListener(listener);
        ELVORIAProxy.init(activity);
        ELVORIAProxy.init(activity);
        assertEquals(List.of("game.onInitFinished"), heard);

        resetProxy();
        heard.clear();
        ELVORIAProxy.init(activity);
        assertEquals(List.of(), heard);
        ELVORIAProxy.setListener(listener);
        ELVORIAProxy.init(activity);
        assertEquals(List.of("game.onInitFinished"), heard);
    }

    @Test
    public void initFallsBackToUnityThenTheApplicationsActivity() {
        ProxyChannelSDKListener listener = recorder(ProxyChannelSDKListener.class, "game");
        ELVORIAProxy.setListener(listener);
        // With no argument, no open activity and no Unity activity, init logs its error under
        // ELVORIA and nothing reaches the SDK or the game.
        ELVORIAProxy.init(null, listener);
        assertEquals("Return activity is null", ShadowLog.getLogsForTag("ELVORIA").get(0).msg);
        assertEquals(List.of(), heard);

        Activity current = open();
        ELVORIAProxy.init(null);
        // Built with create only, this activity does not replace current as the application's
        // activity, as the last expected call shows.
        Activity unity = Robolectric.buildActivity(ELVORIAMainActivity.class).create().get();
        UnityPlayer.currentActivity = unity;
        ELVORIAProxy.init(null, listener);
        UnityPlayer.currentActivity = null;
        ELVORIAProxy.init(null, listener);
        List<String> calls = sdkCalls();
        // Fallback order: the open application activity first; Unity's activity takes precedence
        // when set; the application activity is used again once Unity's is cleared.
        assertEquals(List.of("init [" + current + "]", "init [" + unity + "]", "init [" + current + "]"), calls.subList(2, calls.size()));
    }

    @Test
    public void sdkCallsReachTheSdkWhenReady() {
        Activity activity = open();
        // Clearing drops the application's two start calls, leaving only these seven.
        ShadowLog.clear();
        callEverySdkMethod(activity);
        assertEquals(List.of("showNative [n1]", "destroyNative [n1]", "syncUserInfo [{}]", "showSplash []", "exitGame []",
                "requestPermission [" + activity + "]", "reportGameEvent [level, 3]"), sdkCalls());
    }

    @Test
    public void sdkCallsShowTheirTipsWhenNotReady() throws Exception {
        UnityPlayer.currentActivity = open();
        // Marking the SDK not ready turns each call into a tip toast naming the method instead of
        // an SDK call: seven toasts and no log lines.
        setStatic("isELVORIAReady", false);
        ShadowLog.clear();
        callEverySdkMethod(null);
        assertEquals(7, ShadowToast.shownToastCount());
        assertEquals("调用[reportGameEvent]接口成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), sdkCalls());
    }

    @Test
    public void activityAdaptersHearEveryLifecycleCallInOrderWithoutNullOrDuplicates() {
        // first is registered twice and null once, yet only first and second remain, in that
        // order.
        ChannelPluginActivityAdapter first = recorder(ChannelPluginActivityAdapter.class, "first");
        ELVORIAProxy.setActivityCallback(first);
        ELVORIAProxy.setActivityCallback(recorder(ChannelPluginActivityAdapter.class, "second"));
        ELVORIAProxy.setActivityCallback(first);
        ELVORIAProxy.setActivityCallback(null);
        ELVORIAProxy.onStart();
        assertEquals(List.of("first.onStart", "second.onStart"), heard);

        heard.clear();
        ELVORIAProxy.onActivityResult(1, 2, new Intent());
        ELVORIAProxy.onCreate(new Bundle());
        ELVORIAProxy.onSaveInstanceState(new Bundle());
        ELVORIAProxy.onPause();
        ELVORIAProxy.onResume();
        ELVORIAProxy.onNewIntent(new Intent());
        ELVORIAProxy.onStop();
        ELVORIAProxy.onDestroy();
        ELVORIAProxy.onRestart();
        ELVORIAProxy.onWindowFocusChanged(true);
        ELVORIAProxy.onBackPressed();
        ELVORIAProxy.onConfigurationChanged(new Configuration());
        ELVORIAProxy.onRequestPermissionResult(3, new String[0], new int[0]);
        // Thirteen calls reaching two adapters give 26 records, and the last belongs to second, so
        // each call goes to first and then to second.
        assertEquals(26, heard.size());
        assertEquals("second.onRequestPermissionResult", heard.get(25));
    }

    @Test
    public void sdkHearsPauseResumeAndDestroyBeforeTheAdapters() {
        // This adapter records the SDK's latest log line when it is called, showing that the SDK
        // already heard pause, resume and destroy.
        ELVORIAProxy.setActivityCallback((ChannelPluginActivityAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChannelPluginActivityAdapter.class}, (proxy, method, args) -> {
                    List<String> calls = sdkCalls();
                    heard.add(method.getName() + " after " + calls.get(calls.size() - 1));
                    return null;
                }));
        ELVORIAProxy.onPause();
        ELVORIAProxy.onResume();
        ELVORIAProxy.onDestroy();
        assertEquals(List.of("onPause after onPause []", "onResume after onResume []", "onDestroy after onDestroy []"), heard);
    }

    @Test
    public void adsGoToNativeManagerAndAWatchedVideoRewardsTheGame() {
        // A real MainActivity gives the ad calls a content view to work on.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        ELVORIAProxy.init(game, recorder(ProxyChannelSDKListener.class, "game"));
        ELVORIAProxy.showRewardVideo();
        // Five seconds of main-looper time let the rewarded video finish and the SDK send the
        // reward back, which the game hears after onInitFinished.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(sdkCalls().contains("sendRewardVideoMessage2Game []"));
        assertEquals(List.of("game.onInitFinished", "game.onVideoRewarded"), heard);

        ELVORIAProxy.showInterAd();
        Dialog ad = ShadowDialog.getLatestDialog();
        // The interstitial appears as a dialog whose content's first child is the ad's text view.
        assertEquals("AD 945246719", ((TextView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        ViewGroup content = game.findViewById(android.R.id.content);
        // Hiding and then showing the banner leaves the game's content view with a single child.
        NativeManager.hideBanner();
        ELVORIAProxy.showBanner();
        assertEquals(1, content.getChildCount());
        // After init with the game activity, both ad kinds report ready.
        assertTrue(ELVORIAProxy.isInterAdReady() && ELVORIAProxy.isRewardVideoReady());
    }
}
