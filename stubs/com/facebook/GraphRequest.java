// Stand-in for com.facebook.GraphRequest (facebook-core): only the "me" request. It answers with the profile of the
// signed-in user (set by a test through login.LoginManager.setSignedInProfile), limited to the "fields" parameter,
// while the given token is the current one; otherwise with no object. The answer is posted to the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject profile = LoginManager.getSignedInProfile();
        JSONObject object = null;
        // The token is compared by identity, so an equal object that is not the current token gets
        // no profile, while the SDK sends the token to the server.
        if (profile != null && accessToken != null && accessToken == AccessToken.getCurrentAccessToken()
                && !accessToken.isExpired()) {
            String fields = parameters.getString("fields");
            try {
                if (fields == null) {
                    object = new JSONObject(profile.toString());
                } else {
                    object = new JSONObject();
                    for (String field : fields.split(",")) {
                        String name = field.trim();
                        if (profile.has(name)) {
                            object.put(name, profile.get(name));
                        }
                    }
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        final JSONObject answer = object;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                // A refused request gives a null object with no error, where the SDK's response
                // would carry an error.
                callback.onCompleted(answer, new GraphResponse(answer));
            }
        });
    }
}
