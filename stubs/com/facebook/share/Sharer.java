/*
 * Stand-in for the Facebook SDK's sharer (the SDK can't be had here).
 */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
