/*
 * Thin wrappers over android.util.Log that write only while DEBUG is true. DEBUG has no
 * initializer, so it starts false and every call does nothing until it is set.
 */
package app.util;

import android.util.Log;

import text.StringDecoder;

public class DebugLog
{
	private static boolean DEBUG;
	
	private static String TAG = StringDecoder.decode(new byte[]{}, "");
	
	public static void v(String msg)
	{
		if (DEBUG)
		{
			Log.v(TAG, msg);			
		}
	}
	
	public static void v(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.v(tag, msg);
		}
	}
	
	public static void d(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.d(tag, msg);
		}
	}
	
	public static void d(String msg)
	{
		if (DEBUG)
		{
			// Both one-argument d and e log under an empty tag; only v(String) uses TAG.
			Log.d("", msg);
		}
	}
	
	public static void e(String msg)
	{
		if (DEBUG)
		{
			Log.e("", msg);
		}
	}
	
	public static void e(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.e(tag, msg);			
		}
	}
}
