/*
 * Stand-in for the ad SDK's listener (the SDK can't be had here): the same six calls as the
 * project's ads.AdEventListener.
 */
package com.appsflyer.independent.ad;

import ads.AdEventListener;

public interface AdListener extends AdEventListener {
}
