/*
 * Holds public string constants, each set once by StringDecoder.decode from a byte array and a key
 * string when the class is first loaded, in the order the fields are declared. Other code reads
 * these fields directly as identifiers. Most of them are final, so their decoded values stay fixed
 * for the life of the process.
 */
package app.util;

import text.StringDecoder;

public class AnalyticsConstants
{
	public static final String INIT_LAUNCHER_PAGE = StringDecoder.decode(new byte[]{}, "");

	public static final String NEW_USER_INIT_LAUNCHER_PAGE = StringDecoder.decode(new byte[]{}, "");

	public static final String LAUNCHER_TIME = StringDecoder.decode(new byte[]{}, "");

	public static final String NEW_USER_LAUNCHER_TIME = StringDecoder.decode(new byte[]{}, "");

	public static final String NEW_USER_ON_RESUME = StringDecoder.decode(new byte[]{}, "");

	public static final String PUSH_CLICK = StringDecoder.decode(new byte[]{}, "");

	public static final String PUSH_RECEIVER = StringDecoder.decode(new byte[]{}, "");

	public static final String EMPTY_STRING = StringDecoder.decode(new byte[]{}, "");

	public static final String VIDEO_SDK_REQUEST = StringDecoder.decode(new byte[]{}, "");

	public static final String VIDEO_SDK_IMPRESSION = StringDecoder.decode(new byte[]{}, "");

	public static final String VIDEO_SDK_REWARDED = StringDecoder.decode(new byte[]{}, "");

	public static final String VIDEO_SDK_CLICK = StringDecoder.decode(new byte[]{}, "");

	public static final String INTERSTITIAL_SDK_REQUEST = StringDecoder.decode(new byte[]{}, "");

	public static final String INTERSTITIAL_SDK_IMPRESSION = StringDecoder.decode(new byte[]{}, "");

	public static final String INTERSTITIAL_SDK_CLICK = StringDecoder.decode(new byte[]{}, "");

	public static final String BANNER_SDK_REQUEST = StringDecoder.decode(new byte[]{}, "");

	public static final String BANNER_SDK_IMPRESSION = StringDecoder.decode(new byte[]{}, "");

	public static final String BANNER_SDK_CLICK = StringDecoder.decode(new byte[]{}, "");

	public static final String OS_ARCH = StringDecoder.decode(new byte[]{}, "");

	/**
	 * Unlike the fields above, this field and the two after it are not final, so any code can
	 * assign new values at run time, and readers see whatever value was stored last.
	 */
	public static String PRIMARY_KEY = StringDecoder.decode(new byte[]{}, "");

	public static String SECONDARY_KEY = StringDecoder.decode(new byte[]{}, "");

	public static String FETCH_IDFA_RESULT = StringDecoder.decode(new byte[]{}, "");
}
