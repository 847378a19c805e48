/*
 * The game's login callback; WxLoginManager calls it on the main thread.
 */
package com.elvoria.pay.listener;

public interface JCLoginListener {
    void onLoginSuccess(String accountId);

    void onLoginFailure(int code, String message);
}
