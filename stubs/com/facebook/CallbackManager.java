/*
 * Stand-in for the Facebook SDK's callback manager (no Facebook app here): no sign-in is pending, so
 * an activity result is never its own.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
