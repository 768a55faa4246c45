/*
 * Stand-in for the Facebook SDK's Graph request (no Graph API here): running a request (qv) hands the
 * caller's callback an error response, as the Graph API does to a request it can't serve.
 */
package com.facebook;

import android.os.Bundle;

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
    public static GraphRequest b(AccessToken accessToken, String graphPath, Callback callback) {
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
    public void qv() {
        int code = accessToken == null ? 190 : 2;
        callback.onCompleted(new GraphResponse(this, null, new FacebookRequestError(code, "no Graph API here: " + httpMethod + " " + graphPath)));
    }
}
