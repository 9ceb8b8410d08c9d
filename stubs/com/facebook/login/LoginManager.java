// Stand-in for com.facebook.login.LoginManager (facebook-login). No Facebook sign-in is rebuilt: a login answers as a
// user who cancels (FacebookCallback.onCancel), unless a test has called setSignedInProfile(profile) (a JSON object
// with "id", "email", "name"); then it signs that user in (a new current AccessToken) and calls onSuccess.
// Answers are posted to the main thread, as the SDK delivers them after its login activity.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;
    private static JSONObject signedInProfile;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** For tests: the Facebook user who signs in from now on (null: the user cancels). */
    public static void setSignedInProfile(JSONObject profile) {
        signedInProfile = profile;
    }

    /** The profile the Graph "me" request answers with. */
    public static JSONObject getSignedInProfile() {
        return signedInProfile;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (callbackManager == null) {
            throw new FacebookException("no callback manager: make one with CallbackManager.Factory.create()");
        }
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final JSONObject profile = signedInProfile;
        final Set<String> granted = new LinkedHashSet<>(permissions);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (profile == null) {
                target.onCancel();
                return;
            }
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
            AccessToken.setCurrentAccessToken(token);
            target.onSuccess(new LoginResult(token, granted, Collections.<String>emptySet()));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
