/*
 * A task that finishes the given WebPayActivity, for code that must close it from a posted
 * Runnable.
 */
package com.elvoria.pay.webclient;

import com.elvoria.pay.view.WebPayActivity;

public class FinishRunnable implements Runnable {

    public final WebPayActivity activity;

    public FinishRunnable(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
