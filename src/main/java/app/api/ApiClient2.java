/*
 * Central client for REST calls: it owns a list of ApiListener objects and a set of static notify
 * methods. Each notify method walks that list in insertion order and calls one listener method
 * with a request id, the request's arguments and a CachedItem built by makeResponse. Handler
 * classes such as ApiCallHandler and PlacesResponseHandler call these static methods from their
 * callbacks, and so do the inner handlers of downloadFile and setCreditCard. All instances share
 * the static baseUrl and the two static clients, and each constructor rewrites the base URL and
 * the clients' timeouts.
 */
package app.api;

import android.content.Context;
import android.os.Looper;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import app.login.Helper;
import app.model.AppConfig;
import app.model.CachedItem;
import app.model.CreditCard;
import app.model.DiscountInfo;
import app.model.FormData;
import app.model.ItemLabel;
import app.model.ItemList;
import app.model.MapArea;
import app.model.Record;
import app.model.Ride;

public final class ApiClient2 extends AsyncHttpClient {
    public final Context context;
    /**
     * Shared by every instance and overwritten by each constructor. postJson builds its URLs from
     * it, so a post made before any ApiClient2 exists has no base URL.
     */
    public static String baseUrl;
    /**
     * Used when the calling thread has no Looper. Every constructor resets its timeout, and the
     * async client's, to 120000 ms, which is two minutes.
     */
    public final static SyncHttpClient syncClient = new SyncHttpClient();
    public final static AsyncHttpClient asyncClient = new AsyncHttpClient();
    /**
     * Every notify method iterates this list directly. A listener that adds or removes listeners
     * from inside a callback makes the ArrayList iterator throw ConcurrentModificationException.
     */
    public final ArrayList<ApiListener> listeners = new ArrayList<>();

    public ApiClient2(Context context) {
        this.context = context;
        // The app-wide base URL followed by the api_url_base string resource, with no separator
        // added here.
        baseUrl = App.baseUrl.concat(App.instance.getString(R.string.api_url_base));

        syncClient.setTimeout(120000);
        asyncClient.setTimeout(120000);
    }

