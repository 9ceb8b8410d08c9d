/*
 * Every handler first calls retry with a Runnable that repeats the same ActionController post
 * call, and it stops there when the call was rescheduled. On a final reply a handler may first
 * write the outcome into shared state, either App.appState.settings or the ride, route and message
 * stores. It then either delivers the reply through the controller's dialog, or closes the dialog
 * and calls one of ActionController's notify methods directly. The stores write through the static
 * DatabaseHelper.database, which is opened before and closed after each batch of writes.
 */
package app.login;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import br.com.telletec.taxion.ui.App;

import app.api.ApiClient2;
import app.listeners.SuspensionDialog;
import app.model.CachedItem;
import app.model.CreditCard;
import app.model.DiscountInfo;
import app.model.FormData;
import app.model.ItemLabel;
import app.model.ItemList;
import app.model.MapArea;
import app.model.MapSettings2;
import app.model.PaymentMethod;
import app.model.Record;
import app.model.Ride;
import app.model.TaxiCallback;
import app.net.AppUtils;
import app.storage.DatabaseHelper;

/**
 * Receives the ride and payment replies of an ActionController's ApiClient2. Codes 80 and 96-99 (no reply, or a
 * reply that did not parse) repeat the call after 1500 ms with the attempt one higher while the user has not
 * cancelled (controller.busy). Any other reply is shown in the controller's dialog when it is up (a success closes
 * it at once, a failure shows the server's message first); its closing hands the reply to ActionListener.onDetails,
 * which tells the TaxiCallback listeners. With no dialog up the listeners are told at once.
 * The server's code picks the CallbackResult of that ordinal (1 SUCCESS, 3 OS_NOT_FOUND, 4 SESSION_EXPIRED,
 * 6 CONTACT_PLAYTAXI ...); any other code is FAILURE.
 */
public final class DispatchHttpCallback implements ApiClient2.ApiListener {
    public final ActionController controller;

    public DispatchHttpCallback(ActionController controller) {
        this.controller = controller;
    }

    /**
     * Maps the reply's id onto CallbackResult by ordinal, so id 4 gives values()[4]. A negative
     * id, or one not below values().length, gives FAILURE.
     */
    static TaxiCallback.CallbackResult resultOf(CachedItem item) {
        TaxiCallback.CallbackResult[] values = TaxiCallback.CallbackResult.values();
        return item.id >= 0 && item.id < values.length ? values[item.id] : TaxiCallback.CallbackResult.FAILURE;
    }

    /** Schedules the call again when the reply is a transient failure and the user has not cancelled. */
    final boolean retry(CachedItem item, Runnable call) {
        // Only these transient codes are retried, and never once controller.busy is set. There is
        // no attempt limit, so the call keeps repeating for as long as the server answers with one
        // of these codes.
        if ((item.id == 80 || (item.id >= 96 && item.id <= 99)) && !controller.busy) {
            // Posting to the main looper runs the repeated call on the UI thread after 1.5 s;
            // returning true tells the handler not to deliver this reply.
            new Handler(Looper.getMainLooper()).postDelayed(call, 1500);
            return true;
        }
        return false;
    }

    /**
     * Routes a final reply. With the dialog showing, a success passes an empty message and a
     * failure passes item.title, together with 3000 and the same extra, result, type and text.
     * Otherwise ActionListener.onDetails receives those four values at once.
     */
    final void deliver(CachedItem item, Object extra, TaxiCallback.RequestType type, String text) {
        TaxiCallback.CallbackResult result = resultOf(item);
        SuspensionDialog dialog = controller.dialog;
        if (dialog != null && dialog.isShowing())
            dialog.showResult(result == TaxiCallback.CallbackResult.SUCCESS ? "" : item.title, 3000, extra, result, type, text);
        else
            new ActionListener(controller).onDetails(extra, result, type, text);
    }

    /**
     * Used by the handlers that notify listeners directly, so the dialog does not stay up after
     * the reply has been handed on.
     */
    final void closeDialog() {
        if (controller.dialog != null && controller.dialog.isShowing())
            controller.dialog.dismiss();
    }

    @Override
    public void onLocationResult(final int requestId, final DiscountInfo discountInfo, CachedItem result) {
        // Each retry posts with requestId + 1, so the repeated request carries the next attempt
        // number; the same DiscountInfo is sent again.
        if (!retry(result, new Runnable() { public void run() { controller.postTaxiRequest(requestId + 1, discountInfo); } }))
            deliver(result, result.payload, TaxiCallback.RequestType.GET_TAXI_POST, null);
    }

    @Override
    public void onIntResult(final int requestId, final String rideId, final int reason, CachedItem result) {
        // The retry repeats the cancel with the same ride id and reason.
        if (!retry(result, new Runnable() { public void run() { controller.postCancelDispatch(requestId + 1, reason, rideId); } }))
            deliver(result, null, TaxiCallback.RequestType.SET_CANCEL_DISPATCH, null);
    }

