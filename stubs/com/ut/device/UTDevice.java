/*
 * Stand-in for the device id service (not to be had here): one random id for the run.
 */
package com.ut.device;

import android.content.Context;

import java.util.UUID;

public class UTDevice {
    private static final String UTDID = UUID.randomUUID().toString().replace("-", "");

    public static String getUtdid(Context context) {
        return UTDID;
    }
}
