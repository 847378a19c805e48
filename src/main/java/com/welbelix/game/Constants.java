/*
 * Ad slot ids, kept as strings, that NativeManager passes to TTAdManager for each ad format.
 */
package com.welbelix.game;

public class Constants {
    public static final String ID_SPLASH = "887337752";
    public static final String ID_REWARED = "945246721"; //激励
    public static final String ID_BANNER_600_260 = "945246310";
    public static final String ID_BANNER_600_90 = "945246310";
    public static final String ID_INTERACTION = "945246719";
    public static final String ID_FULLVIDEO = "945246310";
}
