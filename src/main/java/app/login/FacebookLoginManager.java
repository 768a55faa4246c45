/*
 * Runs a Facebook login and then fetches the user's profile, passing every outcome to one stored
 * LoginCallback. The private constructor registers one callback with the SDK's LoginManager. login
 * stores the caller and starts the read-permission flow, and the hosting activity must forward
 * onActivityResult so the CallbackManager can deliver the result. On success, fetchUserProfile
 * issues a Graph request through GraphGetter and reports either its error or the profile. Cancel
 * and SDK errors reach onError with the codes "cancel" and "error".
 */
package app.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

import app.config.AppGlobals;
import app.facebook.GraphGetter;
import text.StringDecoder;

import org.json.JSONObject;

public class FacebookLoginManager {
    /**
     * Built eagerly when the class loads, so the constructor's SDK callback is registered once per
     * process.
     */
    private static final FacebookLoginManager INSTANCE = new FacebookLoginManager();
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Set by login and read by every SDK and Graph callback. A later login replaces it, and while
     * it is null each result is dropped.
     */
    private LoginCallback callback;

    public static FacebookLoginManager getInstance() {
        return INSTANCE;
    }

    private FacebookLoginManager() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // A successful login is not handed on directly; the caller hears back only once
                // the profile request completes.
                fetchUserProfile();
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    // Cancel is reported with an empty message.
                    callback.onError("cancel", "");
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (callback != null) {
                    callback.onError("error", error.getMessage());
                }
            }
        });
    }

    public void login(LoginCallback callback) {
        this.callback = callback;
        // Requests a single read permission from the activity published in AppGlobals. The outcome
        // arrives through the constructor's callback only after the activity result is forwarded.
        LoginManager.getInstance().logInWithReadPermissions(AppGlobals.activity,
                Collections.singletonList(StringDecoder.decode(new byte[]{}, "")));
    }

    public boolean isLoggedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired counts as logged out.
        return token != null && !token.isExpired();
    }

    public void fetchUserProfile() {
        GraphGetter.get(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // fetchUserProfile is public and can run before any login; with no caller stored,
                // the response is ignored.
                if (callback == null) {
                    return;
                }
                FacebookRequestError error = response.getError();
                if (error != null) {
                    // The numeric code is turned into a string, so 190 becomes "190", and no
                    // profile callbacks follow.
                    callback.onError(String.valueOf(error.getErrorCode()), error.getErrorMessage());
                    return;
                }
                JSONObject profile = response.getJSONObject();
                // The caller gets the raw profile first and then its names. optString gives an
                // empty string for a name the response lacks.
                callback.onProfileLoaded(profile);
                callback.onUserSaved(profile.optString("first_name"), profile.optString("last_name"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the hosting activity's onActivityResult, or the login callbacks
        // never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
