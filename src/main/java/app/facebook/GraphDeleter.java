/*
 * Sends an asynchronous Graph API DELETE using the current access token, mapping one special
 * identifier to a fixed path and prefixing any other identifier with a fixed string.
 */
package app.facebook;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import text.StringDecoder;

public class GraphDeleter {

    private static String appPath = "";
    private static String appName = "app";

    static {
        appPath = StringDecoder.decode(new byte[]{}, "");
        appName = StringDecoder.decode(new byte[]{}, "");
    }

    public static void delete(String objectId, GraphRequest.Callback callback) {

        // objectId must be non-null because equals is called on it; a match with appName selects
        // appPath instead of the prefixed id.
        String path = objectId.equals(appName) ? appPath : StringDecoder.decode(new byte[]{}, "") + objectId;
        GraphRequest request = GraphRequest.newDeleteObjectRequest(AccessToken.getCurrentAccessToken(), path, callback);
        request.setHttpMethod(HttpMethod.DELETE);
        request.executeAsync();
    }
}
