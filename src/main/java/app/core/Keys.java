/*
 * String constants whose values are identical to their own field names.
 */
package app.core;

public class Keys {

    public static final String KEY_ADJUST_NO_ORGANIC_NETWORK = "KEY_ADJUST_NO_ORGANIC_NETWORK";
    public static final String KEY_ADJUST_NETWORK = "KEY_ADJUST_NETWORK";

}
