/*
 * Keeps the user's saved places in two local SQLite tables, "favorite" and "recent", and sends
 * favorite changes to the server. Each local method opens the database through one of the DAOs and
 * runs its queries on the shared DatabaseHelper.database. It calls DatabaseHelper.close() before
 * returning, so these calls are meant to run one at a time. The three server methods build a JSON
 * body that carries the session token, post it through httpClient, and pass the reply to a
 * response handler built with the request's code and list. A controller rebuilt from a Parcel has
 * only parcelState and the empty entries list set.
 */
package app.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import app.api.HttpClient;
import app.api.FavoritesResponseHandler;
import app.api.SingleValueHandler;
import app.api.ValuesResponseHandler;
import app.model.Favorite;
import app.model.FavoriteRecord;
import app.model.OperationCallback;
import app.net.AppUtils;
import app.sql.QueryBuilder;
import app.storage.AddressLabelMapper;
import app.storage.ConfigDao;
import app.storage.DatabaseHelper;
import app.storage.FavoriteRouteDao;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Parcelable, but only parcelState goes into the parcel. The DAOs and the HTTP client
 * are built only by the Context constructor.
 */
public final class FavoriteController implements Serializable, Parcelable {
    /**
     * DAO for the "favorite" table. loadFavorites, deleteFavorite and isFavorite open the database
     * through it, and isFavorite saves new rows through it.
     */
    public FavoriteRouteDao favorites;
    /**
     * DAO for the "recent" table. It opens the database for loadRecents and saveRecent and
     * translates names before they are stored or looked up.
     */
    public AddressLabelMapper recents;
    public ConfigDao addresses;

    public HttpClient httpClient;
    public final ArrayList<OperationCallback> entries = new ArrayList<OperationCallback>();
    /**
     * The only state that writeToParcel writes and the Parcel constructor reads back.
     */
    public int parcelState;

    public FavoriteController(Context context) {
        this.favorites = new FavoriteRouteDao(context);
        this.recents = new AddressLabelMapper(context);
        this.addresses = new ConfigDao(context);
        this.httpClient = new HttpClient(context);
        // The FavoriteCallback receives this controller and is added to the client's listeners, so
        // server replies can reach it.
        FavoriteCallback listener = new FavoriteCallback(this);
        this.httpClient.listeners.add(listener);
    }