    /** Stores the ride, the taxi's last position and the new chat messages, which the screens read back. */
    @Override
    public void onFullTrip(final int requestId, final String rideId, final long lastMessageId, Ride ride, Record record, ItemList list, CachedItem result) {
        // A rescheduled call returns before anything is stored, so a transient reply never
        // overwrites saved data.
        if (retry(result, new Runnable() { public void run() { controller.postInfoDispatch(rideId, requestId, lastMessageId); } }))
            return;
        // The ride, route point and messages are stored only on id 1; other final replies still
        // reach the listeners below.
        if (result.id == 1) {
            controller.rideStore.saveRide(ride);
            // A route row is added only when the record has a time and no row exists yet for that
            // time and ride, so repeated polls do not store the same point twice.
            if (record.createdAt != null && !controller.primaryCache.routeExists(record.createdAt, rideId)) {
                ContentValues values = new ContentValues();
                // rideId must be numeric here, or Integer.parseInt throws NumberFormatException.
                values.put("corridaId", Integer.parseInt(rideId));
                values.put("date", AppUtils.formatDate(record.createdAt, "dd/MM/yyyy HH:mm:ss"));
                // The lat and lng columns take record.amount and record.rating.
                values.put("lat", String.valueOf(record.amount));
                values.put("lng", String.valueOf(record.rating));
                values.put("status", record.comment);
                // The insert goes through the static DatabaseHelper.database, so primaryCache.open
                // is called before it and DatabaseHelper.close after it.
                controller.primaryCache.open();
                DatabaseHelper.database.insert("Route", null, values);
                DatabaseHelper.close();
            }
            controller.secondaryCache.saveMessages(list);
        }
        // Listeners hear every final reply, failures included, together with the ride id; the
        // dialog is not used here.
        ActionController.notifyTextEvent(controller, resultOf(result), rideId);
    }

    @Override
    public void onStatusOnly(final int requestId, String rideId, CachedItem result) {
        // The final status goes straight to the listeners, with the server's title as the second
        // string; the dialog is bypassed.
        if (!retry(result, new Runnable() { public void run() { controller.postLastOs(requestId + 1); } }))
            ActionController.notifyStringPairEvent(controller, resultOf(result), rideId, result.title);
    }

    @Override
    public void onStringResult(final int requestId, final String rideId, CachedItem result) {
        if (!retry(result, new Runnable() { public void run() { controller.postDispatchStatusRenew(requestId + 1, rideId); } }))
            deliver(result, result.payload, TaxiCallback.RequestType.SET_DISPATCH_STATUS_RENEW, null);
    }

    @Override
    public void onMessage(int requestId, final String rideId, CachedItem result) {
        // This retry reposts with only the ride id; no attempt number is passed on.
        if (!retry(result, new Runnable() { public void run() { controller.postDispatchTripulado(rideId); } }))
            deliver(result, result.payload, TaxiCallback.RequestType.SET_DISPATCH_TRIPULADO, null);
    }

    @Override
    public void onListResult(final int requestId, ArrayList<Ride> rides, String ids, CachedItem result) {
        if (retry(result, new Runnable() { public void run() { controller.postLastCorrida(requestId + 1); } }))
            return;
        // Ratings are written only for a successful reply. Each ride row is matched on corridaId =
        // ride.id, and a ride with no matching row is left out because update changes nothing.
        if (result.id == 1) {
            // the history's ratings go into the rides' rows, which the history list shows
            controller.rideStore.open();
            for (Ride ride : rides) {
                ContentValues values = new ContentValues();
                values.put("rating", ride.rating);
                DatabaseHelper.database.update("Ride", values, "corridaId=?", new String[]{ride.id});
            }
            DatabaseHelper.close();
        }
        // ids travels as the text argument of the delivery.
        deliver(result, rides, TaxiCallback.RequestType.GET_LAST_CORRIDA, ids);
    }

    @Override
    public void onTripList(final int requestId, final String filter, final String lat, final String lng, ArrayList<FormData> itemList, CachedItem result) {
        // A non-null payload is preferred over the list built by the client; when both are null,
        // null is delivered.
        if (!retry(result, new Runnable() { public void run() { controller.postListBusinessName(filter, requestId + 1, lat, lng); } }))
            deliver(result, result.payload != null ? result.payload : itemList, TaxiCallback.RequestType.GET_LIST_BUSINESS, null);
    }

