// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid). FCM can't be reached here: the install's
// push token is made at its first request and kept in the app's preferences, until the host hands the app a new one
// (FirebaseMessagingService.handNewToken); it answers with the newest token that it handed over.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app);
    }

    /** The host's part: the token that this install answers with from now on. */
    public static void keepToken(Context context, String token) {
        store(context).edit().putString("token", token).apply();
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences store = store(app.getApplicationContext());
        String token = store.getString("token", null);
        if (token == null) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            keepToken(app.getApplicationContext(), token);
        }
        final String resultToken = token;
        // The task is already complete when it is returned, so listeners and getResult see the
        // token at once; the real call finishes only after it hears back from the server.
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return resultToken;
            }
        });
    }
}
