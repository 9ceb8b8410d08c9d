/*
 * Receives the login flow's TaxiCallback events and reacts only to progress. Success opens the
 * main screen and closes login, and any other result ends the process. Every other callback is an
 * empty method, so those events are ignored here.
 */
package app.listeners;

import android.content.Intent;

import app.model.ListItem;
import app.model.TaxiCallback;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActMainNew;

import java.util.ArrayList;
import java.util.List;

public final class LoginResultHandler implements TaxiCallback {
    /**
     * Login activity used to start the main screen and to read the newVersion value. It is held
     * for the handler's lifetime.
     */
    public final ActLoginNew activity;

    /**
     * This callback and the ones after it, down to onTimedOut, do nothing. Adding behavior for a
     * login event means filling in the matching method here.
     */
    @Override // app.model.TaxiCallback
    public final void onAccepted(TaxiCallback.CallbackResult callbackResult) {
    }

    @Override // app.model.TaxiCallback
    public final void onAlert(TaxiCallback.CallbackResult callbackResult, String str, String str2) {
    }

    @Override // app.model.TaxiCallback
    public final void onCancel() {
    }

    @Override // app.model.TaxiCallback
    public final void onChanged(TaxiCallback.CallbackResult callbackResult, Object obj) {
    }

    @Override // app.model.TaxiCallback
    public final void onCleared(TaxiCallback.CallbackResult callbackResult) {
    }

    @Override // app.model.TaxiCallback
    public final void onCount(TaxiCallback.CallbackResult callbackResult, Integer num) {
    }

    @Override // app.model.TaxiCallback
    public final void onDetails(TaxiCallback.CallbackResult callbackResult, String str, String str2) {
    }

    @Override // app.model.TaxiCallback
    public final void onDispatchList(TaxiCallback.CallbackResult callbackResult, ArrayList<ListItem> arrayList) {
    }

    @Override // app.model.TaxiCallback
    public final void onFailed(TaxiCallback.CallbackResult callbackResult) {
    }

    @Override // app.model.TaxiCallback
    public final void onHide() {
    }

    @Override // app.model.TaxiCallback
    public final void onList(List list) {
    }

    @Override // app.model.TaxiCallback
    public final void onLogout() {
    }

    @Override // app.model.TaxiCallback
    public final void onMessage(String str) {
    }

    @Override // app.model.TaxiCallback
    public final void onNoData() {
    }

    @Override // app.model.TaxiCallback
    public final void onObject(Object obj) {
    }

    @Override // app.model.TaxiCallback
    public final void onPayload(TaxiCallback.CallbackResult callbackResult, Object obj) {
    }

    @Override // app.model.TaxiCallback
    public final void onRated(TaxiCallback.CallbackResult callbackResult) {
    }

    @Override // app.model.TaxiCallback
    public final void onRemoved(TaxiCallback.CallbackResult callbackResult) {
    }

    @Override // app.model.TaxiCallback
    public final void onRequested(TaxiCallback.CallbackResult callbackResult) {
    }

    @Override // app.model.TaxiCallback
    public final void onReset() {
    }

    @Override // app.model.TaxiCallback
    public final void onResponse(TaxiCallback.CallbackResult callbackResult, String str) {
    }

    @Override // app.model.TaxiCallback
    public final void onSaved(TaxiCallback.CallbackResult callbackResult, Object obj) {
    }

    @Override // app.model.TaxiCallback
    public final void onStatusChanged(TaxiCallback.CallbackResult callbackResult) {
    }

    @Override // app.model.TaxiCallback
    public final void onSucceeded(TaxiCallback.CallbackResult callbackResult) {
    }

    @Override // app.model.TaxiCallback
    public final void onTimedOut(TaxiCallback.CallbackResult callbackResult) {
    }

    @Override // app.model.TaxiCallback
    public final void onProgress(TaxiCallback.CallbackResult callbackResult, int value) {
        // Only CallbackResult.SUCCESS leads to the main screen. Every other result, including
        // null, falls through to System.exit(0).
        if (callbackResult == TaxiCallback.CallbackResult.SUCCESS) {
            int defaultValue = ActLoginNew.DEFAULT_VALUE;
            ActLoginNew actLoginNew = this.activity;
            // ActMainNew is started with the MAIN action and FLAG_ACTIVITY_NEW_TASK (268435456 is
            // 0x10000000). The intent carries the login screen's newVersion value under the extra
            // key newVersion.
            Intent intent = new Intent(actLoginNew, (Class<?>) ActMainNew.class);
            intent.setAction("android.intent.action.MAIN");
            intent.setFlags(268435456);
            intent.putExtra("newVersion", actLoginNew.newVersion);
            actLoginNew.startActivity(intent);
            // finish comes after startActivity, so the main screen is already launched when login
            // closes. overridePendingTransition is called right after finish, which is when
            // Android applies the slide-right animations to this switch.
            actLoginNew.finish();
            actLoginNew.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return;
        }
        // System.exit(0) ends the whole process with status 0 without finishing the activity
        // first, so any non-success result closes the app.
        System.exit(0);
    }

    public LoginResultHandler(ActLoginNew actLoginNew) {
        this.activity = actLoginNew;
    }
}
