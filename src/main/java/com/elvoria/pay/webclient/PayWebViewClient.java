/*
 * Steers the payment WebView: SSL certificate errors abort the load, and URLs with payment-app
 * schemes open in the installed app through an ACTION_VIEW intent instead of the WebView. If no
 * app handles the scheme, the user is asked to check that the client is installed and the activity
 * is closed.
 */
package com.elvoria.pay.webclient;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvoria.pay.util.ToastUtil;
import com.elvoria.pay.view.WebPayActivity;

public class PayWebViewClient extends WebViewClient {

    public final WebPayActivity activity;

    public PayWebViewClient(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // 证书校验失败时不继续加载
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.i("jcExtPay",url);
        // Returning true for these schemes stops the WebView from trying to load them itself.
        if (url.startsWith("weixin:")
                || url.startsWith("alipayqr:")
                || url.startsWith("alipays:")
                || url.startsWith("qq:")
                || url.startsWith("mqqapi:")
        ) {

            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("请检查是否安装客户端", activity.context);
                activity.finish();
            }
            return true;
        }

        // Other URLs fall through to the default handling.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
