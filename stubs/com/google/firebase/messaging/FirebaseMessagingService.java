// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging). FCM can't be had: a run
// delivers a push or a new token as the host would, by calling onMessageReceived / onNewToken on the created service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
