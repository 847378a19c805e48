/*
 * Pairs each login failure with the code and message that LoginCallbackManager hands to the game's
 * listener.
 */
package com.elvoria.pay.error;

public enum ErrorCode {
    LOGIN_ERROR_BY_WECHAT_AUTH_CANCEL(1001, "微信授权取消"),
    LOGIN_ERROR_BY_SERVER(1002, "登录失败");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
