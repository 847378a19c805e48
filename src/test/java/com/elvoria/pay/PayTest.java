/*
 * Drives WebPayActivity under Robolectric. Before each test, SdkConfig, a stored account id and a
 * pay listener that writes each result into heard are set, and the page is opened from
 * ELVORIAMainActivity for product p1. Tests act as the page by calling its JavaScript bridge, or
 * as the user with the back key, the back control and links. They then check heard, the toasts and
 * whether the page finishes.
 */
package com.elvoria.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.elvoria.pay.entry.PayResult;
import com.elvoria.pay.listener.JCPayListener;
import com.elvoria.pay.manager.PayManager;
import com.elvoria.pay.manager.SdkConfig;
import com.elvoria.pay.util.ToastUtil;
import com.elvoria.pay.view.WebPayActivity;
import com.jc.plugin.ELVORIAMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering PostUrlShadow here makes every WebView in these tests use it, so Shadow.extract can
 * cast the page's WebView to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayTest.PostUrlShadow.class)
public class PayTest {

    /** ShadowWebView loses postUrl's URL and body; this keeps them. */
    @Implements(WebView.class)
    public static class PostUrlShadow extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private final List<String> heard = new ArrayList<>();
    private WebPayActivity page;
    private WebPayActivity.JsBridge bridge;

    @Before
    public void openPage() {
        SdkConfig.Holder.INSTANCE.appId = "app1";
        SdkConfig.Holder.INSTANCE.channel = "ch1";
        SdkConfig.Holder.INSTANCE.baseUrl = "http://127.0.0.1:8080";
        // commit writes at once, so the page's onCreate finds acc9.
        RuntimeEnvironment.getApplication().getSharedPreferences(ToastUtil.ACCOUNT_PREFS, 0).edit().putString(ToastUtil.ACCOUNT_ID, "acc9").commit();
        PayManager.Holder.INSTANCE.payListener = new JCPayListener() {
            @Override
            public void onPaySuccess(PayResult result) {
                heard.add("success " + result.getState());
            }

            @Override
            public void onPayFailure(PayResult result) {
                heard.add("failure " + result.getState());
            }
        };
        // The page is built from the Intent that WebPayActivity.start handed to the game activity,
        // the same way the game would open it.
        Activity game = Robolectric.buildActivity(ELVORIAMainActivity.class).setup().get();
        WebPayActivity.start(game, "p1");
        page = Robolectric.buildActivity(WebPayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The bridge is the object registered under java, the name that the page's script calls.
        bridge = (WebPayActivity.JsBridge) ((ShadowWebView) Shadow.extract(page.webView)).getJavascriptInterface("java");
    }

    @Test
    public void startPostsTheOrderToThePayServer() {
        PostUrlShadow web = Shadow.extract(page.webView);
        assertEquals("http://127.0.0.1:8080//v1/scheme/cxshpay", web.postedUrl);
        // Only the singleton points at the loopback server; a new SdkConfig still defaults to
        // https.
        assertTrue(new SdkConfig().baseUrl.startsWith("https://"));
        // Compared as a set, since the order of the pairs is not fixed.
        assertEquals(Set.of("accountid=acc9", "appid=app1", "channel=ch1", "productid=p1"), Set.of(new String(web.postedData).split("&")));
        assertEquals("支付订单", page.titleView.getText().toString());
        assertEquals("acc9", bridge.getAccountid());
    }

    @Test
    public void paidCallbackReportsSuccessShowsItsMessageAndClosesAfterItsDelay() {
        // Trace: state 1 gives success 1 and the msg toast at once. With second 2, the page is
        // still open after 2 idle seconds and is finishing after 1 more.
        bridge.onCallBack("{\"state\": 1, \"msg\": \"支付成功\", \"second\": 2}");
        assertEquals(List.of("success 1"), heard);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedCallbackReportsFailureWithItsState() {
        bridge.onCallBack("{\"state\": 3}");
        assertEquals(List.of("failure 3"), heard);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openOrderThenBackKeyReportsFailureWithState4() {
        // State 0, an open order, reports nothing and keeps the page. A back key after it reports
        // failure with state 4 and closes the page.
        bridge.onCallBack("{\"state\": 0}");
        assertEquals(List.of(), heard);
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("failure 4"), heard);
        assertTrue(page.isFinishing());
    }

    @Test
    public void backControlBeforeAnyCallbackClosesWithoutReport() {
        // Before any callback, the back control closes the page without a report.
        page.backView.performClick();
        assertTrue(page.isFinishing());
        assertEquals(List.of(), heard);
    }

    @Test
    public void callbackThatIsNotJsonChangesNothing() {
        // Bad JSON returns before anything is recorded, so callbackData stays null and the back
        // control still reports nothing.
        bridge.onCallBack("oops");
        assertNull(page.callbackData);
        page.backView.performClick();
        assertEquals(List.of(), heard);
    }

    @Test
    public void appLinksGoToTheirAppAndOtherLinksStayInThePage() {
        // A link with an app scheme is taken over (true) and sent as an ACTION_VIEW Intent with
        // the same URI. An http link answers false, so the WebView loads it itself.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, "weixin://wap/pay?id=1"));
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("weixin://wap/pay?id=1", sent.getDataString());
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:8080/order"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void appLinkWithNoAppShowsTheTipAndCloses() {
        // checkActivities(true) makes starting an unresolved Intent throw, as on a device without
        // the app, which leads to the tip toast and the close.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, "alipays://platformapi/startApp"));
        assertEquals("请检查是否安装客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void sslErrorCancelsTheLoad() {
        // The handler's cancel records into heard, so the test can see that the load was
        // cancelled.
        page.webViewClient.onReceivedSslError(page.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                heard.add("cancel");
            }
        }, null);
        assertEquals(List.of("cancel"), heard);
    }
}
