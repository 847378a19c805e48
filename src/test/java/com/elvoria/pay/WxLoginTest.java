/*
 * Tests the WeChat login under Robolectric against a real HttpServer on the loopback address.
 * answerAuth builds WXEntryActivity and hands it a SendAuth.Resp, as WeChat would. It then waits
 * for WxLoginManager's thread by idling the main looper until the login listener has heard
 * something. Tests check what was heard, what the server received and which account id was stored.
 */
package com.elvoria.pay;

import android.content.Context;
import android.os.Looper;

import com.elvoria.pay.error.ErrorCode;
import com.elvoria.pay.listener.JCLoginListener;
import com.elvoria.pay.manager.LoginCallbackManager;
import com.elvoria.pay.manager.SdkConfig;
import com.elvoria.pay.util.ToastUtil;
import com.elvoria.pay.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    private final List<String> heard = new ArrayList<>();
    private final List<String> posted = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private int status;
    private String answer;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port, which is read back into baseUrl below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request under /v1/ is recorded as path?body and answered with the status and answer
        // that the test set first.
        server.createContext("/v1/", exchange -> {
            posted.add(exchange.getRequestURI().getPath() + "?" + new String(exchange.getRequestBody().readAllBytes()));
            byte[] body = answer.getBytes("UTF-8");
            // The declared length lets the client read exactly the body.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SdkConfig.Holder.INSTANCE.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        SdkConfig.Holder.INSTANCE.appId = "app1";
        SdkConfig.Holder.INSTANCE.channel = "ch1";
        SdkConfig.Holder.INSTANCE.loginContext = app;
        SdkConfig.Holder.INSTANCE.wxApi = WXAPIFactory.createWXAPI(app, "wx1", false);
        LoginCallbackManager.Holder.INSTANCE.loginListener = new JCLoginListener() {
            @Override
            public void onLoginSuccess(String accountId) {
                heard.add("success " + accountId);
            }

            @Override
            public void onLoginFailure(int code, String message) {
                heard.add("failure " + code);
            }
        };
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** WXEntryActivity as WeChat starts it, with the authorisation's answer handed to onResp. */
    private WXEntryActivity answerAuth(int errCode, String code) throws InterruptedException {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        // Polls up to 250 times every 20 ms, about 5 seconds, and stops once something is heard.
        // Idling the paused main looper runs the callback that the login thread posted.
        for (int i = 0; i < 250 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return entry;
    }

    @Test
    public void withoutWxApiShowsTheTipAndCloses() {
        // Without wxApi, the entry activity shows the init tip and finishes.
        SdkConfig.Holder.INSTANCE.wxApi = null;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertEquals("微信初始化失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelledAuthReportsTheCancel() throws Exception {
        // A cancel reports the cancel code without contacting the server.
        WXEntryActivity entry = answerAuth(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(List.of("failure " + ErrorCode.LOGIN_ERROR_BY_WECHAT_AUTH_CANCEL.code), heard);
        assertTrue(entry.isFinishing());
        assertEquals(List.of(), posted);
    }

    @Test
    public void authCodeLogsInAndSavesTheAccountIdForThePayPage() throws Exception {
        // Status 200 with accountid acc42: code7 goes out with appid and channel, success acc42 is
        // heard, and acc42 is stored for the pay page.
        status = 200;
        answer = "{\"accountid\": \"acc42\"}";
        answerAuth(BaseResp.ErrCode.ERR_OK, "code7");
        assertEquals(List.of("success acc42"), heard);
        // Split into the path and the form body; the body pairs are compared as a set, since
        // HashMap order is not fixed.
        String[] request = posted.get(0).split("\\?");
        assertEquals("/v1/login/wechat", request[0]);
        assertEquals(Set.of("appid=app1", "channel=ch1", "code=code7"), Set.of(request[1].split("&")));
        assertEquals("acc42", ToastUtil.getAccountId(app));
    }

    @Test
    public void serverErrorReportsTheFailure() throws Exception {
        // Status 500 makes getInputStream throw, so the server failure code is heard and the
        // stored id stays empty.
        status = 500;
        answer = "{}";
        answerAuth(BaseResp.ErrCode.ERR_OK, "code7");
        assertEquals(List.of("failure " + ErrorCode.LOGIN_ERROR_BY_SERVER.code), heard);
        assertEquals("", ToastUtil.getAccountId(app));
    }
}
