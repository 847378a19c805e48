/*
 * A static facade that a game calls for SDK features, ads and lifecycle events.
 * onProxyAttachBaseContext and onProxyCreate read readiness from ELVORIATransfer, so one of them
 * must run before gated calls can reach the SDK. Gated calls forward a method-name string and
 * arguments through ELVORIATransfer. Initialisation is one-shot: the listener wrapper in handler
 * and the isGameFirst2CallInit flag decide which of init and setListener forwards init. Activity
 * and application lifecycle methods also fan out to adapters registered through
 * setActivityCallback and setApplicationCallback. Ad display goes straight to NativeManager, and
 * reward completion returns through sendRewardVideoMessage2Game.
 */
package com.jc.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.jc.plugin.adapter.ChannelPluginActivityAdapter;
import com.jc.plugin.adapter.ChannelPluginApplicationAdapter;
import com.jc.plugin.listeners.ChannelSDKListener;
import com.jc.plugin.listeners.ProxyChannelSDKListener;
import com.jc.plugin.transfer.ELVORIATransfer;
import com.jc.plugin.transfer.proxyview.ChannelSDKListenerProxyView;
import com.jc.plugin.unityBridge.JCUnityBridge;
import com.welbelix.game.IRewardedListener;
import com.welbelix.game.NativeManager;

import java.util.List;
import java.util.Vector;

/**
 * Static facade for the game. Calls go to the SDK through ELVORIATransfer only while isELVORIAReady is
 * true; otherwise most calls show a toast tip instead.
 */
public final class ELVORIAProxy {

	/**
	 * Callback type taken by the deprecated showRewardVideo overload; that overload never calls
	 * it.
	 */
	public interface ProxyRewardVideoInterface{
		void isVideoRewarded(String channelName);
	}

	/**
	 * These strings are what ELVORIATransfer.invoke receives as the target method name, so changing
	 * a value changes which method is called.
	 */
	private static final String INIT_METHOD = "init";
	private static final String SHOW_SPLASH_METHOD = "showSplash";
	private static final String SHOW_BANNER_METHOD = "showBanner";
	private static final String DESTROY_BANNER_METHOD = "destroyBanner";
	private static final String REQUEST_VIDEO_METHOD = "requestVideo";
	private static final String SHOW_REWARDVIDEO_METHOD = "showRewardVideo";
	private static final String REQUEST_INTERAD_METHOD = "requestInterAd";
	private static final String SHOW_INTERAD_METHOD = "showInterAd";
	private static final String EXIT_GAME_METHOD = "exitGame";
	private static final String SYNC_USERINFO = "syncUserInfo";
	private static final String SHOW_NATIVE_METHOD = "showNative";
	private static final String DESTROY_NATIVE_METHOD = "destroyNative";
	private static final String ISREWARDVIDEOREADY_METHOD = "isRewardVideoReady";
	private static final String ISINTERADREADY_METHOD = "isInterAdReady";
	private static final String REQUEST_PERMISSION_METHOD = "requestPermission";

	private static final String ONPROXYCREATE = "onProxyCreate";
	private static final String ONPROXYATTACHBASECONTEXT_METHOD = "onProxyAttachBaseContext";
	private static final String RESUME_METHOD = "onResume";
	private static final String PAUSE_METHOD = "onPause";
	private static final String DESTROY_METHOD = "onDestroy";
	private static final String SEND_REWARDVIDEOMESSAGE_2_GAME_METHOD = "sendRewardVideoMessage2Game";
	private static final String REPORT_GAMEEVENT_METHOD = "reportGameEvent";

	/**
	 * Starts false and is assigned only in onProxyCreate and onProxyAttachBaseContext. Until one
	 * of them sets it true, every gated method shows a tip or skips forwarding.
	 */
	private static boolean isELVORIAReady = false;
	/**
	 * Cached activity, set by init, setListener and tip. Lookup order is: argument, Unity bridge,
	 * then ELVORIAApplication.
	 */
	private static Activity mActivity;

