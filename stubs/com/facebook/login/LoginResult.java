/*
 * Stand-in for the Facebook SDK's login result (the SDK can't be had here).
 */
package com.facebook.login;

public class LoginResult {
}
