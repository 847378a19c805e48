/*
 * Hosts a WebView payment page. start launches it with a product id, and onCreate configures the
 * WebView, installs PayWebViewClient and a JavaScript bridge named java, then POSTs account, app,
 * channel and product fields to the SDK base URL. The page reports back through
 * JsBridge.onCallBack, which is handled on the UI thread by JsCallbackRunnable. The back key goes
 * to reportFailure, which closes the page only while payState is 0, and notifies the PayManager
 * listener with state 4 when callbackData is set.
 */
package com.elvoria.pay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.elvoria.pay.base.BaseWebActivity;
import com.elvoria.pay.util.ToastUtil;
import com.elvoria.pay.entry.PayResult;
import com.elvoria.pay.manager.PayManager;
import com.elvoria.pay.manager.SdkConfig;
import com.elvoria.pay.webclient.BackClickListener;
import com.elvoria.pay.webclient.PayWebViewClient;
import com.elvoria.pay.webclient.FinishRunnable;
import com.elvoria.pay.webclient.JsCallbackRunnable;
import com.elvoria.pay.listener.JCPayListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WebPayActivity extends BaseWebActivity {

    public Context context;
    public WebViewClient webViewClient;
    // 为 0 时按返回键会退出页面
    public int payState;
    /**
     * Checked by reportFailure: a non-empty value makes leaving the page report a failure to the
     * listener, while an empty or null value leaves without notifying.
     */
    public String callbackData;

    public WebPayActivity() {
        webViewClient = new PayWebViewClient(this);
    }

    public static void start(Context context, String productId) {
        Intent starter = new Intent(context, WebPayActivity.class);
        starter.putExtra("product_id", productId);
        context.startActivity(starter);
    }

    /**
     * Schedules FinishRunnable on the calling thread's looper one second later than asked, e.g.
     * second = 2 gives (2 + 1) * 1000 = 3000 ms.
     */
    public final void finishAfterDelay(int second) {
        new Handler().postDelayed(new FinishRunnable(this), (second + 1) * 1000);
    }

    /**
     * Does nothing unless payState is 0, so the back key is swallowed without effect while any
     * other state is set.
     */
    public final void reportFailure() {
        PayResult pr = new PayResult();
        if (payState == 0) {
            if (!TextUtils.isEmpty(callbackData)) {
                pr.setState(4);
                JCPayListener listener = PayManager.Holder.INSTANCE.payListener;
                if (listener != null) {
                    listener.onPayFailure(pr);
                }
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because window features must be set before the content
        // view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        String productId = getIntent().getStringExtra("product_id");
        setTitleText("支付订单");
        backView.setOnClickListener(new BackClickListener(this));
        getWebSettings().setJavaScriptEnabled(true);// 设置JS可用
        getWebSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
        getWebSettings().setDomStorageEnabled(true);// 设置可用Dom缓存
        getWebSettings().setPluginState(WebSettings.PluginState.ON);//设置插件状态，是否可用
        getWebSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染优先级


        getWebSettings().setUseWideViewPort(true);
        getWebSettings().setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        getWebSettings().setSupportZoom(true);
        // 隐藏缩放控件
        getWebSettings().setBuiltInZoomControls(false);
        getWebSettings().setDisplayZoomControls(false);
        // 设置自适应布局
        getWebSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        getWebSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getWebSettings().setAllowFileAccess(true);
        getWebSettings().setNeedInitialFocus(true);
        getWebSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getWebSettings().setLoadsImagesAutomatically(true);
        getWebSettings().setAppCacheMaxSize(5 * 1024 * 1024);
        getWebSettings().setAppCacheEnabled(true);
        getWebSettings().setDatabaseEnabled(true);
        getWebSettings().setAllowContentAccess(true);
        // Page JavaScript reaches JsBridge as window.java, and the bridge must be added before the
        // page loads to be visible to it.
        webView.addJavascriptInterface(new JsBridge(), "java");
        webView.setWebViewClient(webViewClient);
        // Form body sent by postUrl; productid is null if the activity was started without the
        // product_id extra that start puts in.
        Map<String, String> params = new HashMap<>();
        try {
            params.put("accountid", ToastUtil.getAccountId(context));
            params.put("appid", SdkConfig.Holder.INSTANCE.appId);
            params.put("channel", SdkConfig.Holder.INSTANCE.channel);
            params.put("productid", productId);
            webView.postUrl(SdkConfig.Holder.INSTANCE.baseUrl + "//v1/scheme/cxshpay", ToastUtil.encodeParams(params, "UTF-8").getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ToastUtil.show("支付出错", context);
            finish();
        }
    }

    public class JsBridge {
        @JavascriptInterface
        public void onCallBack(final String data) {
            // JavaScript bridge methods run on a WebView background thread, so the callback is
            // posted to the UI thread.
            runOnUiThread(new JsCallbackRunnable(WebPayActivity.this, data));
        }

        @JavascriptInterface
        public String getAccountid() {
            return ToastUtil.getAccountId(context);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the page closes only through reportFailure.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportFailure();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
