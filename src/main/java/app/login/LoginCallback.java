/*
 * Receives a Facebook login's outcome: an error, or the loaded profile followed by its first and
 * last names.
 */
package app.login;

import org.json.JSONObject;

public interface LoginCallback {
    void onUserSaved(String first_name, String last_name);

    void onError(String errorCode, String errorMessage);

    void onProfileLoaded(JSONObject profile);
}
