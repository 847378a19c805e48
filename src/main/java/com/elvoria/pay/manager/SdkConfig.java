package com.elvoria.pay.manager;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Set by the game before it opens the pay page or logs in with WeChat.
 */
public class SdkConfig {
    public String appId;
    public String channel;
    public IWXAPI wxApi;
    public Context loginContext;
    /** The pay and login server, over TLS: the pay page and the login carry the account id. */
    public String baseUrl = "https://203.0.113.10:8080";

    public static class Holder {
        public static final SdkConfig INSTANCE = new SdkConfig();
    }
}