	/**
	 * 需要一次性地运行该方法，所以需要设置flag。
	 * 第一次运行后便不再运行
	 */
	private static volatile boolean isGameFirst2CallInit = true;
	/**
	 * Wraps the game's listener. It is built by setListener(ProxyChannelSDKListener) or
	 * init(Activity, listener), and init(Activity) forwards only when it is non-null.
	 */
	private static ChannelSDKListenerProxyView handler = null;
	/**
	 * Set only by setListener(ChannelSDKListener). It is separate from handler, which is the
	 * object passed when init is forwarded.
	 */
	public static ChannelSDKListener channelSDKListener = null;
	/**
	 * Entries keep registration order and hold no nulls or duplicates, because setActivityCallback
	 * checks both; each lifecycle method calls them in that order.
	 */
	private static List<ChannelPluginActivityAdapter> activityAdapters = new Vector<ChannelPluginActivityAdapter>(); // 保存活动的回调
	private static List<ChannelPluginApplicationAdapter> applicationAdapters = new Vector<ChannelPluginApplicationAdapter>(); // 保存应用的回调

	/**
	 * The argument overwrites the cached activity, so passing null falls back to the Unity bridge
	 * and then the application rather than keeping the previous value.
	 */
	public static void init(Activity activity, ProxyChannelSDKListener channelSDKListener) {
		mActivity = activity;
		if( mActivity == null ){
			mActivity = JCUnityBridge.getActivity();
		}
		if( mActivity == null ){
			mActivity = ELVORIAApplication.getInstance().getCurrentActivity();
		}
		// When every lookup gives null the method returns here, before handler is replaced or the
		// flag is touched.
		if( mActivity == null ){
			Log.e("ELVORIA", "Return activity is null");
			return;
		}

		// Unlike the other entry points, this one does not test isGameFirst2CallInit, so each
		// ready call forwards init again. Clearing the flag stops later init(Activity) and
		// setListener calls from forwarding a second time.
		if( isELVORIAReady ) {
			isGameFirst2CallInit = false;
			handler = new ChannelSDKListenerProxyView(channelSDKListener);
			ELVORIATransfer.invokeInitInterfaceMethod(handler, "com.jc.gameAdapter.listeners.ChannelSDKListener", INIT_METHOD, mActivity);
		}
	}

	/**
	 * Forwards init at most once, and only after setListener or init(Activity, listener) has built
	 * a handler. It does not check isELVORIAReady.
	 */
	public static void init(Activity activity) {
		// Like the two-argument init, a null argument discards the cached activity and repeats the
		// lookup.
		mActivity = activity;
		if( mActivity == null ){
			mActivity = JCUnityBridge.getActivity();
		}
		if( mActivity == null ){
			mActivity = ELVORIAApplication.getInstance().getCurrentActivity();
		}
		if( mActivity == null ){
			Log.e("ELVORIA", "Return activity is null");
			return;
		}

		// Example: the game calls setListener while not ready, so handler is set and nothing is
		// forwarded. A later init(activity) finds handler set and the flag true, forwards once and
		// clears the flag; any further init call does nothing.
		if( handler != null && isGameFirst2CallInit ) {
			isGameFirst2CallInit = false;

			ELVORIATransfer.invokeInitInterfaceMethod(handler, "com.jc.gameAdapter.listeners.ChannelSDKListener", INIT_METHOD, mActivity);
		}
	}

	/**
	 * handler is replaced before the activity lookup, so even when no activity is found the
	 * wrapper is kept for a later init(Activity). Unlike init, an existing cached activity is kept
	 * and looked up only when null.
	 */
	public static void setListener(ProxyChannelSDKListener channelSDKListener){
		handler = new ChannelSDKListenerProxyView(channelSDKListener);

		if( mActivity == null ){
			mActivity = JCUnityBridge.getActivity();
		}
		if( mActivity == null ){
			mActivity = ELVORIAApplication.getInstance().getCurrentActivity();
		}
		if( mActivity == null ){
			Log.e("ELVORIA", "Return activity is null");
			return;
		}

		// If init(Activity) ran earlier with no handler, the flag is still true, so this call is
		// the one that forwards init.
		if( isELVORIAReady && isGameFirst2CallInit ) {
			isGameFirst2CallInit = false;

			ELVORIATransfer.invokeInitInterfaceMethod(handler, "com.jc.gameAdapter.listeners.ChannelSDKListener", INIT_METHOD, mActivity);
		}
	}

	public static void setListener(ChannelSDKListener listener){
		channelSDKListener = listener;
	}

	/**
	 * Gated pattern used by most methods below: when ready, the name constant and arguments go to
	 * ELVORIATransfer.invoke; otherwise only a toast with the given text appears.
	 */
	public static void showNative(String channelName){
		if( isELVORIAReady ) {
			ELVORIATransfer.invoke(SHOW_NATIVE_METHOD, channelName);
		}else{
			tip("调用[showNative接口成功]");
		}
	}

