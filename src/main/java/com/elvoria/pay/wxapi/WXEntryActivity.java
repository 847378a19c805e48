/*
 * Receives WeChat's redirect after an auth request, hands the response to the SDK's event handler
 * and closes itself. The IWXAPI instance comes from SdkConfig, so it must be set there before
 * WeChat calls back; if it is null the user sees a toast and the activity closes. A successful
 * SendAuth response passes its code to WxLoginManager, and every other outcome either reports a
 * login failure or just finishes.
 */
package com.elvoria.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elvoria.pay.error.ErrorCode;
import com.elvoria.pay.util.ToastUtil;
import com.elvoria.pay.manager.SdkConfig;
import com.elvoria.pay.manager.LoginCallbackManager;
import com.elvoria.pay.manager.WxLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public Activity activity;
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("jcExtPay", "微信授权重定向到JCPay WXEntryActivity");
        activity = this;
        api = SdkConfig.Holder.INSTANCE.wxApi;
        if (api == null) {
            ToastUtil.show("微信初始化失败", this);
            activity.finish();
            return;
        }
        // handleIntent returns false when the intent is not a WeChat callback; the activity then
        // closes.
        if (!api.handleIntent(this.getIntent(), this)) {
            Log.e("jcExtPay", "handleIntent不合法");
            finish();
        }

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("jcExtPay", "微信授权onResp: " + resp.getType());
        // Every non-OK error code, not only user cancellation, is reported with the auth-cancel
        // error.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            LoginCallbackManager.Holder.INSTANCE.onLoginFailure(ErrorCode.LOGIN_ERROR_BY_WECHAT_AUTH_CANCEL.code, ErrorCode.LOGIN_ERROR_BY_WECHAT_AUTH_CANCEL.message);
        } else {
            if (resp instanceof SendAuth.Resp) {
                activity.finish();
                String code = ((SendAuth.Resp) resp).code;
                WxLoginManager.Holder.INSTANCE.loginWithCode(SdkConfig.Holder.INSTANCE.loginContext, code);
                return;
            } else {
                Log.e("jcExtPay", "不是微信登录回调");
            }
        }
        activity.finish();
    }

    @Override
    public void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        Log.e("jcExtPay", "微信授权onNewIntent");
        // Keeps getIntent in step with the latest redirect when the activity is reused.
        setIntent(paramIntent);
        api.handleIntent(paramIntent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        this.finish();
    }


}
