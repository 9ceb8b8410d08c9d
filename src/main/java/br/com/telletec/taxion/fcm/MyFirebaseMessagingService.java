/*
 * Turns each FCM data message into either an in-app broadcast or a system notification, and
 * inherits token handling from MyFirebaseInstanceIDService. onMessageReceived reads the "title",
 * "text", "action" and "data" keys and picks a branch from the action code and the App flags.
 * App.flagF selects a refresh broadcast, and App.launchCount of exactly 1 selects a request
 * broadcast. Anything else builds a notification that opens ActCallApp. Each broadcast goes to
 * ActMainNew.actionPrefix with a "type" from ActMain.PushType and the id in "value", and is
 * limited to this app's package.
 */
package br.com.telletec.taxion.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCallApp;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Only one service receives FCM events, so this one also takes the token handler of MyFirebaseInstanceIDService.
 */
public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

    /**
     * Channel id for every notification built here; on Android 8 and later a notification is only
     * shown if a channel with this id has been created.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "NOTIF_MAIN_01";

    /**
     * Branches are tried in order, so flagF wins over launchCount for the same action, and for "H"
     * flagG is checked before both. Example: action "C" with flagF false and launchCount 2 matches
     * no broadcast branch, so it becomes a notification whose intent carries typeScreen "C" and
     * the id as corridaID.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // title, text and data may each be null when the key is absent. action defaults to an
        // empty string, so a message with no "action" key falls through to the notification.
        if (remoteMessage.getData() != null) {
            String title = remoteMessage.getData().getOrDefault("title", null);
            String text = remoteMessage.getData().getOrDefault("text", null);
            String action = remoteMessage.getData().getOrDefault("action", "");
            String id = remoteMessage.getData().getOrDefault("data", null);

            if (action.equals("C") && App.flagF) {
                handleRefreshRide(id, text);
            } else if (action.equals("C") && App.launchCount == 1) {
                handleRequestRide(id);
            } else if (action.equals("A") && App.flagF) {
                handleRefreshRating(id);
            } else if (action.equals("A") && App.launchCount == 1) {
                handleRequestRating(id);
            } else if (action.equals("P") && App.flagF) {
                handleRefreshFinish(id);
            } else if (action.equals("P") && App.launchCount == 1) {
                handleRequestFinish(id);
            } else if (action.equals("H") && App.flagG) {
                // no broadcast or notification in this case
            } else if (action.equals("H") && App.flagF) {
                handleRefreshDispatch(id);
            } else if (action.equals("H") && App.launchCount == 1) {
                handleRequestDispatch(id);
            } else {
                // Fallback for unknown actions and for known ones whose flag checks all failed;
                // action "X" yields typeScreen "X" and no corridaID, and a missing action yields
                // typeScreen "".
                Intent intent = new Intent(App.instance, ActCallApp.class);
                intent.putExtra("typeScreen", action);
                if (action.equals("C")
                        || action.equals("A")
                        || action.equals("H")
                        || action.equals("P")) {
                    intent.putExtra("corridaID", id);
                }
                // CLEAR_TOP makes an ActCallApp already in the task receive the intent, closing
                // activities above it, rather than stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT with request code 0 means a tapped notification can fire its
                // intent only once; FLAG_IMMUTABLE is required from Android 12 on.
                int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
                PendingIntent launchIntent = PendingIntent.getActivity(this, 0, intent, flags);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.ic_launcher_notifications_white);
                // The title serves as both ticker and content title, and the text as both short
                // content text and expanded big text; a null value leaves that part empty.
                builder.setTicker(title);
                builder.setColor(ContextCompat.getColor(this, R.color.a_hover));
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(text);
                builder.setStyle(style);
                builder.setContentTitle(title);
                builder.setContentText(text);
                // The sound is addressed by a numeric resource id inside an android.resource URI
                // rather than by resource name.
                builder.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/2131689493"));
                builder.setContentIntent(launchIntent);
                // The fixed id 453 makes each new notification replace the one shown before
                // instead of stacking.
                mNotificationManager.notify(453, builder.build());
            }
        }
    }

    /**
     * Used when flagF is set; besides the ride id it passes the message text as "value2", which no
     * other broadcast here carries.
     */
    private void handleRefreshRide(String rideId, String text) {
        Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("type", ActMain.PushType.REFRESH_RIDE);
        broadcastIntent.putExtra("value", rideId);
        broadcastIntent.putExtra("value2", text);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Request variant, used when flagF is off and launchCount is exactly 1.
     */
    private void handleRequestRide(String rideId) {
        Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("type", ActMain.PushType.RIDE);
        broadcastIntent.putExtra("value", rideId);
        sendBroadcast(broadcastIntent);
    }

    private void handleRefreshRating(String rideId) {
        Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("type", ActMain.PushType.REFRESH_RATING);
        broadcastIntent.putExtra("value", rideId);
        sendBroadcast(broadcastIntent);
    }

    private void handleRequestRating(String rideId) {
        Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("type", ActMain.PushType.RATING);
        broadcastIntent.putExtra("value", rideId);
        sendBroadcast(broadcastIntent);
    }

    /**
     * This and handleRequestFinish send the same OS_FINISHED type, so for action "P" the flagF and
     * launchCount branches produce identical broadcasts.
     */
    private void handleRefreshFinish(String rideId) {
        Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("type", ActMain.PushType.OS_FINISHED);
        broadcastIntent.putExtra("value", rideId);
        sendBroadcast(broadcastIntent);
    }

    private void handleRequestFinish(String rideId) {
        Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("type", ActMain.PushType.OS_FINISHED);
        broadcastIntent.putExtra("value", rideId);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Sends two broadcasts in order: the REFRESH_CHAT update with the id, then a bare
     * "ALERT_DISPATCH" action with no extras, both limited to this package.
     */
    private void handleRefreshDispatch(String rideId) {
        Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("type", ActMain.PushType.REFRESH_CHAT);
        broadcastIntent.putExtra("value", rideId);
        sendBroadcast(broadcastIntent);

        Intent intent = new Intent("ALERT_DISPATCH");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Same pair as the refresh case, but with the CHAT type.
     */
    private void handleRequestDispatch(String rideId) {
        Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("type", ActMain.PushType.CHAT);
        broadcastIntent.putExtra("value", rideId);
        sendBroadcast(broadcastIntent);

        Intent intent = new Intent("ALERT_DISPATCH");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