	public static void destroyNative(String channelName){
		if( isELVORIAReady ) {
			ELVORIATransfer.invoke(DESTROY_NATIVE_METHOD, channelName);
		}else{
			tip("调用[destroy]接口成功");
		}
	}

	public static void syncUserInfo(String jsonCurrUserinfo){
		if( isELVORIAReady ){
			ELVORIATransfer.invoke(SYNC_USERINFO, jsonCurrUserinfo);
		}else{
			tip("调用[syncUserInfo]接口成功");
		}
	}

	/**
	 * 不建议在游戏内呼叫之
	 */
	@Deprecated
	public static void showSplash(){
		if( isELVORIAReady ){
			ELVORIATransfer.invoke(SHOW_SPLASH_METHOD);
		}else{
			tip("调用[showSplash]接口成功");
		}
	}

	public static void exitGame(){
		if( isELVORIAReady ) {
			ELVORIATransfer.invoke(EXIT_GAME_METHOD);
		}else{
			tip("调用[exitGame]接口成功");
		}
	}

	/**
	 * Reached from the onVideoComplete callback in showRewardVideo, so reward delivery also
	 * depends on isELVORIAReady.
	 */
	private static void sendRewardVideoMessage2Game(){
		if( isELVORIAReady ) {
			ELVORIATransfer.invoke(SEND_REWARDVIDEOMESSAGE_2_GAME_METHOD);
		}else{
			tip("调用[sendRewardVideoMessage2Game]接口成功");
		}
	}

	public static void requestPermission(Activity activity){
		if( isELVORIAReady ) {
			// Forwards the activity argument, not the cached mActivity.
			ELVORIATransfer.invoke(REQUEST_PERMISSION_METHOD, activity);
		}else{
			tip("调用[requestPermission]接口成功");
		}
	}

	private static void tip(String msg) {
		// The cached activity is filled from UnityPlayer only when it is null. Class.forName runs
		// first, so a build without Unity throws ClassNotFoundException there and is logged before
		// the direct UnityPlayer reference is reached.
		if( mActivity == null ) {
			try {
				Class.forName("com.unity3d.player.UnityPlayer");
				if( com.unity3d.player.UnityPlayer.currentActivity != null ) mActivity = com.unity3d.player.UnityPlayer.currentActivity;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				android.util.Log.e("ELVORIAProxy", "[elvoria] has no com.unity3d.player.UnityPlayer");
			}
		}
		try {
			// With no activity the message is silently dropped. Any exception from creating or
			// showing the toast is caught and the message goes to standard output instead.
			if( mActivity != null ) Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			System.out.println(msg);
		}
	}

