/*
 * Opened by tapping a push notification; it turns the intent's typeScreen and corridaID into the
 * same kind of broadcast the push service sends, or restarts the app. When App.pushSuppressed is
 * false, it relaunches through ActSplashNew with those extras. Otherwise, "C", "A", "P" and "H"
 * each send a refresh broadcast if App.flagF is set and a request broadcast if not, then finish.
 * Any other screen type shows a non-cancelable progress dialog and hands control to
 * ActCallAppCloser, leaving the activity open.
 */
package br.com.telletec.taxion.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import app.listeners.ActCallAppCloser;

public class ActCallApp extends AppCompatActivity {

    public final String logTag = "ActCallApp";
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        try {
            Intent intent = getIntent();
            String typeScreen = intent.getStringExtra("typeScreen");
            // Checked before the type, so while pushSuppressed is false no broadcast is sent from
            // here, whatever typeScreen holds.
            if (!App.pushSuppressed) {
                String typeScreen1 = intent.getStringExtra("typeScreen");
                String corridaID1 = intent.getStringExtra("corridaID");
                relaunchWithScreen(typeScreen1, corridaID1);
                return;
            }
            // Unlike the push service, there is no launchCount check: without flagF the request
            // type is always sent. Example: typeScreen "C" with flagF false sends PushType.RIDE
            // with the corridaID.
            if (typeScreen != null && typeScreen.equals("C")) {
                if (App.flagF) {
                    String corridaID1 = intent.getStringExtra("corridaID");
                    // This refresh ride broadcast carries no "value2" text, since this intent
                    // holds only typeScreen and corridaID.
                    Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
                    broadcastIntent.setPackage(getPackageName());
                    broadcastIntent.putExtra("type", ActMain.PushType.REFRESH_RIDE);
                    broadcastIntent.putExtra("value", corridaID1);
                    sendBroadcast(broadcastIntent);
                } else {
                    String corridaID2 = intent.getStringExtra("corridaID");
                    Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
                    broadcastIntent.setPackage(getPackageName());
                    broadcastIntent.putExtra("type", ActMain.PushType.RIDE);
                    broadcastIntent.putExtra("value", corridaID2);
                    sendBroadcast(broadcastIntent);
                }
            } else if (typeScreen != null && typeScreen.equals("A")) {
                if (App.flagF) {
                    String corridaID1 = intent.getStringExtra("corridaID");
                    Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
                    broadcastIntent.setPackage(getPackageName());
                    broadcastIntent.putExtra("type", ActMain.PushType.REFRESH_RATING);
                    broadcastIntent.putExtra("value", corridaID1);
                    sendBroadcast(broadcastIntent);
                } else {
                    String corridaID2 = intent.getStringExtra("corridaID");
                    Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
                    broadcastIntent.setPackage(getPackageName());
                    broadcastIntent.putExtra("type", ActMain.PushType.RATING);
                    broadcastIntent.putExtra("value", corridaID2);
                    sendBroadcast(broadcastIntent);
                }
            } else if (typeScreen != null && typeScreen.equals("P")) {
                // Both arms send OS_FINISHED, so flagF does not change the broadcast for "P".
                if (App.flagF) {
                    String corridaID1 = intent.getStringExtra("corridaID");
                    Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
                    broadcastIntent.setPackage(getPackageName());
                    broadcastIntent.putExtra("type", ActMain.PushType.OS_FINISHED);

                    broadcastIntent.putExtra("value", corridaID1);
                    sendBroadcast(broadcastIntent);
                } else {
                    String corridaID2 = intent.getStringExtra("corridaID");
                    Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
                    broadcastIntent.setPackage(getPackageName());
                    broadcastIntent.putExtra("type", ActMain.PushType.OS_FINISHED);

                    broadcastIntent.putExtra("value", corridaID2);
                    sendBroadcast(broadcastIntent);
                }
            } else if (typeScreen != null && typeScreen.equals("H")) {
                if (App.flagF) {
                    String corridaID1 = intent.getStringExtra("corridaID");

                    Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
                    broadcastIntent.setPackage(getPackageName());
                    broadcastIntent.putExtra("type", ActMain.PushType.REFRESH_CHAT);
                    broadcastIntent.putExtra("value", corridaID1);
                    sendBroadcast(broadcastIntent);
                } else {
                    String corridaID2 = intent.getStringExtra("corridaID");
                    Intent broadcastIntent = new Intent(ActMainNew.actionPrefix);
                    broadcastIntent.setPackage(getPackageName());
                    broadcastIntent.putExtra("type", ActMain.PushType.CHAT);
                    broadcastIntent.putExtra("value", corridaID2);
                    sendBroadcast(broadcastIntent);
                }
                // Only the "H" path strips these extras from the activity's intent before
                // finishing.
                getIntent().removeExtra("typeScreen");
                getIntent().removeExtra("corridaID");
            } else {
                // Reached for null, empty or unknown types, including a notification whose message
                // had no action key.
                progressDialog = new ProgressDialog(this, R.style.TaxiOnDialogStyle);
                progressDialog.setMessage(App.instance.getString(R.string.message_initialization_message));
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The return skips finish(), so closing this screen is left to ActCallAppCloser.
                new ActCallAppCloser(this).start();

                return;
            }
            // Shared finish for the four broadcast paths.
            finish();
        } catch (Exception ex) {
            // Errors are only logged, and an exception thrown before finish() leaves this activity
            // open.
            Log.e(logTag, ex.getMessage());
        }
    }

    /**
     * Starts ActSplashNew as the root of a new task, clearing the existing one, and forwards the
     * screen type and id with returnService set to true. From onCreate it is reached only while
     * pushSuppressed is false, so openActMain is false on that path.
     */
    public void relaunchWithScreen(String typeScreen, String id) {
        Intent iRestart = new Intent(ActCallApp.this, ActSplashNew.class);
        iRestart.setAction("android.intent.action.MAIN");
        iRestart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        iRestart.putExtra("returnService", true);
        iRestart.putExtra("typeScreen", typeScreen);
        iRestart.putExtra("corridaID", id);
        iRestart.putExtra("openActMain", App.pushSuppressed);
        startActivity(iRestart);
        finish();
    }

}
