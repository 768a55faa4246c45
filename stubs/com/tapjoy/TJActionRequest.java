/*
 * Stand-in for the Tapjoy SDK's action request (the SDK can't be had here).
 */
package com.tapjoy;

public interface TJActionRequest {
}
