// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid). FCM can't be reached here: the instance id
// and its push token are made once per install and kept in the app's preferences.
// A new token from the host is delivered by calling FirebaseMessagingService.onNewToken.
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

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences store = app.getApplicationContext()
                .getSharedPreferences("instance_id", Context.MODE_PRIVATE);
        String id = store.getString("id", null);
        String token = store.getString("token", null);
        if (id == null || token == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("id", id).putString("token", token).apply();
        }
        final String resultToken = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return resultToken;
            }
        });
    }
}
