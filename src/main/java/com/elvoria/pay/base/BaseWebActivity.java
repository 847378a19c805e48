/*
 * Builds a pay page without layout resources: a horizontal bar holding a back text and a title
 * text sits above a WebView that fills the rest of a vertical root. The three views are public
 * fields created in onCreate, so subclasses and tests read them directly. setTitleText and
 * getWebSettings only work once onCreate has run.
 */
package com.elvoria.pay.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page with a title bar, a back control and the title, above a WebView.
 */
public class BaseWebActivity extends Activity {

    public TextView backView;
    public TextView titleView;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout bar = new LinearLayout(this);
        backView = new TextView(this);
        backView.setText("返回");
        // Padding is in pixels, so the bar's height changes with screen density.
        backView.setPadding(30, 20, 30, 20);
        titleView = new TextView(this);
        titleView.setPadding(30, 20, 30, 20);
        bar.addView(backView);
        bar.addView(titleView);
        webView = new WebView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }
}
