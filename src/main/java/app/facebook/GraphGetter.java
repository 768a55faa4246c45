/*
 * Issues an asynchronous Graph API GET on a fixed path with one fixed parameter, authorised by the
 * current access token, and passes the response to the given callback.
 */
package app.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import text.StringDecoder;

public class GraphGetter {

    private static String graphPath = "";

    static {
        // The path is resolved once when the class loads and reused by every request.
        graphPath = StringDecoder.decode(new byte[]{}, "");
    }
    public static void get(GraphRequest.Callback callback) {

        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath,
                params,
                HttpMethod.GET,
                callback
        );
        request.executeAsync();
    }
}
