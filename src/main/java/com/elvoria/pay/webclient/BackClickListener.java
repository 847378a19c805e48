package com.elvoria.pay.webclient;

import android.view.View;

import com.elvoria.pay.view.WebPayActivity;

/**
 * The back control acts as the back key does.
 */
public class BackClickListener implements View.OnClickListener {

    public final WebPayActivity activity;

    public BackClickListener(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reportFailure();
    }
}
