/*
 * Posts to one fixed Graph API path with the current access token, and shares a photo given by URI
 * through the SDK share API. The path is resolved once at class load. postDefault sends a fixed
 * parameter value and post sends a caller-supplied message, but both build the same kind of POST
 * request. Every request runs asynchronously and reports to the callback it was given.
 */
package app.facebook;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import text.StringDecoder;

public class GraphPoster {
    private static String graphPath = "";
    static {
        graphPath = StringDecoder.decode(new byte[]{}, "");
    }
    public static void postDefault(GraphRequest.Callback callback) {

        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath,
                params,
                HttpMethod.POST,
                callback
        );
        request.executeAsync();
    }

    /**
     * Same request shape as postDefault, but the caller's message becomes the parameter value.
     */
    public static void post(String msg, GraphRequest.Callback callback) {

        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), msg);

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath,
                params,
                HttpMethod.POST,
                callback
        );
        request.executeAsync();
    }

    /**
     * The URI becomes the image URL of a single photo; the content holds that one photo, and
     * ShareApi reports success, cancel or error through the callback.
     */
    public static void sharePhoto(Uri imageUri, FacebookCallback<Sharer.Result> callback) {

        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(imageUri)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ShareApi.share(content, callback);
    }

}
