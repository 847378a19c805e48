/*
 * Trades a WeChat authorisation code for an account id off the main thread and reports the outcome
 * back on it. requestAccountId posts appid, channel and code as a form under SdkConfig's baseUrl
 * and reads accountid from the JSON answer. Any failure there collapses to null, which becomes
 * LOGIN_ERROR_BY_SERVER. A found id is stored where ToastUtil.getAccountId reads it before success
 * is reported.
 */
package com.elvoria.pay.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvoria.pay.error.ErrorCode;
import com.elvoria.pay.util.ToastUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs the player in with the code that WeChat's authorisation gave, and saves the account id that
 * the pay page sends.
 */
public class WxLoginManager {

    public static class Holder {
        public static final WxLoginManager INSTANCE = new WxLoginManager();
    }

    public void loginWithCode(final Context context, final String code) {
        // Bound to the main looper whatever thread calls in, so the listener calls below run on
        // the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String accountId = requestAccountId(code);
                if (accountId != null) {
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the pay page can read the id as soon as the success callback runs.
                    context.getSharedPreferences(ToastUtil.ACCOUNT_PREFS, Context.MODE_PRIVATE).edit()
                            .putString(ToastUtil.ACCOUNT_ID, accountId).apply();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (accountId != null) {
                            LoginCallbackManager.Holder.INSTANCE.onLoginSuccess(accountId);
                        } else {
                            LoginCallbackManager.Holder.INSTANCE.onLoginFailure(ErrorCode.LOGIN_ERROR_BY_SERVER.code, ErrorCode.LOGIN_ERROR_BY_SERVER.message);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the code to the login server; answers the account id of its JSON answer, or null.
     */
    private String requestAccountId(String code) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appid", SdkConfig.Holder.INSTANCE.appId);
            params.put("channel", SdkConfig.Holder.INSTANCE.channel);
            params.put("code", code);
            HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.Holder.INSTANCE.baseUrl + "/v1/login/wechat").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(ToastUtil.encodeParams(params, "UTF-8").getBytes("UTF-8"));
            }
            // getInputStream throws for an error status such as 500, and getString throws for an
            // answer without accountid such as {}; both land in the catch and give null.
            String answer = new String(connection.getInputStream().readAllBytes(), "UTF-8");
            return new JSONObject(answer).getString(ToastUtil.ACCOUNT_ID);
        } catch (Exception e) {
            Log.e("jcExtPay", "微信登录失败", e);
            return null;
        }
    }
}
