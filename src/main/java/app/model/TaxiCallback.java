/*
 * Wide callback contract for ride requests: each method reports one kind of event, most carrying a
 * CallbackResult and some a string, count, list or untyped object. RequestType lists request kinds
 * and CallbackResult lists outcomes. An implementer must provide every method, since none has a
 * default body.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public interface TaxiCallback {
    void onCancel();

    void onResponse(TaxiCallback.CallbackResult result, String response);

    void onAccepted(TaxiCallback.CallbackResult result);

    void onMessage(String message);

    void onDetails(TaxiCallback.CallbackResult result, String value1, String value2);

    void onCount(TaxiCallback.CallbackResult result, Integer count);

    void onStatusChanged(TaxiCallback.CallbackResult result);

    void onNoData();

    void onAlert(TaxiCallback.CallbackResult result, String title, String message);

    /**
     * Payload, extra and similar Object parameters are untyped; receivers must cast them
     * themselves.
     */
    void onObject(Object payload);

    void onDispatchList(TaxiCallback.CallbackResult result, ArrayList<ListItem> items);

    void onRequested(TaxiCallback.CallbackResult result);

    void onPayload(TaxiCallback.CallbackResult result, Object extra);

    void onFailed(TaxiCallback.CallbackResult result);

    void onSucceeded(TaxiCallback.CallbackResult result);

    void onLogout();

    void onTimedOut(TaxiCallback.CallbackResult result);

    void onRemoved(TaxiCallback.CallbackResult result);

    void onRated(TaxiCallback.CallbackResult result);

    void onReset();

    /**
     * Raw List, so the element type is not checked at compile time.
     */
    void onList(List list);

    void onHide();

    void onSaved(TaxiCallback.CallbackResult result, Object optional);

    void onCleared(TaxiCallback.CallbackResult result);

    void onProgress(TaxiCallback.CallbackResult result, int progress);

    void onChanged(TaxiCallback.CallbackResult result, Object newValue);

    enum RequestType {
        FAILURE,
        GET_TAXI_POST,
        SET_CANCEL_DISPATCH,
        GET_INFO_DISPATCH,
        GET_LAST_OS,
        GET_INFO_LAST_DISPATCH,
        SET_DISPATCH_STATUS_RENEW,
        SET_DISPATCH_TRIPULADO,
        GET_LAST_CORRIDA,
        GET_LIST_BUSINESS,
        SET_REMOVE_DISPATCH,
        SET_RATING,
        SET_DISPATCH_MESSAGE,
        SET_PAYMENT,
        LST_RADIO,
        SET_RADIO,
        INFO_AREA,
        SET_CREDICARD,
        SET_CREDICARD_REMOVE,
        SET_CREDICARD_PAYMENT,
        SET_CREDICARD_CHANGE,
        SEND_LOCATION_EMAIL,
        DISCOUNT_ALLOWED
    }

    /**
     * FAILURE comes first, so its ordinal is 0 and SUCCESS is 1; any code relying on ordinals
     * depends on this order.
     */
    enum CallbackResult {
        FAILURE,
        SUCCESS,
        CANCELED,
        OS_NOT_FOUND,
        SESSION_EXPIRED,
        NEW_FIND,
        CONTACT_PLAYTAXI,
        OTHERS
    }


}