    /**
     * Returns the active favorites of every type except 1 and 2, sorted by name. It returns an
     * empty list when no row matches. Each name passes through localizeLabel, so a stored label is
     * shown in the current language.
     */
    public final ArrayList<Favorite> loadFavorites() {
        FavoriteRouteDao favoriteRouteDao = this.favorites;
        ArrayList<Favorite> favoriteList2 = new ArrayList<>();
        favoriteRouteDao.open();
        String[] columns = new String[]{"_id", "favoriteId", "name", "address", "addressNumber", "Complement", "neighborhood", "city", "state", "reference", "lat", "lng", "active", "type"};
        // The filter "active = 1" hides rows that deleteFavorite has only deactivated.
        Cursor cursor = DatabaseHelper.database.query("favorite", columns, "active = 1 AND type NOT IN (1,2)", null, null, null, "name");
        // The getCount check means an empty result skips the loop entirely.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                Favorite favorite = new Favorite();
                favorite.id = (cursor.getInt(cursor.getColumnIndex("_id")));
                favorite.favoriteId = (cursor.getInt(cursor.getColumnIndex("favoriteId")));
                favorite.name = (favoriteRouteDao.localizeLabel(cursor.getString(cursor.getColumnIndex("name"))));
                favorite.street = (cursor.getString(cursor.getColumnIndex("address")));
                favorite.number = (cursor.getString(cursor.getColumnIndex("addressNumber")));
                favorite.complement = (cursor.getString(cursor.getColumnIndex("Complement")));
                favorite.neighborhood = (cursor.getString(cursor.getColumnIndex("neighborhood")));
                favorite.city = (cursor.getString(cursor.getColumnIndex("city")));
                favorite.state = (cursor.getString(cursor.getColumnIndex("state")));
                favorite.reference = (cursor.getString(cursor.getColumnIndex("reference")));
                favorite.latitude = (cursor.getString(cursor.getColumnIndex("lat")));
                favorite.longitude = (cursor.getString(cursor.getColumnIndex("lng")));
                favorite.active = (cursor.getInt(cursor.getColumnIndex("active")));
                // Status is not a column in the query. Every loaded favorite is given status 1.
                favorite.status = (1);
                favorite.type = (cursor.getInt(cursor.getColumnIndex("type")));
                favoriteList2.add(favorite);
            } while (cursor.moveToNext());
        }
        // The whole list is built before the helper is closed, so no cursor reads happen after
        // close.
        DatabaseHelper.close();
        return favoriteList2;
    }


    /**
     * Asks the server for the favorites that changed since lastUpdateDate. The date is sent as a
     * day/month/year 24-hour string in the "dd/MM/yyyy HH:mm:ss" pattern. favoriteId goes only
     * into the log line and the response handler. The reply is handled asynchronously by
     * FavoritesResponseHandler.
     */
    public final void syncFavorites(int favoriteId, Date lastUpdateDate) {
        try {
            Log.i("CtrFavorite", "getFavorits: " + favoriteId + "|" + AppUtils.formatDate(lastUpdateDate, "dd/MM/yyyy HH:mm:ss"));
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sLastUpdateDate", AppUtils.formatDate(lastUpdateDate, "dd/MM/yyyy HH:mm:ss"));
            jSONObject.put("sToken", App.appState.history.token);
            HttpClient apiClient = this.httpClient;
            ByteArrayEntity entity = null;
            try {
                // The JSON text is sent as UTF-8 bytes in the request body.
                entity = new ByteArrayEntity(jSONObject.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            ByteArrayEntity entity2 = entity;
            // If a JSONException is thrown while building the body, control skips this post and no
            // request is sent.
            apiClient.postJson("getFavorits", entity2, new FavoritesResponseHandler(apiClient, favoriteId, lastUpdateDate));
        } catch (JSONException ex) {
        }
    }



    /**
     * Reads recent places newest first by their "date" column. A recentId of -1 returns every row;
     * any other value returns only the row with that _id, or an empty list.
     */
    public final ArrayList<FavoriteRecord> loadRecents(int recentId) {
        Cursor cursor;
        ArrayList<FavoriteRecord> recentList = new ArrayList<>();
        recents.open();

        String high = "_id";
        String low = "type";
        String de = "name";
        String en = "address";
        String ar = "addressNumber";
        String[] columns = {high, low, de, en, ar, "Complement", "neighborhood", "city", "state", "reference", "lat", "lng", "date"};

        // The condition is built even when recentId is -1, but only the else branch uses it.
        String idCondition = QueryBuilder.condition("_id = ", recentId);

        // -1 loads every recent entry
        if (recentId == -1) {
            cursor = DatabaseHelper.database.query("recent", columns, null, null, null, null, "date DESC");
        } else {
            cursor = DatabaseHelper.database.query("recent", columns, idCondition, null, null, null, "date DESC");
        }
        int count = cursor.getCount();
        if (count > 0 && cursor.moveToFirst()) {
            do {
                FavoriteRecord rc = new FavoriteRecord();
                rc.id = (cursor.getInt(cursor.getColumnIndex("_id")));
                rc.type = (cursor.getInt(cursor.getColumnIndex("type")));

                // stored home/work labels are shown in the current language
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // Matching ignores case. A null name is kept as it is.
                if (name == null) {
                } else if (name.toUpperCase().equals("CASA") || name.toUpperCase().equals("HOME") || name.toUpperCase().equals("INICIO")) {
                    // For example, a stored name "home" or "Casa" becomes the lbl_home resource
                    // string. Any other name is kept unchanged.
                    name = App.instance.getString(R.string.lbl_home);
                } else if (name.toUpperCase().equals("TRABALHO") || name.toUpperCase().equals("WORK") || name.toUpperCase().equals("TRABAJO")) {
                    name = App.instance.getString(R.string.lbl_work);
                }
                rc.name = (name);

                rc.street = (cursor.getString(cursor.getColumnIndex("address")));
                rc.number = (cursor.getString(cursor.getColumnIndex("addressNumber")));
                rc.complement = (cursor.getString(cursor.getColumnIndex("Complement")));
                rc.neighborhood = (cursor.getString(cursor.getColumnIndex("neighborhood")));
                rc.city = (cursor.getString(cursor.getColumnIndex("city")));
                rc.state = (cursor.getString(cursor.getColumnIndex("state")));
                rc.reference = (cursor.getString(cursor.getColumnIndex("reference")));
                rc.latitude = (cursor.getString(cursor.getColumnIndex("lat")));
                rc.longitude = (cursor.getString(cursor.getColumnIndex("lng")));
                // The date is read as a long, matching the long that saveRecent stores.
                rc.date = (cursor.getLong(cursor.getColumnIndex("date")));
                recentList.add(rc);
            } while (cursor.moveToNext());
        }
        DatabaseHelper.close();
        return recentList;
    }

    /**
     * Removes a favorite by its local _id. If the row has a server favoriteId above 0, it only
     * sets active to 0, so loadFavorites stops showing it. Otherwise the row is deleted through
     * FavoriteRouteDao. For example, _id 7 with favoriteId 42 is deactivated, while _id 8 with
     * favoriteId 0 is deleted. An _id with no row leaves favoriteId at 0 and takes the delete
     * path.
     */
    public final void deleteFavorite(int extraId) {
        favorites.open();
        int favoriteId = 0;

        String favoriteTable = "favorite";
        String columnFavoriteId = "favoriteId";
        String columnExtraId = QueryBuilder.condition("_id=", extraId);

        Cursor cursor = DatabaseHelper.database.query(favoriteTable, new String[]{columnFavoriteId}, columnExtraId, null, null, null, null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            favoriteId = cursor.getInt(cursor.getColumnIndex("favoriteId"));
        }
        // entries known to the server are only deactivated
        if (favoriteId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("active", 0);
            // Updates by local _id, the same condition used for the lookup.
            DatabaseHelper.database.update(favoriteTable, cv, columnExtraId, null);
        } else {
            FavoriteRouteDao.deleteFavorite(extraId);
        }
        DatabaseHelper.close();
    }

    /**
     * Saves the favorite only when no row already has its favoriteId. It returns true only if that
     * save gives a key other than -1. When a matching row exists, nothing is written and it
     * returns false.
     */
    public final boolean isFavorite(Favorite favorite) {
        boolean empty;
        int fecthFavoriteId = favorite.favoriteId;
        favorites.open();
        String[] columns = new String[]{"favoriteId"};
        String con = "favoriteId=";
        String lan = QueryBuilder.condition(con, fecthFavoriteId);
        Cursor cursor = DatabaseHelper.database.query("favorite", columns, lan, null, null, null, null);
        empty = cursor.getCount() <= 0;

        // The database is closed before saveFavorite runs.
        DatabaseHelper.close();
        // saves the favorite only when its favoriteId is not stored yet
        long key = empty ? favorites.saveFavorite(favorite) : -1;
        return key != -1;
    }


    /**
     * Inserts or updates a recent place, keyed by its translated name. The lookup uses the same
     * translateLabel form that is stored, so a place saved under a label matches it again later.
     * On an update, the found id is written back into recent.id.
     */
    public final void saveRecent(FavoriteRecord recent) {
        String label = recent.name;
        Cursor cursor;
        String translatedLabel = recents.translateLabel(label);

        String[] columns = new String[]{"_id"};
        String courage = "name=?";


        // The name lookup opens the database and closes it again before the branches below. The
        // limit of "1" means only the first match is used.
        recents.open();
        // The name is passed as a selection argument rather than joined into the SQL text.
        cursor = DatabaseHelper.database.query("recent", columns, courage, new String[]{String.valueOf(translatedLabel)}, null, null, null, "1");
        int id = 0;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        DatabaseHelper.close();
        // An existing row has all its columns overwritten, including date. This moves it to the
        // top of loadRecents' date-ordered list.
        if (id > 0) {
            recent.id = id;
            ContentValues recentData = new ContentValues();
            String key = "_id = ";
            String favoriteTable = "type";
            recentData.put(favoriteTable, recent.type);
            String id2 = "name";
            String nine = recents.translateLabel(recent.name);
            recentData.put(id2, nine);
            String city = "address";
            recentData.put(city, recent.street);
            String wiriteIt = "addressNumber";
            recentData.put(wiriteIt, recent.number);
            String force = "Complement";
            recentData.put(force, recent.complement);
            String seen = "neighborhood";
            recentData.put(seen, recent.neighborhood);
            String fight = "city";
            recentData.put(fight, recent.city);
            String eight = "state";
            recentData.put(eight, recent.state);
            String five = "reference";
            recentData.put(five, recent.reference);
            String six = "lat";
            recentData.put(six, recent.latitude);
            String favoriteid = "lng";
            recentData.put(favoriteid, recent.longitude);
            String ss = "date";
            recentData.put(ss, recent.date);
            recents.open();
            String take = key + recent.id;
            // The update is limited to the single _id found by the name lookup.
            DatabaseHelper.database.update("recent", recentData, take, null);
            DatabaseHelper.close();
            return;
        }
        // No row has this name, so a new row is inserted.
        ContentValues newRecentData = new ContentValues();
        String typeCol = "type";
        int recentType = recent.type;
        newRecentData.put(typeCol, recentType);
        String nameCol = "name";
        String translatedName = recents.translateLabel(recent.name);
        newRecentData.put(nameCol, translatedName);
        String addressCol = "address";
        String address = recent.street;
        newRecentData.put(addressCol, address);
        String numberCol = "addressNumber";
        String addressNumberCol = recent.number;
        newRecentData.put(numberCol, addressNumberCol);
        String complmentCol = "Complement";
        String complmentt = recent.complement;
        newRecentData.put(complmentCol, complmentt);
        String neighbrohoodCol = "neighborhood";
        String neighbrohood = recent.neighborhood;
        newRecentData.put(neighbrohoodCol, neighbrohood);
        String cityCol = "city";
        String city = recent.city;
        newRecentData.put(cityCol, city);
        String stateCol = "state";
        String state = recent.state;
        newRecentData.put(stateCol, state);
        String refeenceCol = "reference";
        String reference = recent.reference;
        newRecentData.put(refeenceCol, reference);
        String latCol = "lat";
        String latitude = recent.latitude;
        newRecentData.put(latCol, latitude);
        String lngCol = "lng";
        String longitude = recent.longitude;
        newRecentData.put(lngCol, longitude);
        String dateCol = "date";
        long date = recent.date;
        newRecentData.put(dateCol, date);
        recents.open();
        long w;
        w = DatabaseHelper.database.insert("recent", null, newRecentData);
        // id is reused as a flag: 1 when insert returned a positive row id, otherwise 0. Pruning
        // runs only after a successful insert.
        id = w > 0 ? 1 : 0;

        // keeps only the three newest entries outside types 1 and 2
        if (id != 0) {
            // Collects the three highest _ids among rows whose type is not 1 or 2, then deletes
            // all other rows of those types. For example, rows 4, 9, 12 and 15 keep 15, 12 and 9,
            // and row 4 is deleted. Rows of type 1 and 2 are never pruned here.
            ArrayList<Integer> recentIds = new ArrayList<>();

            String[] columns2 = new String[]{"_id"};
            String where2 = "type NOT IN (1,2)";
            String groupBy = null;
            String having = null;
            String orderBy = "_id DESC";
            String limit = "3";

            String beforeCus = "recent";

            Cursor cursor2 = DatabaseHelper.database.query(beforeCus, columns2, where2, null, groupBy, having, orderBy, limit);

            if (cursor2.getCount() > 0 && cursor2.moveToFirst()) {
                do {
                    int recentId = cursor2.getInt(0);
                    recentIds.add(recentId);
                } while (cursor2.moveToNext());
            }
            // Joins the ids with commas and no leading comma, so [15, 12, 9] becomes "15,12,9".
            String ids2 = "";
            for (int num : recentIds) {
                if (ids2.equals("")) {
                    ids2 = ids2 + num;
                } else {
                    ids2 = ids2 + "," + num;
                }
            }
            String where = "_id NOT IN (" + ids2 + ") AND type NOT IN (1, 2)";

            String customize = "recent";

            DatabaseHelper.database.delete(customize, where, null);
        }
        DatabaseHelper.close();
    }

    /**
     * Sends the server the comma-joined favoriteIds to delete. An empty list sends an empty
     * string.
     */
    public final void deleteFavorites(int code, ArrayList<Favorite> favorites) {
        // Each favoriteId is appended with a leading comma. substring(1) then drops the first
        // comma, so ids 3 and 8 become ",3,8" and then "3,8".
        String cond = "setDeleteFavorits: ";
        try {
            StringBuilder builder = new StringBuilder();
            Iterator<Favorite> it = favorites.iterator();
            while (it.hasNext()) {
                Favorite fav = it.next();
                String favoriteid = fav.favoriteId + "";
                builder.append("," + favoriteid);
            }
            String ids = builder.length() > 0 ? builder.substring( 1) : "";
            String cool = cond + code + "|" + ids;
            Log.i("CtrFavorite", cool);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sFavoritList", ids);
            jSONObject.put("sToken", App.appState.history.token);
            HttpClient apiClient = this.httpClient;
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(jSONObject.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            ByteArrayEntity entity2 = entity;
            // SingleValueHandler receives the code and the same list, so the reply can be matched
            // to the favorites that were sent.
            apiClient.postJson("setDeleteFavorits", entity2, new SingleValueHandler(apiClient, code, favorites));
        } catch (JSONException ex) {
        }
    }

    /**
     * Sends favorites to the server as {"sListFavorits":{"cFavoritosList":[...]},"sToken":...}.
     * Each element's "favoritoID" is the local id, not favoriteId. "favoritoTypeId" carries the
     * type. The reply goes to ValuesResponseHandler along with the code and list.
     */
    public final void insertFavorites(int code, ArrayList<Favorite> favorites) {
        String cmds = "setInsertListFavorits: ";
        try {
            // The size is used only in the log line. It becomes "null" there when favorites is
            // null.
            String size = favorites != null ? favorites.size() + "" : null;
            String str = cmds + code + "|" + size;
            Log.i("CtrFavorite", str);
            JSONObject jSONObject = new JSONObject();
            JSONObject cFavoritosList2_0 = new JSONObject();
            JSONArray cFavoritosList2_1 = new JSONArray();
            Iterator<Favorite> it = favorites.iterator();

            Favorite favorite;
            while (it.hasNext()) {
                favorite = (Favorite) it.next();
                JSONObject fav = new JSONObject();

                String favoritoID = "favoritoID";
                String titulo = "titulo";
                String usuarioID = "usuarioID";
                String rua = "rua";
                String numero = "numero";
                String complemento = "complemento";
                String referencia = "referencia";
                String bairro = "bairro";
                String cidade = "cidade";
                String estado = "estado";
                String latitude = "latitude";
                String longitude = "longitude";
                String datainc = "datainc";


                int integer = favorite.id;
                fav.put(favoritoID, integer);

                String putTitle = favorite.name;
                fav.put(titulo, putTitle);

                // In org.json, putting a null value removes the key, so "usuarioID" and, further
                // down, "datainc" are absent from each element.
                fav.put(usuarioID, null);

                String streetAdress = favorite.street;
                fav.put(rua, streetAdress);

                String houseNumber = favorite.number;
                fav.put(numero, houseNumber);

                String buildingEnd = favorite.complement;
                fav.put(complemento, buildingEnd);

                String hereIs = favorite.reference;
                fav.put(referencia, hereIs);

                String cityPlace = favorite.neighborhood;
                fav.put(bairro, cityPlace);

                String theCity = favorite.city;
                fav.put(cidade, theCity);

                String frenchAddress = favorite.state;
                fav.put(estado, frenchAddress);

                String latitude2 = favorite.latitude;
                fav.put(latitude, latitude2);

                String longitudee = favorite.longitude;
                fav.put(longitude, longitudee);

                fav.put(datainc, null);

                int typee = favorite.type;
                fav.put("favoritoTypeId", typee);

                cFavoritosList2_1.put(fav);
            }

            String cFavoritosList = "cFavoritosList";
            cFavoritosList2_0.put(cFavoritosList, cFavoritosList2_1);

            String sListFavorits = "sListFavorits";
            jSONObject.put(sListFavorits, cFavoritosList2_0);

            jSONObject.put("sToken", App.appState.history.token);

            HttpClient apiClient = this.httpClient;
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(jSONObject.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            ByteArrayEntity entity2 = entity;
            apiClient.postJson("setInsertListFavorits", entity2, new ValuesResponseHandler(apiClient, code, favorites));
        } catch (JSONException ex) {
        }
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Writes a single int. createFromParcel must read exactly that one int back, in the same
        // order.
        out.writeInt(parcelState);
    }

    public static final Creator<FavoriteController> CREATOR = new Creator<FavoriteController>() {
        @Override
        public FavoriteController createFromParcel(Parcel in) {
            return new FavoriteController(in);
        }

        @Override
        public FavoriteController[] newArray(int size) {
            return new FavoriteController[size];
        }
    };

    /**
     * Reads back only parcelState. favorites, recents, addresses and httpClient stay null, and no
     * FavoriteCallback is registered.
     */
    public FavoriteController(Parcel in) {
        parcelState = in.readInt();
    }
}
