// Stand-in for com.facebook.login.LoginManager (facebook-login). No Facebook sign-in is rebuilt: a login opens the
// stand-in FacebookActivity for a result, which the activity hands on through its CallbackManager. A cancel calls
// FacebookCallback.onCancel; a sign-in (a test has called setSignedInProfile(profile), a JSON object with "id",
// "email", "name") makes a new current AccessToken and calls onSuccess.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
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

    /** The request code of the login's activity (the SDK's offset 0xface). */
    public static final int REQUEST_CODE = 0xface;

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;
    private static JSONObject signedInProfile;

    private FacebookCallback<LoginResult> callback;
    private Set<String> permissions = Collections.emptySet();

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
        // The callback is kept on the singleton and never registered with the given manager,
        // unlike the SDK, which registers it there.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new LinkedHashSet<>(permissions);
        // This stub always opens its own activity, while the SDK may go through the Facebook app
        // or a browser.
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), REQUEST_CODE);
    }

    /** The login activity's result: RESULT_OK signs in, anything else is a cancel. */
    public boolean onActivityResult(int resultCode) {
        if (callback == null) {
            return false;
        }
        // There is no error path, so onError is never called here, unlike the SDK.
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token, permissions, Collections.<String>emptySet()));
        return true;
    }

    public void logOut() {
        // Only the token is cleared, while the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
