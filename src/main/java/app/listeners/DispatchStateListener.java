/*
 * Receives the dispatch service's callbacks and drives the dispatch screen from them. Each handled
 * event reads or writes fields on the ActDispatch instance and calls its methods. Anything that
 * touches views is posted with runOnUiThread or a 200 ms Timer. Ride failure and timeout both
 * cancel the shown ride, set the dispatch step to 2, reset the ride state and restart SerDispatch.
 * Status changes, requests, cancellations, driver cancellations and the list of active rides each
 * lead to a dialog, a refresh or a screen change. Most other callbacks are accepted and ignored.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import adapters.DispatchAdapter;
import app.model.DialogConfig;
import app.model.ListItem;
import app.model.Ride;
import app.model.ScreenState;
import app.model.TaxiCallback;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.SerDispatch;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds no state of its own; everything it changes lives on the ActDispatch instance.
 */
public final class DispatchStateListener implements TaxiCallback {
    public final ActDispatch dispatch;

    public DispatchStateListener(ActDispatch activity) {
        this.dispatch = activity;
    }

    @Override
    public void onAccepted(CallbackResult status) {
        // Only a SUCCESS status is acted on; any other status leaves the screen untouched.
        if (status == CallbackResult.SUCCESS) {
            ActDispatch listener = this.dispatch;
            listener.onRideAccepted();
            String type = listener.typeScreen;
            // After the ride is accepted, typeScreen picks a follow-up screen. "A" is cleared and
            // opens rating for the history entry matching corridaId. "H" opens chat for that ride.
            // Any other value, or null, opens nothing.
            if (type != null && type.equals("A")) {
                listener.typeScreen = null;
                String string = listener.corridaId;
                listener.openRating(listener.findHistory(string), 0);
            } else if (listener.typeScreen != null && listener.typeScreen.equals("H")) {
                String corridaId = listener.corridaId;
                Ride ride = listener.ride;
                // With no ride loaded, the chat opens with an empty driver name and a null photo.
                String name = (ride != null) ? ride.driversName : "";
                ride = listener.ride;
                byte[] photo = (ride != null) ? ride.photo : null;
                listener.openChat(corridaId, name, photo);
            }
        }
    }

    /**
     * This callback and the other empty-bodied callbacks below ignore their events on this screen.
     */
    @Override
    public void onLogout() {
    }

    @Override
    public void onNoData() {
    }

