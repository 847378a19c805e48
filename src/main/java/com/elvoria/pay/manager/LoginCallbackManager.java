/*
 * Relays login results to the game's JCLoginListener through the shared instance in Holder. A
 * result that arrives while no listener is set is dropped, not kept for later.
 */
package com.elvoria.pay.manager;

import com.elvoria.pay.listener.JCLoginListener;

public class LoginCallbackManager {
    /** Set by the game; hears the WeChat login's result. */
    public JCLoginListener loginListener;

    public void onLoginSuccess(String accountId) {
        if (loginListener != null) loginListener.onLoginSuccess(accountId);
    }

    public void onLoginFailure(int code, String message) {
        if (loginListener != null) loginListener.onLoginFailure(code, message);
    }

    public static class Holder {
        public static final LoginCallbackManager INSTANCE = new LoginCallbackManager();
    }
}
