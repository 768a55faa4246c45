/*
 * Forwards events to Umeng's MobclickAgent and times events between a start call and a later
 * duration call. markEventStart stores the current wall-clock time for an event id in a shared
 * map. computeEventDuration then reads that entry, reports the elapsed time through onEventValue
 * when it is in range, and removes the entry. Every map access is synchronized on the map itself.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils
{
	/**
	 * Keyed by event id, so a second markEventStart for the same id overwrites the earlier start
	 * time.
	 */
	private static final Map<String, Long> eventTimestamps = new HashMap<String, Long>();

	public static void onEvent(Context context, String eventid, String value)
	{
		MobclickAgent.onEvent(context, eventid, value);
	}

	public static void onEvent(Context context, String eventid)
	{
		MobclickAgent.onEvent(context, eventid);
	}

	public static void onEvent(Context context, String eventid, Map<String, String> map)
	{
		MobclickAgent.onEvent(context, eventid, map);
	}

	public static void onEventValue(Context context, String eventId,
			Map<String, String> map, int via)
	{
		MobclickAgent.onEventValue(context, eventId, map, via);
	}

	public static void markEventStart(Context context, String eventId)
	{
		synchronized (eventTimestamps)
		{
			eventTimestamps.put(eventId, System.currentTimeMillis());
		}
	}

	public static long getEventDuration(Context context, String eventId)
	{
		// 2147483 is Integer.MAX_VALUE / 1000. With it, only elapsed times of 2147483000 ms or
		// more are left unreported.
		return computeEventDuration(context, eventId, 2147483);
	}

	public static long computeEventDuration(Context context, String eventId, int maxAcceptDurationInSeconds)
	{
		int seconds = 0;

		try
		{
			synchronized (eventTimestamps)
			{
				Long ts = eventTimestamps.get(eventId);
				if (ts != null)
				{
					// Despite its name, this value is in milliseconds, and it is both reported and
					// returned in milliseconds. For example, a start 1500 ms ago gives 1500; since
					// 1500 / 1000 = 1 is below the cap, onEventValue receives 1500.
					seconds = (int) (System.currentTimeMillis() - ts);
					// A zero or negative gap, such as after the clock moves back, is not reported,
					// but the entry is still removed and the value is returned.
					if (seconds > 0)
					{
						if (seconds / 1000 < maxAcceptDurationInSeconds)
						{
							onEventValue(context, eventId, null, seconds);
						}
					}

					eventTimestamps.remove(eventId);
					return seconds;
				}
			}
		}
		catch (Exception e)
		{
		}

		// Reached when no start was recorded for this id, or when an exception was swallowed.
		return 0;
	}
}