    @Override
    public void onFailed(CallbackResult status) {
        // This runs the same reset as onTimedOut, except that the stored corridaId preference is
        // kept. It can also show the ride's location afterwards.
        if (status == CallbackResult.SUCCESS) {
            ScreenState.PanelMode mode = ScreenState.PanelMode.GONE;
            ActDispatch listener = this.dispatch;
            listener.onRideCancelled(mode, true);
            listener.setDispatchStep(2);
            Intent service = new Intent(listener, SerDispatch.class);
            // The last code goes back to "-1" and the access state to NONE before the service is
            // started again, so the restarted service begins from a cleared ride state.
            listener.rideState.lastCode = "-1";
            listener.rideState.accessType = ScreenState.OsAccessState.NONE;
            listener.startService(service);
            if (App.appState.settings.showRideLocation) {
                Ride ride = listener.ride;
                boolean valid = ride != null;
                // A latitude string of exactly "0" counts as having no location, and no prompt is
                // shown.
                if (valid && !ride.latitude.equals("0")) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            ActDispatch dispatchActivity = DispatchStateListener.this.dispatch;
                            String latObj = dispatchActivity.ride.latitude;
                            // Double.parseDouble only accepts '.' as the decimal separator, so a
                            // comma-formatted coordinate such as "-23,55" becomes "-23.55" first.
                            // The runnable reads dispatch.ride again when it runs, not the ride
                            // checked above.
                            double lat = Double.parseDouble(latObj.replace(",", "."));
                            String lonObj = DispatchStateListener.this.dispatch.ride.longitude;
                            double lon = Double.parseDouble(lonObj.replace(",", "."));
                            LatLng latLng = new LatLng(lat, lon);
                            ActDispatch.showLocationPrompt(dispatchActivity, latLng);
                        }
                    };
                    listener.runOnUiThread(runnable);
                }
            }
        }
    }

    @Override
    public void onTimedOut(CallbackResult status) {
        if (status == CallbackResult.SUCCESS) {
            ScreenState.PanelMode mode = ScreenState.PanelMode.GONE;
            ActDispatch listener = this.dispatch;
            listener.onRideCancelled(mode, true);
            listener.setDispatchStep(2);
            // forget the stored ride before the service is restarted
            SharedPreferences.Editor editor = listener.getSharedPreferences("SerDisp", 0).edit();
            editor.putString("corridaId", null);
            editor.commit();
            Intent service = new Intent(listener, SerDispatch.class);
            listener.rideState.lastCode = "-1";
            listener.rideState.accessType = ScreenState.OsAccessState.NONE;
            listener.startService(service);
        }
    }

    @Override
    public void onStatusChanged(CallbackResult status) {
        if (status == CallbackResult.SUCCESS) {
            // A new Timer is created per status change and runs the task once after 200 ms on the
            // timer's own thread. The DialogConfig is built there, and only the display is posted
            // to the UI thread.
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    ActDispatch listener = DispatchStateListener.this.dispatch;
                    listener.pendingDialog = new DialogConfig();
                    listener.pendingDialog.message = listener.getString(R.string.msg_dispatch_9);
                    DialogConfig config = listener.pendingDialog;
                    config.icon = R.drawable.ic_info;
                    config.cancelable = false;
                    config.persistent = true;
                    config.positiveStyle = 8;
                    config.positiveLabel = listener.getString(R.string.lbl_yes);
                    config.negativeStyle = 8;
                    config.negativeLabel = listener.getString(R.string.lbl_no);
                    // show right away only while the screen is in front, otherwise keep it pending
                    if (listener.resumed) {
                        DialogConfig shown = listener.pendingDialog;
                        // Only the message, positive label, negative style and negative label
                        // reach the runnable. The icon, cancelable and persistent values set above
                        // stay in the config.
                        listener.runOnUiThread(new DispatchInfoRunnable(listener, shown.message, shown.positiveLabel, shown.negativeStyle, shown.negativeLabel));
                        listener.pendingDialog = null;
                    }
                }
            };
            timer.schedule(task, 200);
        } else {
            // Any status other than SUCCESS closes the activity's dialog if one exists and is
            // showing.
            SuspensionDialog dialog = this.dispatch.dialog;
            boolean showing = (dialog != null) && dialog.isShowing();
            if (showing) {
                this.dispatch.dialog.dismiss();
            }
        }
    }

    @Override
    public void onProgress(CallbackResult status, int progress) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onResponse(CallbackResult status, String response) {
    }

    @Override
    public void onRated(CallbackResult status) {
    }

    @Override
    public void onRemoved(CallbackResult status) {
    }

    @Override
    public void onSaved(CallbackResult status, Object object) {
    }

    @Override
    public void onRequested(CallbackResult status) {
        // A successful request posts a DispatchRefreshRunnable2 for the activity to the UI thread.
        if (status == CallbackResult.SUCCESS) {
            ActDispatch listener = this.dispatch;
            listener.runOnUiThread(new DispatchRefreshRunnable2(listener));
        }
    }

    @Override
    public void onChanged(CallbackResult status, Object cancellationCode) {
    }

    @Override
    public void onCount(CallbackResult status, Integer count) {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onPayload(CallbackResult status, Object paymentInfo) {
    }

    @Override
    public void onCancel() {
        // Unlike most callbacks here, a cancel gets no status, so it always posts a refresh built
        // from this listener.
        Runnable refresh = new DispatchRefreshRunnable(this);
        ActDispatch listener = this.dispatch;
        listener.runOnUiThread(refresh);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDetails(CallbackResult status, String title, String message) {
        // Only OS_NOT_FOUND is acted on here; the details' title and message are not used.
        if (status == CallbackResult.OS_NOT_FOUND) {
            ActDispatch listener = this.dispatch;
            listener.onCancelledByDriver(0);
        }
    }

    @Override
    public void onObject(Object object) {
    }

    @Override
    public void onAlert(CallbackResult status, String code, String message) {
    }

    @Override
    public void onSucceeded(CallbackResult status) {
    }

    @Override
    public void onCleared(CallbackResult code) {
    }

    @Override
    public void onList(List options) {
    }

    @Override
    public void onDispatchList(CallbackResult status, ArrayList<ListItem> activeRides) {
        if (status == CallbackResult.SUCCESS) {
            // The activeRides list is captured by the runnable. The dialog is created and shown on
            // the UI thread, and its reference is kept in rideListDialog. Tapping a row goes to a
            // DispatchItemClickListener built with the same adapter.
            Runnable dialogRunnable = new Runnable() {
                @Override
                public void run() {
                    ActDispatch listener = DispatchStateListener.this.dispatch;
                    AlertDialog.Builder builder = new AlertDialog.Builder(listener);
                    DispatchAdapter adapter = new DispatchAdapter(listener, activeRides);
                    builder.setAdapter(adapter, new DispatchItemClickListener(listener, adapter));
                    listener.rideListDialog = builder.create();
                    listener.rideListDialog.show();
                }
            };
            this.dispatch.runOnUiThread(dialogRunnable);
        }
    }
}
