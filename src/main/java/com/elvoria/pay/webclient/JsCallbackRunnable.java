package com.elvoria.pay.webclient;

import android.text.TextUtils;
import android.util.Log;

import com.elvoria.pay.entry.PayResult;
import com.elvoria.pay.listener.JCPayListener;
import com.elvoria.pay.manager.PayManager;
import com.elvoria.pay.util.ToastUtil;
import com.elvoria.pay.view.WebPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles what the page sends to java.onCallBack: JSON {"state": n, "msg": "...", "second": s}.
 * State 0: the order is open and unpaid; 1: paid; any other: failed. A final state closes the page
 * after s seconds.
 */
public class JsCallbackRunnable implements Runnable {

    public final WebPayActivity activity;
    public final String data;

    public JsCallbackRunnable(WebPayActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        JSONObject json;
        int state;
        try {
            json = new JSONObject(data);
            state = json.getInt("state");
        } catch (JSONException e) {
            Log.e("jcExtPay", "支付回调数据不合法: " + data);
            return;
        }
        activity.callbackData = data;
        activity.payState = state;
        String msg = json.optString("msg");
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg, activity.context);
        }
        if (state == 0) {
            return;
        }
        PayResult pr = new PayResult();
        pr.setState(state);
        JCPayListener listener = PayManager.Holder.INSTANCE.payListener;
        if (listener != null) {
            if (state == 1) {
                listener.onPaySuccess(pr);
            } else {
                listener.onPayFailure(pr);
            }
        }
        activity.finishAfterDelay(json.optInt("second"));
    }
}