    /**
     * Every notify method follows this pattern: one call per registered listener, in registration
     * order. With no listeners registered, the result is dropped without error.
     */
    public static void notifyStringResult(ApiClient2 owner, int requestId, String tag, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onStringResult(requestId, tag, result);
        }
    }

    public static void notifyListResult(ApiClient2 owner, int requestId, ArrayList<Ride> rides, String tag, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onListResult(requestId, rides, tag, result);
        }
    }

    // Picks the response key that holds the message for the configured variant.
    public static String connectionTag(ApiClient2 owner) {
        // Example: language ordinal 1 gives D1 and ordinal 2 gives D2. Ordinal 0, a null vehicle
        // or language, or any exception while reading them falls through to D.
        try {
            AppConfig cfg = App.appState.vehicle;
            if (cfg != null && cfg.language != null) {
                int ordinal = cfg.language.ordinal();
                if (ordinal == 1) {
                    return "D1";
                }
                if (ordinal == 2) {
                    return "D2";
                }
            }
        } catch (Exception ignored) {
        }

        return "D";
    }

    /**
     * Packs a result into a CachedItem: code goes to id, value to payload, type to width, status
     * to height and message to title. Callers in these files use type 1 and status 1 for a parsed
     * reply, type 2 and status 2 for a transport failure, and type 2 with status 1 when parsing
     * the reply throws.
     */
    public static CachedItem makeResponse(ApiClient2 owner, int code, Object value, int type, int status, String message) {
        CachedItem item = new CachedItem();
        item.id = code;
        item.payload = value;
        item.width = type;
        item.height = status;
        item.title = message;

        return item;
    }

    public static void notifyTripList(ApiClient2 owner, int requestId, String email, String token, String from, ArrayList<FormData> itemList, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onTripList(requestId, email, token, from, itemList, result);
        }
    }

    public static void notifyTripListExtended(ApiClient2 owner, int requestId, String email, String ride, String token, String from, ArrayList<ItemLabel> itemList, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onTripListExtended(requestId, email, ride, token, from, itemList, result);
        }
    }

    public static void notifyFieldResult(ApiClient2 owner, int requestId, FormData comment, String token, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onFieldResult(requestId, comment, token, result);
        }
    }

    public static void notifyFieldUpdate(ApiClient2 owner, int requestId, FormData comment, String token, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onFieldUpdate(requestId, comment, token, result);
        }
    }

    public static void notifyStatusResult(ApiClient2 owner, int requestId, String mode, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onStatusResult(requestId, mode, result);
        }
    }

    /**
     * requestId is accepted but not forwarded, because onPairResult takes no id.
     */
    public static void notifyPairResult(ApiClient2 owner, int requestId, String token, String msg, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onPairResult(token, msg, result);
        }
    }

    /**
     * Also drops requestId; eta is passed as the listener's first argument.
     */
    public static void notifyFloatResult(ApiClient2 owner, int requestId, int eta, float value, String token, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onFloatResult(eta, value, token, result);
        }
    }

    public static void notifyTimedResult(ApiClient2 owner, int requestId, String kind, long num, String rated, ItemList itemList, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onTimedResult(requestId, kind, num, rated, itemList, result);
        }
    }

    /**
     * Arguments bind by position, not by name: email, fromId, numeric and suspend arrive as the
     * listener's email, token, fleetId and vehicleId.
     */
    public static void notifyQuadResult(ApiClient2 owner, int requestId, String email, String fromId, String numeric, String suspend, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onQuadResult(requestId, email, fromId, numeric, suspend, result);
        }
    }

    public static void notifyLocationResult(ApiClient2 owner, int requestId, DiscountInfo discountInfo, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onLocationResult(requestId, discountInfo, result);
        }
    }

    public static void notifyCoordinatesResult(ApiClient2 owner, int requestId, double lat, double lng, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onCoordinatesResult(requestId, lat, lng, result);
        }
    }

    public static void notifyCountResult(ApiClient2 owner, int requestId, String email, int pendingCode, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onCountResult(requestId, email, pendingCode, result);
        }
    }

    /**
     * By position, payload, vehicleAlert and duration land in the listener's vehicleId, bookingId
     * and fareId parameters.
     */
    public static void notifyBookingResult(ApiClient2 owner, int requestId, int code, String tripId, String payload, boolean vehicleAlert, int duration, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onBookingResult(requestId, code, tripId, payload, vehicleAlert, duration, result);
        }
    }

    public static void notifyCardResult(ApiClient2 owner, int requestId, CreditCard card, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onCardResult(requestId, card, result);
        }
    }

    public static void notifyCardUpdate(ApiClient2 owner, int requestId, CreditCard card, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onCardUpdate(requestId, card, result);
        }
    }

    /**
     * By position, email, ride, tId and key arrive as the listener's url, token, email and key.
     */
    public static void notifyQuadStringResult(ApiClient2 owner, int requestId, String email, String ride, String tId, String key, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onQuadStringResult(requestId, email, ride, tId, key, result);
        }
    }

    public static void notifyTripStatus(ApiClient2 owner, int requestId, String token, String ride, String phone, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onTripStatus(requestId, token, ride, phone, result);
        }
    }

    public static void notifyTripInfo(ApiClient2 owner, int requestId, String email, String vehicleId, String trip, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onTripInfo(requestId, email, vehicleId, trip, result);
        }
    }

    public static void notifyEnumResult(ApiClient2 owner, int requestId, MapArea enumeration, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onEnumResult(requestId, enumeration, result);
        }
    }

    public static void notifyEnumUpdate(ApiClient2 owner, int requestId, MapArea enumeration, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onEnumUpdate(requestId, enumeration, result);
        }
    }

    public static void notifyFullTrip(ApiClient2 owner, int requestId, String tripType, long ts, Ride trip, Record message, ItemList list, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onFullTrip(requestId, tripType, ts, trip, message, list, result);
        }
    }

    public static void notifyIntResult(ApiClient2 owner, int requestId, String message, int code, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onIntResult(requestId, message, code, result);
        }
    }

    public static void notifyStatusOnly(ApiClient2 owner, int requestId, String message, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onStatusOnly(requestId, message, result);
        }
    }

    public static void notifyMessage(ApiClient2 owner, int requestId, String kind, CachedItem result) {
        for (ApiListener listener : owner.listeners) {
            listener.onMessage(requestId, kind, result);
        }
    }

    /**
     * Fetches serverUrl + "/" + url and reports the result to every listener's onFileResult under
     * the given filename. For example, url img/a.png becomes serverUrl/img/a.png. When serverUrl
     * is null or url is empty, nothing is sent and no listener is called.
     */
    public final void downloadFile(final String filename, String url) {
        if (App.appState.settings.serverUrl != null && (!url.equals(""))) {
            // A thread without a Looper cannot receive the async client's callbacks, so such a
            // caller gets the blocking client, which runs the request and its callbacks on that
            // thread.
            AsyncHttpClient client = Looper.myLooper() == null
                    ? syncClient
                    : asyncClient;

            client.get(App.appState.settings.serverUrl + "/" + url, new FileAsyncHttpResponseHandler(App.instance) {
                @Override
                public void onFailure(int status, Header[] headers, Throwable error, File file) {
                    // Failure: code 99, type and status 2, no file, and the error message as the
                    // title.
                    CachedItem item = makeResponse(ApiClient2.this, 99, null, 2, 2, error.getMessage());

                    for (ApiListener listener : listeners) {
                        listener.onFileResult(filename, item);
                    }
                }

                @Override
                public void onSuccess(int status, Header[] headers, File file) {
                    // Success: code 1 with the downloaded File as payload and no message.
                    CachedItem item = makeResponse(ApiClient2.this, 1, file, 1, 1, null);

                    for (ApiListener listener : listeners) {
                        listener.onFileResult(filename, item);
                    }
                }
            });
        }
    }

    public final void postJson(String path, ByteArrayEntity body, AsyncHttpResponseHandler handler) {
        // Same Looper rule as downloadFile: the blocking client on threads without a Looper, the
        // async client otherwise.
        AsyncHttpClient client = Looper.myLooper() == null ? syncClient : asyncClient;
        // The URL is baseUrl joined with path through UrlUtils.concat. The body is sent with
        // content type application/json and this client's context.
        client.post(context, app.util.UrlUtils.concat(new StringBuilder(), ApiClient2.baseUrl, path), body, "application/json", handler);
    }

    public final void setCreditCard(final int requestId, final CreditCard card, JSONObject reqObj) {
        ByteArrayEntity entity = null;
        try {
            // Runs of three backslashes collapse into one.
            String json = reqObj.toString().replace("\\", "@#").replace("@#@#@#", "\\").replace("@#", "\\");
            entity = new ByteArrayEntity(json.getBytes("UTF-8"));
        } catch (Exception ignored) {
        }

        // Every branch reports through notifyCardResult with the caller's original card argument.
        // A card parsed from the reply travels only in the CachedItem payload.
        postJson("setCredicard", entity, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int status, Header[] headers, String response, Throwable error) {
                super.onFailure(status, headers, response, error);

                // A text-body failure gives code 97 and a JSON-body failure gives 99, both with
                // type and status 2 and no payload.
                CachedItem item = makeResponse(ApiClient2.this, 97, null, 2, 2, error.getMessage());
                notifyCardResult(ApiClient2.this, requestId, card, item);
            }

            @Override
            public void onSuccess(int status, Header[] headers, JSONObject response) {
                super.onSuccess(status, headers, response);

                try {
                    int code = response.getInt("code");
                    String message = response.getString("message");
                    CreditCard card1 = new CreditCard();
                    // A JSON null under the card key leaves card1 empty, but it is still sent as
                    // the payload with the server's code. A missing key throws and becomes code
                    // 80.
                    if (!response.get("eStoneCard").equals(JSONObject.NULL)) {
                        JSONObject cardJSON = response.getJSONObject("eStoneCard");
                        if (cardJSON != null) {
                            // The brand is looked up by index in Helper.intValues(). An index
                            // outside that array throws, and the whole reply is reported as code
                            // 80.
                            card1.brand = Helper.intValues()[(cardJSON.getInt("creditCardBrand"))];
                            card1.name = cardJSON.getString("creditCardName");
                            card1.number = cardJSON.getString("maskedCreditCardNumber");
                            card1.userCardIdentifier = cardJSON.getString("userCardIDentifier");
                        }
                    }

                    // Success: type and status 1, with the parsed or empty CreditCard as payload
                    // and the server's own code and message.
                    CachedItem _item = makeResponse(ApiClient2.this, code, card1, 1, 1, message);
                    notifyCardResult(ApiClient2.this, requestId, card, _item);
                } catch (Exception ex) {
                    // Any missing key, wrong value type or bad brand index lands here, with type
                    // 2, status 1 and the exception message.
                    CachedItem item = makeResponse(ApiClient2.this, 80, null, 2, 1, ex.getMessage());
                    notifyCardResult(ApiClient2.this, requestId, card, item);
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, Throwable error, JSONObject response) {
                super.onFailure(status, headers, error, response);

                CachedItem item = makeResponse(ApiClient2.this, 99, null, 2, 2, error.getMessage());
                notifyCardResult(ApiClient2.this, requestId, card, item);
            }
        });
    }

    /**
     * Receives every result that ApiClient2 and its handlers report. Each notify method calls one
     * of these, always with the CachedItem last. Parameter names here do not match the notify
     * methods' argument names, so read values by position.
     */
    public interface ApiListener {
        void onStringResult(int requestId, String email, CachedItem result);

        void onListResult(int requestId, ArrayList<Ride> rides, String token, CachedItem result);

        void onTripList(int requestId, String email, String tripId, String url, ArrayList<FormData> itemList, CachedItem result);

        void onTripListExtended(int requestId, String email, String token, String messageOld, String messageNew, ArrayList<ItemLabel> itemList, CachedItem result);

        void onFieldResult(int requestId, FormData comment, String token, CachedItem result);

        void onFieldUpdate(int requestId, FormData comment, String token, CachedItem result);

        void onStatusResult(int requestId, String mode, CachedItem result);

        void onPairResult(String userId, String taskId, CachedItem result);

        void onFloatResult(int eta, float amount, String vehicleId, CachedItem result);

        void onTimedResult(int requestId, String tripId, long ts, String waitTime, ItemList sponsor, CachedItem result);

        void onQuadResult(int requestId, String email, String token, String fleetId, String vehicleId, CachedItem result);

        void onLocationResult(int requestId, DiscountInfo discountInfo, CachedItem result);

        void onCoordinatesResult(int requestId, double lat, double lng, CachedItem result);

        void onCountResult(int requestId, String tripId, int pendingCode, CachedItem result);

        void onBookingResult(int requestId, int code, String tripId, String vehicleId, boolean bookingId, int fareId, CachedItem result);

        void onCardResult(int requestId, CreditCard card, CachedItem result);

        void onCardUpdate(int requestId, CreditCard card, CachedItem result);

        void onQuadStringResult(int requestId, String url, String token, String email, String key, CachedItem result);

        void onTripStatus(int requestId, String tripId, String ride, String phone, CachedItem result);

        void onTripInfo(int requestId, String email, String token, String error, CachedItem result);

        void onEnumResult(int requestId, MapArea enumeration, CachedItem result);

        void onEnumUpdate(int requestId, MapArea enumeration, CachedItem result);

        void onFullTrip(int requestId, String tripType, long ts, Ride trip, Record message, ItemList list, CachedItem result);

        void onIntResult(int requestId, String message, int code, CachedItem result);

        void onStatusOnly(int requestId, String message, CachedItem result);

        void onMessage(int requestId, String kind, CachedItem result);

        /**
         * Called by downloadFile with the filename its caller passed, not the server path.
         */
        void onFileResult(String filename, CachedItem result);
    }
}
