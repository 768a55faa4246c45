/*
 * Stand-in for the attribution SDK (no attribution server here): like the server, it hands out one
 * random device id for the run.
 */
package com.adjust.sdk;

import java.util.UUID;

public class Adjust {
    private static final String ADID = UUID.randomUUID().toString().replace("-", "");

    public static String getAdid() {
        return ADID;
    }
}
