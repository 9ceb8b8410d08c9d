// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging). FCM can't be had: a run
// delivers a push as the host would, by calling onMessageReceived on the created service, and a new token through
// handNewToken, which keeps it as the install's token (FirebaseInstanceId) and calls onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    /** The host's part: FCM gives this install a new push token. */
    public final void handNewToken(String token) {
        FirebaseInstanceId.keepToken(this, token);
        onNewToken(token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
