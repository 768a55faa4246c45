/*
 * Stand-in for the Facebook SDK's share API (no Facebook here): each share reports an error.
 */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

public class ShareApi {
    public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("no Facebook share here: " + content.getPhotos().size() + " photo(s)"));
    }
}
