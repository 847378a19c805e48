/*
 * Tracks the first app launch with a boolean flag in the private "mk_txt" preferences file.
 */
package com.welbelix.game;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {
    private static String SHARED_PREFS = "mk_txt";

    public static void setIsFirstOpenApp(SharedPreferences sharedPreferences, boolean isFirst) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("First_Open_App", isFirst);
        editor.commit();
    }

    public static boolean getIsFirstOpenApp(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean isFirst = sharedPreferences.getBoolean("First_Open_App", false);
        // Returns true only while the flag is still false, storing true synchronously with commit,
        // so the first call gives true and later ones false.
        if (isFirst == false) {
            setIsFirstOpenApp(sharedPreferences, true);
            return true;
        } else {
            return false;
        }
    }
}
