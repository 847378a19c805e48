// Stand-in for the ad network under TTAdManager: each ad is a placeholder, a solid-colour view with
// the word AD and its slot id. A full-screen ad shows in a dialog, has played to its end after
// PLAY_MILLIS and closes on a tap or the back key; a splash ad ends after SPLASH_MILLIS.
package com.placeholder.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PlaceholderAd {
    public static final long PLAY_MILLIS = 5000;
    public static final long SPLASH_MILLIS = 3000;

    public interface Listener {
        default void onPlayedToEnd() {
        }

        default void onClosed() {
        }
    }

    public final String slotId;
    private final int color;

    public PlaceholderAd(String slotId, int color) {
        this.slotId = slotId;
        this.color = color;
    }

    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText("AD " + slotId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public Dialog showFullScreen(Activity activity, final Listener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        View view = createView(activity);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onClosed());
        view.postDelayed(() -> {
            if (dialog.isShowing()) listener.onPlayedToEnd();
        }, PLAY_MILLIS);
        dialog.show();
        return dialog;
    }

    public void showSplash(ViewGroup container, Runnable onEnd) {
        container.addView(createView(container.getContext()));
        container.postDelayed(onEnd, SPLASH_MILLIS);
    }
}
