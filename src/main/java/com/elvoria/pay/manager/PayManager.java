package com.elvoria.pay.manager;

import com.elvoria.pay.listener.JCPayListener;

public class PayManager {
    /** Set by the game; hears the pay page's result. */
    public JCPayListener payListener;

    public static class Holder {
        public static final PayManager INSTANCE = new PayManager();
    }
}
