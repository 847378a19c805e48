/*
 * Exposes static entry points that forward login, logout, payment, game-data, exit and
 * floating-view calls to the SDKAdapter singleton, and ad calls to the AdSDKAdapter singleton. The
 * channel id comes from the FusionSDK config, and openAd uses it to decide whether ads are
 * enabled.
 */
package org.cocos2dx.javascript.sdk;

import com.welbelix.fusionsdk.FusionSDK;

import org.cocos2dx.javascript.AdSDK.AdSDKAdapter;
import org.cocos2dx.javascript.ThirdSDK.SDKAdapter;

public class SDKFusion {
    
    public static void login(){
        SDKAdapter.Instance().login();
    }

    public static void logout(){
        SDKAdapter.Instance().logout();
    }

    public static void pay(String info){
        SDKAdapter.Instance().pay(info);
    }

    public static void submitGameData(String key,String value){
        SDKAdapter.Instance().submitGameData(key,value);
    }

    public static void exit(){
        SDKAdapter.Instance().exit();
    }

    public static boolean isShowExitDialog(){
        return SDKAdapter.Instance().isShowExitDialog();
    }

    public static String getChannelId(){
        // The config entry is read again on every call, since nothing is cached here.
        return FusionSDK.getInstance().getFsConfig("mk_fusionsdk_channelid");
    }

    public static void showFloatView(boolean show){
        SDKAdapter.Instance().showFloatView(show);
    }


    public static void showAdRewardedVideo(){
        AdSDKAdapter.Instance().showAdRewardedVideo();
    }

    public static void showAdFullVideo(){
        AdSDKAdapter.Instance().showAdFullVideo();
    }

    public static void showAdInteraction(){
        AdSDKAdapter.Instance().showAdInteraction();
    }

    public static void showBanner(String pos){
        AdSDKAdapter.Instance().showBanner(pos);
    }

    public static void hideBanner(){
        AdSDKAdapter.Instance().hideBanner();
    }

    public static boolean openAd(){
        String id = getChannelId();
        // Ads are enabled only when the channel id is exactly "1", so a channel id of "2" returns
        // false.
        if(id.equals("1")){
            return true;
        }
        return false;
    }

}
