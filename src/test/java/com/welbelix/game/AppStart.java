/*
 * Follows the app's screens in the order they start each other, beginning with the manifest's
 * launcher intent. Each screen is built and shown under Robolectric, and its view tree is printed
 * depth-first by print. The main looper is then advanced so that delayed work can finish the
 * screen or start the next one. The intent that screen started becomes the next to build, and the
 * walk stops at the first screen that starts nothing.
 */
package com.welbelix.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher activity under Robolectric and prints each screen that opens.
 * Not a test: it asserts nothing. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity, and then the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The activity class comes from the intent's component, and asSubclass throws if that
            // class is not an Activity. Passing the intent lets the screen read it through
            // getIntent.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().visible().get();
            System.out.println("== Screen " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            // Runs main-looper work scheduled up to 5 seconds ahead, so a post delayed 3000 ms
            // runs here but one delayed 6000 ms does not.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // Printed after idling, because finish calls made by delayed work only show up then.
            System.out.println("   finishing: " + activity.isFinishing());
            // Takes one started intent for this screen; when none was started this is null and the
            // walk ends.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. Each level adds two
     * spaces, giving lines such as "    TextView "AD x" 600x90 at 0,0".
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String tag = view.getTag() == null ? "" : " tag=" + view.getTag();
        // Left and top are relative to the parent and come from the last layout pass.
        System.out.println(indent + view.getClass().getSimpleName() + tag + text
                + " " + view.getWidth() + "x" + view.getHeight() + " at " + view.getLeft() + "," + view.getTop());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
