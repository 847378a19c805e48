// Stand-in for the support library's MultiDex, which no registry here serves; on Android 5 and later
// the real install does nothing either.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
