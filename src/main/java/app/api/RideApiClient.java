/*
 * Sends JSON POST requests to the ride API and fans results out to registered RideListener
 * objects. Each request goes through one of two shared static clients, chosen per call by whether
 * the calling thread has a Looper. Response handlers such as RideRequestHandler build a CachedItem
 * with buildResult, read the message from the field chosen by profileSuffix, and call a notify
 * method. That notify method walks the listeners in list order.
 */
package app.api;

import android.content.Context;
import android.os.Looper;

import com.facebook.CallbackManager;
import app.login.LoginManager.LoginMethod;
import app.model.AccountCallback.AccountScreen;
import app.model.AppConfig;
import app.model.CachedItem;
import app.model.UserAccount;
import app.util.UrlUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class RideApiClient extends AsyncHttpClient {
    public static final SyncHttpClient syncClient = new SyncHttpClient();
    public static final AsyncHttpClient asyncClient = new AsyncHttpClient();
    /**
     * Static, so constructing another RideApiClient overwrites the base URL used by every existing
     * instance.
     */
    public static String baseUrl;
    public final Context context;
    /**
     * Listeners are called in insertion order. Adding or removing one from inside a callback makes
     * the notify loop's iterator throw ConcurrentModificationException.
     */
    public final ArrayList<RideListener> listeners = new ArrayList<>();

    public interface RideListener {
        void onError(int requestId, CachedItem result);

        void onPayload(int requestId, AccountScreen login, Object payload, CachedItem result);

        void onResult(int requestId, AccountScreen login, UserAccount account, CallbackManager payload, CachedItem result);

        void onStatus(int requestId, AccountScreen listener, CachedItem result);

        void onLocation(int requestId, AccountScreen listener, LoginMethod method, UserAccount account, CachedItem result);
    }

    public RideApiClient(Context context) {
        this.context = context;
        baseUrl = App.baseUrl.concat(App.instance.getString(R.string.api_url_base));
        // 22000 milliseconds, set on this instance.
        super.setTimeout(22000);
    }

    // Response field that holds the message in the configured language
    public static String profileSuffix(RideApiClient client) {
        AppConfig config = App.appState.vehicle;
        if (config != null) {
            AppConfig.Language language = config.language;
            if (language != null) {
                // A missing config or language gives "D". Ordinal 1 gives "D1" and ordinal 2 gives
                // "D2". Any other ordinal, including 0, also falls through to "D".
                int ordinal = language.ordinal();
                if (ordinal == 1) {
                    return "D1";
                }
                if (ordinal == 2) {
                    return "D2";
                }
            }
        }
        return "D";
    }

    public static void notifyListeners(
            RideApiClient client,
            int requestId, AccountScreen loginMethod, UserAccount account, CallbackManager payload, CachedItem result
    ) {
        // Each notify method passes the same arguments to every listener in turn. An exception
        // from one listener ends the loop and propagates to the caller, so later listeners are
        // skipped.
        Iterator it = client.listeners.iterator();
        while (it.hasNext()) {
            ((RideListener) it.next()).onResult(requestId, loginMethod, account, payload, result);
        }
    }

    public static void notifyPayload(RideApiClient client, int requestId, AccountScreen loginMethod, Object payload, CachedItem result) {
        Iterator it = client.listeners.iterator();
        while (it.hasNext()) {
            ((RideListener) it.next()).onPayload(requestId, loginMethod, payload, result);
        }
    }

    public static void notifyLocation(RideApiClient client, int requestId, AccountScreen listener, LoginMethod method, UserAccount user, CachedItem result) {
        Iterator it = client.listeners.iterator();
        while (it.hasNext()) {
            ((RideListener) it.next()).onLocation(requestId, listener, method, user, result);
        }
    }

    public static void notifyStatus(RideApiClient client, int requestId, AccountScreen listener, CachedItem result) {
        Iterator it = client.listeners.iterator();
        while (it.hasNext()) {
            ((RideListener) it.next()).onStatus(requestId, listener, result);
        }
    }

    public final void postJson(String path, StringEntity entity, JsonHttpResponseHandler handler) {
        // A thread without a Looper gets the blocking SyncHttpClient, which runs the request and
        // its handler on the calling thread. The async client delivers callbacks through the
        // caller's Looper.
        AsyncHttpClient client = Looper.myLooper() == null ? syncClient : asyncClient;
        // The path is appended to the static baseUrl, so it is relative to the API root. The body
        // is sent with content type application/json.
        client.post(context, UrlUtils.concat(new StringBuilder(), baseUrl, path), entity, "application/json", handler);
    }

    public final void postBytes(String path, ByteArrayEntity entity, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = Looper.myLooper() == null ? syncClient : asyncClient;
        // Same client choice, URL building and content type as postJson, for a body already
        // encoded as bytes.
        client.post(context, UrlUtils.concat(new StringBuilder(), baseUrl, path), entity, "application/json", handler);
    }

    public static CachedItem buildResult(RideApiClient client, int statusCode, Serializable payload, int source, int validQty, String title) {
        // Fields are filled by position: statusCode goes to id, source to width and validQty to
        // height. In RideRequestHandler, failures pass codes 80, 97 or 99 as statusCode and 2 as
        // source.
        CachedItem result = new CachedItem();
        result.id = statusCode;
        result.payload = payload;
        result.width = source;
        result.height = validQty;
        result.title = title;
        return result;
    }
}
