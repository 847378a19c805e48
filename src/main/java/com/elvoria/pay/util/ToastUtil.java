/*
 * Gathers helpers for the pay code: a short toast, the account id that the WeChat login stores in
 * a private preference file, and form encoding.
 */
package com.elvoria.pay.util;

import android.content.Context;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ToastUtil {
    /** Where the WeChat login saves the account id. */
    public static final String ACCOUNT_PREFS = "jc_pay";
    public static final String ACCOUNT_ID = "accountid";

    public static void show(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getAccountId(Context context) {
        // Answers an empty string, not null, when no login has stored an id.
        return context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE).getString(ACCOUNT_ID, "");
    }

    /**
     * Joins URL-encoded key=value pairs with &; for example {code: a b} gives code=a+b. The order
     * is the map's own, and an empty map gives an empty string.
     */
    public static String encodeParams(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=').append(URLEncoder.encode(entry.getValue(), charset));
        }
        return sb.toString();
    }
}
