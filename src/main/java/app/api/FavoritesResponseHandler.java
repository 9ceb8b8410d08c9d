/*
 * Parses a favorites reply into Favorite objects and reports them through
 * HttpClient.notifyFavorites to every listener on the client. The reply also supplies a sync date
 * and an id list string. The request date given at construction is echoed back on every path, so a
 * listener can match the reply to its request. Success reports status 1, and an exception while
 * parsing reports 80 with every data argument null. The two failure callbacks report 97 and 99 and
 * pass 2 as the render argument, where the parse-error path passes 1.
 */
package app.api;

import app.model.Favorite;
import app.net.AppUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response handler for favorites requests.
 *
 */
public final class FavoritesResponseHandler extends JsonHttpResponseHandler {

    public final HttpClient client;
    public final int requestId;
    public final Date date;

    public FavoritesResponseHandler(final HttpClient callback, final int requestId, final Date date) {
        this.client = callback;
        this.requestId = requestId;
        this.date = date;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        super.onSuccess(statusCode, headers, json);
        try {
            JSONArray items = json.getJSONArray("cFavoritosList");
            ArrayList<Favorite> favorites = new ArrayList<>();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject obj = items.getJSONObject(i);
                    Favorite fav = new Favorite();
                    // Every key is required, because getInt and getString throw when a key is
                    // missing, so one incomplete entry turns the whole reply into status 80.
                    fav.favoriteId = obj.getInt("favoritoID");
                    fav.name = obj.getString("titulo");
                    fav.street = obj.getString("rua");
                    fav.number = obj.getString("numero");
                    fav.complement = obj.getString("complemento");
                    fav.reference = obj.getString("referencia");
                    fav.neighborhood = obj.getString("bairro");
                    fav.city = obj.getString("cidade");
                    fav.state = obj.getString("estado");
                    fav.latitude = obj.getString("latitude");
                    fav.longitude = obj.getString("longitude");
                    fav.type = obj.getInt("favoritoTypeId");
                    // The reply carries no active flag, so every parsed favorite is marked active
                    // with 1.
                    fav.active = 1;
                    favorites.add(fav);
                }
            }
            Date syncDate = null;
            // The date key is required; its text must match day/month/year followed by 24-hour
            // time with seconds, in the pattern given to AppUtils.parseDate.
            String syncDateStr = json.getString("dataSync");
            if (syncDateStr != null) {
                syncDate = AppUtils.parseDate(json.getString("dataSync"), "dd/MM/yyyy HH:mm:ss");
            }
            String favoritesId = null;
            String favoritesIdStr = json.getString("cFavoritosIDList");
            // An empty id list string is reported as null, so listeners see null both for an empty
            // list and on failure.
            if (favoritesIdStr != null && !favoritesIdStr.equals("")) {
                favoritesId = json.getString("cFavoritosIDList");
            }
            HttpClient.notifyFavorites(client, requestId, date, favorites, syncDate, favoritesId, HttpClient.makeStatus(client, 1, null, 1, 1, "OK"));
        } catch (Exception ex) {
            HttpClient.notifyFavorites(client, requestId, date, null, null, null, HttpClient.makeStatus(client, 80, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        super.onFailure(statusCode, headers, content, error);
        HttpClient.notifyFavorites(client, requestId, date, null, null, null, HttpClient.makeStatus(client, 97, null, 2, 2, error.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject result) {
        super.onFailure(statusCode, headers, error, result);
        HttpClient.notifyFavorites(client, requestId, date, null, null, null, HttpClient.makeStatus(client, 99, null, 2, 2, error.getMessage()));
    }
}