    /** The company found by its code: its name, whether it has required fields ("1"), and those fields. */
    @Override
    public void onTripListExtended(int requestId, String code, String lat, String lng, String name, ArrayList<ItemLabel> itemList, CachedItem result) {
        // There is no retry here, so every reply is final. The labels list is refilled in place,
        // which means anyone holding that list sees the new fields; a null list leaves the old
        // ones.
        if (itemList != null) {
            App.appState.settings.labels.clear();
            App.appState.settings.labels.addAll(itemList);
        }
        closeDialog();
        // The payload is cast to String, so a payload of another type throws ClassCastException; a
        // null payload passes through.
        ActionController.notifyPairEvent(controller, resultOf(result), name, (String) result.payload);
    }

    @Override
    public void onFieldResult(final int requestId, final FormData company, final String name, CachedItem result) {
        if (!retry(result, new Runnable() { public void run() { controller.postListCompanyCC(requestId + 1, company, name); } }))
            deliver(result, result.payload, TaxiCallback.RequestType.GET_LIST_BUSINESS, null);
    }

    @Override
    public void onFieldUpdate(final int requestId, final FormData costCenter, final String name, CachedItem result) {
        if (!retry(result, new Runnable() { public void run() { controller.postListCompanyCCContract(requestId + 1, costCenter, name); } }))
            deliver(result, result.payload, TaxiCallback.RequestType.GET_LIST_BUSINESS, null);
    }

    @Override
    public void onStatusResult(final int requestId, final String rideId, CachedItem result) {
        if (!retry(result, new Runnable() { public void run() { controller.postRemoveDispatch(requestId + 1, rideId); } }))
            deliver(result, null, TaxiCallback.RequestType.SET_REMOVE_DISPATCH, null);
    }

    /** Taxis near a point: the list of TripParcel markers. */
    @Override
    public void onPairResult(String lat, String lng, CachedItem result) {
        // Neither retried nor reported on failure: listeners hear only about a successful list.
        if (result.id == 1) {
            for (TaxiCallback listener : controller.listeners) {
                listener.onList((List) result.payload);
            }
        }
    }

    @Override
    public void onFloatResult(final int rideId, final float rate, final String text, CachedItem result) {
        // A retry repeats the rating with the same ride, rate and text, because this call takes no
        // attempt number.
        if (!retry(result, new Runnable() { public void run() { controller.postRating(rideId, rate, text); } }))
            deliver(result, null, TaxiCallback.RequestType.SET_RATING, null);
    }

    @Override
    public void onTimedResult(final int requestId, final String rideId, final long lastMessageId, final String text, ItemList list, CachedItem result) {
        if (retry(result, new Runnable() { public void run() { controller.postDispatchMessage(requestId + 1, rideId, lastMessageId, text); } }))
            return;
        // Messages are saved only when the reply succeeded and brought a list.
        if (result.id == 1 && list != null)
            controller.secondaryCache.saveMessages(list);
        deliver(result, null, TaxiCallback.RequestType.SET_DISPATCH_MESSAGE, null);
    }

    @Override
    public void onQuadResult(final int requestId, final String rideId, final String cardIdentifier, final String paymentType, final String info, CachedItem result) {
        if (!retry(result, new Runnable() { public void run() { controller.postPayment(requestId + 1, rideId, cardIdentifier, paymentType, info); } }))
            deliver(result, null, TaxiCallback.RequestType.SET_PAYMENT, null);
    }

    /** Dispatch bases near a point (ActionListener has no case for LST_RADIO, so the list goes straight out). */
    @Override
    public void onCoordinatesResult(final int requestId, final double lat, final double lng, CachedItem result) {
        if (retry(result, new Runnable() { public void run() { controller.postRadioList(requestId + 1, lat, lng); } }))
            return;
        // The dialog is closed before notifying, because this list does not go through the dialog
        // path.
        closeDialog();
        ActionController.notifyListEvent(controller, resultOf(result), (ArrayList) result.payload);
    }

    @Override
    public void onCountResult(final int requestId, final String rideId, final int radioId, CachedItem result) {
        if (!retry(result, new Runnable() { public void run() { controller.postRadio(requestId + 1, radioId, rideId); } }))
            deliver(result, null, TaxiCallback.RequestType.SET_RADIO, null);
    }

    /** The area's fare table, restrictions, required fields, payment forms and cancel reasons go into the settings. */
    @Override
    public void onBookingResult(final int requestId, final int code, final String lat, final String lng, final boolean returnPrice, final int carType, CachedItem result) {
        if (retry(result, new Runnable() { public void run() { controller.postAreaInfo(requestId + 1, code, carType, lat, lng, returnPrice); } }))
            return;
        // Only a successful reply with an area updates the settings. Fields are copied one by one
        // into the shared settings object, so anything not listed, such as places, keeps its
        // value.
        if (result.id == 1 && result.payload != null) {
            MapSettings2 area = (MapSettings2) result.payload;
            MapSettings2 settings = App.appState.settings;
            settings.startLat = area.startLat;
            settings.startLng = area.startLng;
            settings.accuracy = area.accuracy;
            settings.altitude = area.altitude;
            settings.cost = area.cost;
            settings.searchRadius = area.searchRadius;
            settings.tilt = area.tilt;
            settings.heading = area.heading;
            settings.speed = area.speed;
            settings.language = area.language;
            settings.mapType = area.mapType;
            settings.stops = area.stops;
            // These three lists are replaced by the area's own instances rather than refilled.
            settings.labels = area.labels;
            settings.items = area.items;
            settings.listeners = area.listeners;
        }
        // code, the area code of the request, is delivered as the extra whatever the outcome.
        deliver(result, code, TaxiCallback.RequestType.INFO_AREA, null);
    }

