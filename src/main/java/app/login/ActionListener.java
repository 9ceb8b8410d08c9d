/*
 * Relays the outcomes of ActionController's dialog and network work to that controller's
 * listeners. onUpdate and onResult dismiss the controller's shared dialog. For code 111 they also
 * store the chosen option on the dialog's DiscountInfo payload and repeat fetchTaxiRequest 1.5
 * seconds later. onDetails turns a TaxiCallback.RequestType ordinal into one ActionController
 * notify helper, casting the untyped arguments to what that helper expects. The other
 * ResultCallback methods do nothing.
 */
package app.login;

import android.os.Handler;

import app.model.DiscountInfo;
import app.model.ResultCallback;
import app.model.TaxiCallback;

/**
 * Routes dialog and request results from ActionController operations to its registered TaxiCallback
 * listeners.
 */
public final class ActionListener implements ResultCallback {
    /**
     * Set once in the constructor. Every handler reaches the dialog, the busy flag and the
     * listener list through it, so one instance serves exactly one controller.
     */
    public final ActionController controller;

    @Override
    public final void onUpdate(int code, Object result) {
        ActionController c = this.controller;
        // Code 111 is the discount choice and every other code goes through the switch. A code
        // outside 1–12 changes nothing and leaves the dialog showing.
        if (code != 111) {
            switch (code) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    // For codes 1–10 the busy flag is set before the dismiss, and no listener is
                    // notified.
                    c.busy = true;
                    c.dialog.dismiss();
                    break;
                case 11:
                    c.dialog.dismiss();
                    // result must be a String here and an Integer under code 12, or the cast
                    // throws ClassCastException and no listener is told.
                    ActionController.notifyStringEvent(c, (String) result);
                    break;
                case 12:
                    c.dialog.dismiss();
                    ActionController.notifyIndexEvent(c, TaxiCallback.CallbackResult.CANCELED, (Integer) result);
                    break;
            }
        } else {
            // The payload is taken from the dialog state before dismiss() and then given the
            // selected option, so the delayed request carries the choice; for example, result 2
            // sets selectedOption to 2.
            DiscountInfo info = (DiscountInfo) c.dialog.state.payload;
            c.dialog.dismiss();
            info.selectedOption = (Integer) result;
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one. The request then runs on that thread after 1500 ms with first
            // argument 0 and flag true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ActionListener.this.controller.fetchTaxiRequest(0, info, true);
                }
            }, 1500);
        }
    }

    /**
     * onError, onStatus and onChange have empty bodies, so those events stop here without reaching
     * the controller or its listeners.
     */
    @Override
    public final void onError(int code) {
    }

    @Override
    public final void onStatus(int code) {
    }

    @Override
    public final void onChange(int code, Object data) {
    }

    @Override
    public final void onResult(int code, Object result) {
        ActionController c = this.controller;
        // Here the dialog is dismissed for every code. Only 111 goes on to the discount path, so
        // any other code just closes the dialog.
        c.dialog.dismiss();
        if (code == 111) {
            DiscountInfo info = (DiscountInfo) c.dialog.state.payload;
            c.dialog.dismiss();
            info.selectedOption = (Integer) result;
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ActionListener.this.controller.fetchTaxiRequest(0, info, true);
                }
            }, 1500);
        }
    }

    @Override
    public final void onDetails(Object extra, Object client, Object callback, String error) {
        // Callbacks that are not a RequestType are ignored. The ordinal picks the event; ordinals
        // 0 and 14, and any above 22, match no case and notify nobody.
        if (callback instanceof TaxiCallback.RequestType) {
            ActionController manager = this.controller;
            switch (((TaxiCallback.RequestType) callback).ordinal()) {
                case 1:
                    ActionController.notifyStringEvent(manager, (String) extra);
                    break;
                case 2:
                    // For the remaining cases client is cast to CallbackResult, so it must be one
                    // for these ordinals or a ClassCastException ends the call.
                    ActionController.notifyDoneEvent(manager, (TaxiCallback.CallbackResult) client);
                    break;
                case 3:
                    ActionController.notifyTextEvent(manager, (TaxiCallback.CallbackResult) client, (String) extra);
                    break;
                case 4:
                    ActionController.notifyStringPairEvent(manager, (TaxiCallback.CallbackResult) client, (String) extra, error);
                    break;
                case 5:
                    TaxiCallback.CallbackResult result = (TaxiCallback.CallbackResult) client;
                    // This path calls onNoData directly on each listener instead of through a
                    // ActionController helper. The CallbackResult is cast, but not used.
                    for (TaxiCallback cb : manager.listeners) {
                        cb.onNoData();
                    }
                    break;
                case 6:
                    ActionController.notifyCompleteEvent(manager, (TaxiCallback.CallbackResult) client);
                    break;
                case 7:
                    ActionController.notifyFailEvent(manager, (TaxiCallback.CallbackResult) client);
                    break;
                case 8:
                    ActionController.notifyCancelEvent(manager, (TaxiCallback.CallbackResult) client);
                    break;
                case 9:
                    ActionController.notifyObjectEvent(manager, (TaxiCallback.CallbackResult) client, extra);
                    break;
                case 10:
                    ActionController.notifyLoadedEvent(manager, (TaxiCallback.CallbackResult) client);
                    break;
                case 11:
                    ActionController.notifyTickEvent(manager, (TaxiCallback.CallbackResult) client, extra);
                    break;
                case 12:
                    // Ordinal 12 always passes false; none of the arguments feed this flag.
                    ActionController.notifyBooleanEvent(manager, (TaxiCallback.CallbackResult) client, false);
                    break;
                case 13:
                    ActionController.notifyStatusEvent(manager, (TaxiCallback.CallbackResult) client, extra);
                    break;
                case 15:
                    ActionController.notifyResetEvent(manager, (TaxiCallback.CallbackResult) client);
                    break;
                case 16:
                    // extra must be an Integer for ordinal 16, while ordinals 9, 11, 13 and 17–22
                    // pass it on uncast.
                    ActionController.notifyIndexEvent(manager, (TaxiCallback.CallbackResult) client, (Integer) extra);
                    break;
                case 17:
                    ActionController.notifyItemEvent(manager, (TaxiCallback.CallbackResult) client, extra);
                    break;
                case 18:
                    ActionController.notifyResultEvent(manager, (TaxiCallback.CallbackResult) client, extra);
                    break;
                case 19:
                    ActionController.notifyUpdateEvent(manager, (TaxiCallback.CallbackResult) client, extra);
                    break;
                case 20:
                    ActionController.notifyDataEvent(manager, (TaxiCallback.CallbackResult) client, extra);
                    break;
                case 21:
                    ActionController.notifyPauseEvent(manager, (TaxiCallback.CallbackResult) client, extra);
                    break;
                case 22:
                    ActionController.notifyValueEvent(manager, (TaxiCallback.CallbackResult) client, extra);
                    break;
            }
        }
    }

    public ActionListener(ActionController controller) {
        this.controller = controller;
    }
}
