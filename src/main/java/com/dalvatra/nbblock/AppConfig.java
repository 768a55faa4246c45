/*
 * Holds app-wide configuration values as static fields. Most are filled once by a static
 * initializer that decodes each one from a byte array through StringDecoder.decode, so they are
 * ready as soon as the class loads.
 */
package com.dalvatra.nbblock;

import text.StringDecoder;

public class AppConfig {
    public static final String settingOne;
    public static final String settingTwo;
    public static final String settingThree;
    public static final String settingFour;
    public static final String settingFive;
    public static final String settingSix;
    /**
     * Unlike the final settings above, this field and umengAppKey are not final, so other code may
     * replace them after class load.
     */
    public static String settingSeven;
    public static String umengAppKey;
    public static final String appId;
    static {
        settingOne = StringDecoder.decode(new byte[]{}, "");
        settingTwo = StringDecoder.decode(new byte[]{}, "");
        settingThree = StringDecoder.decode(new byte[]{}, "");
        settingFour = StringDecoder.decode(new byte[]{}, "");
        settingFive = StringDecoder.decode(new byte[]{}, "");
        settingSix = StringDecoder.decode(new byte[]{}, "");
        settingSeven = StringDecoder.decode(new byte[]{}, "");
        umengAppKey = StringDecoder.decode(new byte[]{}, "");
        appId = null;
    }

    /**
     * These two are initialized directly rather than in the static block, and are left non-final
     * so callers can assign them.
     */
    public static String tapjoySdkKey = "";
    public static String ironSourceAppKey = "";
}
