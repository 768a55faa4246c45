/*
 * Stand-in for the Tapjoy SDK's error (the SDK can't be had here).
 */
package com.tapjoy;

public class TJError {
    public String message;
}