	//////////////////////////////////// Add for applicationAdapter & activityAdapter //////////////////////////////////////////

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each activity callback from here to onRequestPermissionResult passes its arguments
		// unchanged to every registered adapter; with no adapters registered it does nothing.
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public static void onCreate(Bundle savedInstanceState) {
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onCreate(savedInstanceState);
			}
		}
	}

	public static void onSaveInstanceState(Bundle outState) {
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onSaveInstanceState(outState);
			}
		}
	}

	public static void onStart() {
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onStart();
			}
		}
	}

	public static void onPause() {
		// The SDK hears about the pause before the adapters do; onResume and onDestroy use the
		// same order. The other activity callbacks reach only the adapters.
		if( isELVORIAReady ){
			ELVORIATransfer.invoke(PAUSE_METHOD);
		}
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onPause();
			}
		}
	}

	public static void onResume() {
		if( isELVORIAReady ){
			ELVORIATransfer.invoke(RESUME_METHOD);
		}
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onResume();
			}
		}
	}

	public static void onNewIntent(Intent newIntent) {
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onNewIntent(newIntent);
			}
		}
	}

	public static void onStop() {
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onStop();
			}
		}
	}

	public static void onDestroy() {
		if ( isELVORIAReady ){
			ELVORIATransfer.invoke(DESTROY_METHOD);
		}
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onDestroy();
			}
		}
	}

	public static void onRestart() {
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onRestart();
			}
		}
	}

	public static void onWindowFocusChanged(boolean isfocus) {
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onWindowFocusChanged(isfocus);
			}
		}
	}

	public static void onBackPressed() {
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onBackPressed();
			}
		}
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onConfigurationChanged(newConfig);
			}
		}
	}

	public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityAdapters != null) {
			for (ChannelPluginActivityAdapter adapter : activityAdapters) {
				adapter.onRequestPermissionResult(requestCode, permissions, grantResults);
			}
		}
	}

	public static void onProxyCreate(Application app) {
		// Readiness is read again here as well as in onProxyAttachBaseContext, so whichever of the
		// two runs last decides the flag. Adapters are called whether or not the SDK is ready.
		isELVORIAReady = ELVORIATransfer.isELVORIAReady();
		if( isELVORIAReady ) {
			ELVORIATransfer.invoke(ONPROXYCREATE, app);
		}

		if (applicationAdapters != null) {
			for (ChannelPluginApplicationAdapter adapter : applicationAdapters) {
				adapter.onProxyCreate(app);
			}
		}
	}

	public static void onProxyAttachBaseContext(Context base) {
		// MultiDex must be installed before classes in secondary dex files are used, so this comes
		// before ELVORIATransfer.
		MultiDex.install(base);

		isELVORIAReady = ELVORIATransfer.isELVORIAReady();
		if( isELVORIAReady ) {
			ELVORIATransfer.invoke(ONPROXYATTACHBASECONTEXT_METHOD, base);
		}

		if (applicationAdapters != null) {
			for (ChannelPluginApplicationAdapter adapter : applicationAdapters) {
				adapter.onProxyAttachBaseContext(base);
			}
		}
	}

	public static void onProxyConfigurationChanged(Configuration newConfig) {
		if (applicationAdapters != null) {
			for (ChannelPluginApplicationAdapter adapter : applicationAdapters) {
				adapter.onProxyConfigurationChanged(newConfig);
			}
		}
	}

	public static void onProxyTerminate() {
		if (applicationAdapters != null) {
			for (ChannelPluginApplicationAdapter adapter : applicationAdapters) {
				adapter.onProxyTerminate();
			}
		}
	}

	/**
	 * contains uses equals, so registering the same adapter twice leaves one entry and its
	 * callbacks run once per event. A null argument is ignored.
	 */
	public static void setActivityCallback(ChannelPluginActivityAdapter activityAdapter) {
		if (!activityAdapters.contains(activityAdapter) && activityAdapter != null)
			activityAdapters.add(activityAdapter);

	}

	/**
	 * Same duplicate and null rules as setActivityCallback, applied to the application adapter
	 * list.
	 */
	public static void setApplicationCallback(ChannelPluginApplicationAdapter applicationAdapter) {
		if (!applicationAdapters.contains(applicationAdapter) && applicationAdapter != null)
			applicationAdapters.add(applicationAdapter);
	}

	public static void reportGameEvent(String id, String data){
		if ( isELVORIAReady ){
			// id and data are forwarded as two separate arguments, in that order.
			ELVORIATransfer.invoke(REPORT_GAMEEVENT_METHOD, id, data);
		}else{
			tip("调用[reportGameEvent]接口成功");
		}
	}

	public static void destroyBanner(){
		// Only logs: it neither forwards nor shows a tip, whatever isELVORIAReady holds.
		// requestInterAd and requestVideo behave the same way.
		Log.d("Emit", "destroyBanner");
	}

	/**
	 * Returns true whatever the ad state and ignores isELVORIAReady; the same holds for
	 * isRewardVideoReady.
	 */
	public static boolean isInterAdReady(){
		Log.d("Emit", "isInterAdReady");
		return true;
	}

	public static boolean isRewardVideoReady(){
		Log.d("Emit", "isRewardVideoReady");
		return true;
	}

	public static void requestInterAd(){
		Log.d("Emit", "requestInterAd");
	}

	public static void requestVideo(){
		Log.d("Emit", "requestVideo");
	}

	public static void showBanner(){
		// Goes straight to NativeManager without checking isELVORIAReady, as do showInterAd and
		// showRewardVideo.
		NativeManager.LoadADBanner();
	}

	public static void showInterAd(){
		Log.d("Emit", "showInterAd");

		NativeManager.LoadADInteraction();
	}

	public static void showRewardVideo() {
		Log.d("Emit", "showInterAd");
		// onAdClose is empty, so closing the ad early sends nothing. Only onVideoComplete leads to
		// sendRewardVideoMessage2Game, which forwards when ready and otherwise shows a tip.
		NativeManager.LoadADRewardedVideo(new IRewardedListener() {
			@Override
			public void onAdClose() {
			}

			@Override
			public void onVideoComplete() {
				sendRewardVideoMessage2Game();
			}
		});
	}

	/**
	 * 只输出日志，不展示视频
	 */
	@Deprecated
	public static void showRewardVideo(ProxyRewardVideoInterface pRewardVideoInterface){
		Log.d("Emit", "showRewardVideo2");
	}
}
