/*
 * Stand-in for the Facebook SDK's Graph request (no Graph API here): running a request answers at once.
 * A GET made with a current, unexpired token, while a test's own call has set a current profile, gets
 * that profile; every other request gets an error response, as the Graph API gives one it can't serve.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /** A delete request for the path. */
    public static GraphRequest newDeleteObjectRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.DELETE, callback);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    /** Runs the request. */
    public void executeAsync() {
        Profile profile = Profile.getCurrentProfile();
        if (httpMethod == HttpMethod.GET && accessToken != null && !accessToken.isExpired() && profile != null) {
            try {
                JSONObject json = new JSONObject().put("id", profile.getId())
                        .put("first_name", profile.getFirstName()).put("last_name", profile.getLastName());
                callback.onCompleted(new GraphResponse(this, json, null));
                return;
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        int code = accessToken == null ? 190 : 2;
        callback.onCompleted(new GraphResponse(this, null, new FacebookRequestError(code, "no Graph API here: " + httpMethod + " " + graphPath)));
    }
}
