/*
 * Holds the base URL and two shared loopj clients, posts JSON bodies to paths under that base URL,
 * and fans results out to the registered Callback listeners. Response handlers build a CachedItem
 * with makeStatus and then call one of the static notify methods, which call each listener in list
 * order. An instance must be constructed before postJson is used, because the constructor sets the
 * static baseUrl that every instance shares.
 */
package app.api;

import android.content.Context;
import android.os.Looper;

import app.model.CachedItem;
import app.model.Favorite;
import app.util.UrlUtils;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;
import java.util.Date;

public final class HttpClient extends AsyncHttpClient {

    /**
     * The constructor rewrites this static value each time it runs, so the value from the most
     * recently built instance applies to all instances.
     */
    public static String baseUrl;
	/**
	 * postJson sends through these shared clients rather than through this instance, so settings
	 * made on this instance, such as the timeout set in the constructor, are not applied to them.
	 */
	public static final SyncHttpClient syncClient;
	public static final AsyncHttpClient asyncClient;

	static {
		syncClient = new SyncHttpClient();
        asyncClient = new AsyncHttpClient();
	}

    /**
     * Notification interface for callback results.
     *
     */
    public interface Callback {

        void onFavorites(final int requestId, final Date requestDate, final ArrayList<Favorite> items, final Date syncDate, final String syncId, final CachedItem status);
        void onValueList(final int requestId, final ArrayList<Favorite> rides, final String[] values, final CachedItem status);
        void onValue(final int requestId, final ArrayList<Favorite> rides, final String value, final CachedItem status);
    }

    public final Context context;
    /**
     * Raw list of Callback objects; the notify methods cast it and call each listener in insertion
     * order, so a non-Callback element would make them throw ClassCastException.
     */
    public final ArrayList listeners;

    public HttpClient(final Context context) {
        this.listeners = new ArrayList<>();
        this.context = context;
        // App.baseUrl and App.instance must be set up before the first instance is built.
        baseUrl = App.baseUrl.concat(App.instance.getString(R.string.api_url_base));
        // 22000 ms, or 22 seconds.
        super.setTimeout(22000);
    }

	public void postJson(final String requestPath, final ByteArrayEntity json, final AsyncHttpResponseHandler handler) {
		// without a looper on this thread the blocking client is used
		final AsyncHttpClient currentClient = Looper.myLooper() == null ? syncClient : asyncClient;
        final String requestUrl = UrlUtils.concat(new StringBuilder(), baseUrl, requestPath);
        // With the sync client, the handler's callbacks run on the calling thread before post
        // returns.
        currentClient.post(context, requestUrl, json, "application/json", handler);
    }

    /**
     * Copies the five values into a new CachedItem: state goes to id, result to payload, type to
     * width, render to height and message to title. Handlers pass state 1 on success and 80, 97,
     * 98 or 99 on failure.
     */
    public static CachedItem makeStatus(HttpClient client, int state, String result, int type, int render, String message) {
        CachedItem status = new CachedItem();
        status.id = state;
        status.payload = result;
        status.width = type;
        status.height = render;
        status.title = message;
        return status;
    }

    public static void notifyValueList(HttpClient client, int requestId, ArrayList rides, String[] values, CachedItem status) {
        // With no listeners the result is dropped. A listener that adds or removes listeners
        // inside its callback makes this for-each loop throw ConcurrentModificationException.
        for (final Callback listener : ((ArrayList<Callback>) client.listeners)) {
            listener.onValueList(requestId, rides, values, status);
        }
    }

    public static void notifyValue(HttpClient client, int requestId, ArrayList rides, String value, CachedItem status) {
        for (final Callback listener : ((ArrayList<Callback>) client.listeners)) {
            listener.onValue(requestId, rides, value, status);
        }
    }

    public static void notifyFavorites(HttpClient client, int requestId, Date requestDate, ArrayList items, Date syncDate, String syncId, CachedItem status) {
        for (final Callback listener : ((ArrayList<Callback>) client.listeners)) {
            listener.onFavorites(requestId, requestDate, items, syncDate, syncId, status);
        }
    }
}
