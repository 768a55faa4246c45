/*
 * Robolectric tests for the Facebook paths reached through AdsBridge and for the Graph helper
 * classes. A recording LoginCallback appends one entry per call to calls, so a test can compare
 * the order and content of the callbacks. With a null callback, the same results are expected as
 * JSON game messages under the Unity player's tag. Setup starts the screen and marks Unity ready.
 * Teardown clears the current token and profile, so no signed-in state leaks into the next test.
 */
package com.dalvatra.nbblock;

import static com.dalvatra.nbblock.GameScreen.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.share.Sharer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ads.AdsBridge;
import app.facebook.GraphDeleter;
import app.facebook.GraphGetter;
import app.facebook.GraphPoster;
import app.login.LoginCallback;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private final AdsBridge bridge = AdsBridge.getInstance();
    private final List<String> calls = new ArrayList<>();
    private final List<GraphResponse> responses = new ArrayList<>();
    /**
     * Records the error code, the profile's id, or the first and last names joined by a space, in
     * the order the calls arrive.
     */
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onUserSaved(String first_name, String last_name) {
            calls.add(first_name + " " + last_name);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            calls.add(errorCode);
        }

        @Override
        public void onProfileLoaded(JSONObject profile) {
            calls.add(profile.optString("id"));
        }
    };

    @Before
    public void startGame() throws Exception {
        GameScreen.start();
        bridge.setUnityReady();
    }

    @After
    public void signOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private static JSONObject gameJson(String message) throws Exception {
        // Strips the leading .( and trailing ) around a logged game message and parses the rest,
        // throwing if it is not JSON.
        return new JSONObject(message.replaceFirst("^\\.\\(", "").replaceFirst("\\)$", ""));
    }

    @Test
    public void loginErrorReachesTheCallerOrTheGame() throws Exception {
        bridge.registerCallback(callback);
        // With no token set, registering a caller ends in a failed login, and calls holds only the
        // code "error".
        assertEquals(List.of("error"), calls);

        bridge.registerCallback(null);
        List<String> messages = logs(UnityPlayer.TAG);
        // With no caller, the same failure reaches the game as one JSON message instead.
        assertEquals(1, messages.size());
        gameJson(messages.get(0));
        // Forwards an activity result with request code 64206 and result code 0 and null data; the
        // call must not throw.
        bridge.onActivityResult(64206, 0, null);
    }

    @Test
    public void signedInUserReachesTheGameOrTheCaller() throws Exception {
        // Sets a token valid for another minute and a current profile.
        AccessToken.setCurrentAccessToken(new AccessToken("t", new Date(System.currentTimeMillis() + 60_000)));
        Profile.setCurrentProfile(new Profile("7", "Ada", "Lovelace"));

        bridge.registerCallback(null);
        List<String> messages = logs(UnityPlayer.TAG);
        // Two game messages are expected. The first is a profile JSON with first_name and
        // last_name, and the second is another JSON that also contains the last name.
        assertEquals(2, messages.size());
        JSONObject profile = gameJson(messages.get(0));
        assertEquals("Ada", profile.getString("first_name"));
        assertEquals("Lovelace", profile.getString("last_name"));
        assertTrue(gameJson(messages.get(1)).toString().contains("Lovelace"));

        bridge.registerCallback(callback);
        // With a caller, the same signed-in state yields the profile id and then the joined name,
        // the order in which FacebookLoginManager reports a fetched profile.
        assertEquals(List.of("7", "Ada Lovelace"), calls);
    }

    @Test
    public void profileFetchReportsTheGraphError() {
        bridge.registerCallback(callback);
        bridge.disconnect();
        // After the login error, disconnect leads to a Graph error whose code, 190, arrives at the
        // caller as a string.
        assertEquals(List.of("error", "190"), calls);
    }

    @Test
    public void isReadyOnlyWithAnUnexpiredToken() {
        // isReady follows the token's expiry. No token, or one that expired a millisecond ago,
        // gives false; a token valid for another minute gives true.
        assertFalse(bridge.isReady());
        AccessToken.setCurrentAccessToken(new AccessToken("t", new Date(System.currentTimeMillis() + 60_000)));
        assertTrue(bridge.isReady());
        AccessToken.setCurrentAccessToken(new AccessToken("t", new Date(System.currentTimeMillis() - 1)));
        assertFalse(bridge.isReady());
    }

    @Test
    public void graphRequestsRunAndAnswerTheCaller() {
        GraphGetter.get(responses::add);
        GraphPoster.postDefault(responses::add);
        GraphPoster.post("hello", responses::add);
        GraphDeleter.delete("42", responses::add);
        GraphDeleter.delete("", responses::add);
        // All five callbacks have already run when the calls return, without idling any looper.
        assertEquals(5, responses.size());
        assertEquals(HttpMethod.GET, responses.get(0).getRequest().getHttpMethod());
        assertEquals(HttpMethod.POST, responses.get(1).getRequest().getHttpMethod());
        assertEquals(HttpMethod.POST, responses.get(2).getRequest().getHttpMethod());
        Bundle post = responses.get(2).getRequest().getParameters();
        // The posted text is the value of the request's first parameter.
        assertEquals("hello", post.getString(post.keySet().iterator().next()));
        assertEquals(HttpMethod.DELETE, responses.get(3).getRequest().getHttpMethod());
        // A delete with an ID issues DELETE on a Graph path ending in that ID.
        assertTrue(responses.get(3).getRequest().getGraphPath().endsWith("42"));
        assertEquals(HttpMethod.DELETE, responses.get(4).getRequest().getHttpMethod());
        // A delete with an empty ID still issues DELETE but answers with an error.
        assertNotNull(responses.get(4).getError());
    }

    @Test
    public void sharePhotoReportsToTheCaller() {
        List<FacebookException> failures = new ArrayList<>();
        GraphPoster.sharePhoto(Uri.parse("file:///shot.png"), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                failures.add(error);
            }
        });
        // Sharing a local file URI is expected to end in exactly one onError.
        assertEquals(1, failures.size());
    }
}
