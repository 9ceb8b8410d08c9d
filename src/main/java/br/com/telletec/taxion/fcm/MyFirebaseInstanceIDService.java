package br.com.telletec.taxion.fcm;

import br.com.telletec.taxion.ui.App;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.login.DeviceTokenUpdateTask;
import app.login.LoginManager;

/**
 * Only reacts to token changes and leaves incoming messages empty; MyFirebaseMessagingService,
 * the one service that receives FCM events, extends it for its token handler.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public void onNewToken(String token) {
        // The token is stored before the update task starts so that the task can read the new
        // value.
        App.appState.pushInfo.token = token;
        LoginManager loginManager = new LoginManager(App.instance);
        new DeviceTokenUpdateTask(loginManager).execute((Void) null, (Void) null, (Void) null);
    }
}