    @Override
    public void onCardResult(final int requestId, final CreditCard card, CachedItem result) {
        if (retry(result, new Runnable() { public void run() { controller.postCredicard(requestId + 1, card); } }))
            return;
        // A card that was stored successfully is appended to settings.places, the list of cards
        // that onCardUpdate later searches.
        if (result.id == 1 && result.payload != null)
            App.appState.settings.places.add((CreditCard) result.payload);
        deliver(result, result.payload, TaxiCallback.RequestType.SET_CREDICARD, null);
    }

    @Override
    public void onCardUpdate(final int requestId, final CreditCard card, CachedItem result) {
        if (retry(result, new Runnable() { public void run() { controller.postRemoveCredicard(requestId + 1, card); } }))
            return;
        if (result.id == 1) {
            // Walks backwards so that remove(i) shifts only entries already visited. For example,
            // with matches at 1 and 2, index 2 is removed first and index 1 still points to the
            // right card. A card with a null userCardIdentifier never matches.
            for (int i = App.appState.settings.places.size() - 1; i >= 0; i--) {
                if (card.userCardIdentifier != null && card.userCardIdentifier.equals(App.appState.settings.places.get(i).userCardIdentifier))
                    App.appState.settings.places.remove(i);
            }
        }
        deliver(result, card, TaxiCallback.RequestType.SET_CREDICARD_REMOVE, null);
    }

    @Override
    public void onQuadStringResult(final int requestId, final String rideId, final String amount, final String lat, final String lng, CachedItem result) {
        if (!retry(result, new Runnable() { public void run() { controller.postCredicardPayment(requestId + 1, rideId, lat, lng, amount); } }))
            deliver(result, null, TaxiCallback.RequestType.SET_CREDICARD_PAYMENT, null);
    }

    @Override
    public void onTripStatus(final int requestId, final String rideId, final String currentCard, final String newCard, CachedItem result) {
        if (!retry(result, new Runnable() { public void run() { controller.postChangeCredicard(rideId, requestId + 1, currentCard, newCard); } }))
            deliver(result, newCard, TaxiCallback.RequestType.SET_CREDICARD_CHANGE, null);
    }

    @Override
    public void onTripInfo(final int requestId, final String email, final String lat, final String lng, CachedItem result) {
        if (!retry(result, new Runnable() { public void run() { controller.postLocationToEmail(email, requestId + 1, lat, lng); } }))
            deliver(result, null, TaxiCallback.RequestType.SEND_LOCATION_EMAIL, null);
    }

    /** Whether the route may take a discount: 1 yes, 0 no. */
    @Override
    public void onEnumResult(final int requestId, final MapArea area, CachedItem result) {
        if (retry(result, new Runnable() { public void run() { controller.postTxOnDiscount(requestId + 1, area); } }))
            return;
        // This call answers returnCode 200 when it worked (DiscountResponseHandler marks that reply type 1)
        if (result.id == 200 && result.width == 1)
            result.id = TaxiCallback.CallbackResult.SUCCESS.ordinal();
        // The payload becomes 1 only when it is Boolean.TRUE; null or any other value gives 0.
        deliver(result, Boolean.TRUE.equals(result.payload) ? 1 : 0, TaxiCallback.RequestType.DISCOUNT_ALLOWED, null);
    }

    /** The payment forms of a route go into the settings; the screen then opens the payment step (area.type). */
    @Override
    public void onEnumUpdate(final int requestId, final MapArea area, CachedItem result) {
        if (retry(result, new Runnable() { public void run() { controller.postFormaPgto(requestId + 1, area); } }))
            return;
        if (result.id == 1 && result.payload != null) {
            // Cleared and refilled in place rather than replaced, unlike in onBookingResult, so
            // the settings keep the same list instance.
            App.appState.settings.items.clear();
            App.appState.settings.items.addAll((List<PaymentMethod>) result.payload);
        }
        closeDialog();
        // The dialog is closed first, and then listeners receive area.type whatever the result.
        ActionController.notifyIntegerEvent(controller, resultOf(result), area.type);
    }

    /**
     * File replies are ignored.
     */
    @Override
    public void onFileResult(String filename, CachedItem result) {
    }
}
