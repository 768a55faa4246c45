/*
 * Base listener with empty init, resume and pause hooks for subclasses to override.
 */
package com.dalvatra.nbblock;

import android.app.Activity;

public class LifeCycleListener
{
	
	public void init(App app)
	{
		
	}
	
    public void onActivityResumed(Activity activity) {
	}
	
	public void onActivityPaused(Activity activity)
	{
		
	}
	
}
