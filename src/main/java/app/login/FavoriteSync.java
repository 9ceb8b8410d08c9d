/*
 * Keeps local favorite routes in step with the server in stages. First it deletes inactive rows
 * that never got a favoriteId. Then it uploads active rows without a favoriteId; if there are
 * none, it posts deletions of inactive rows; if none of those exist either, it asks the repository
 * to pull changes since the vehicle's favoritesSyncDate. The constructor registers a
 * FavoriteSyncCallback in the repository's entries list, and its handlers carry the remaining
 * stages on. Each query opens the DAO, reads through DatabaseHelper.database and calls
 * DatabaseHelper.close afterwards.
 */
package app.login;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.Favorite;
import app.storage.DatabaseHelper;
import app.storage.FavoriteRouteDao;
import br.com.telletec.taxion.ui.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Sincronizador de favoritos
 */
public final class FavoriteSync implements Serializable, Parcelable {

  // Attributes
  public Context context;
  /**
   * Zero means no sync has started yet, which startSync treats like an expired interval.
   */
  public long lastSyncTime = 0;
  public FavoriteController repository;
  /**
   * startSync may replace this with a Thread that wraps it. Exceptions are printed, not rethrown.
   */
  public Runnable syncTask = new Runnable() {
    public synchronized void run() {
      try {

        // Stamped before syncing, so a sync that throws still counts toward the 30 second window
        // in startSync.
        lastSyncTime = System.currentTimeMillis();
        syncFavorites(FavoriteSync.this);
      }
      catch (Exception ex) {

        System.out.println(ex.getMessage());
      }
    }
  };

    //////////////// Parcelable ////////////////

    public FavoriteSync() {
    }

    /**
     * Only flags is restored, so context and repository stay null and a sync on this instance
     * fails on the null repository and is only printed by syncTask.
     */
    public FavoriteSync(Parcel parcel) {

        flags = parcel.readInt();
    }

    public static final Creator<FavoriteSync> CREATOR = new Creator<FavoriteSync>() {
        @Override
        public FavoriteSync createFromParcel(Parcel in) {
            return new FavoriteSync(in);
        }
        @Override
        public FavoriteSync[] newArray(int size) {
            return new FavoriteSync[size];
        }
    };

    public int flags;

    public void writeToParcel(Parcel dest, int flags) {
        // Writes only flags, matching the single readInt in the Parcel constructor, so the two
        // must change together.
        dest.writeInt(this.flags);
    }

    public int describeContents() {
        return 0;
    }

	//////////////// Functions ////////////////

	public FavoriteSync(Context context) {

    this.context = context;
    repository = new FavoriteController(context);

    FavoriteSyncCallback callback = new FavoriteSyncCallback(this);

    // The callback is added only when entries is empty; if the list already holds anything, this
    // callback is not registered.
    if (repository.entries.size() == 0) {

      repository.entries.add(callback);
    }
  }

	public void startSync() {

    // Example: last sync at 100000 ms and now 131500 ms gives 31 > 30, so syncTask is wrapped in a
    // new Thread; at 130999 ms, 30 is not > 30. In both cases run() is then called directly, and
    // Thread.run without start executes on the current thread, so the sync runs on every call.
    if (lastSyncTime == 0 || (int)((System.currentTimeMillis() - lastSyncTime) / 1000) > 30) {

      syncTask = new Thread(syncTask);
    }
    syncTask.run();
  }

  /**
   * Unsent inactive rows are purged first, so pushInactiveFavorites, which selects every row with
   * active 0, does not later post them as deletions.
   */
  public static void syncFavorites(FavoriteSync favorite) {

    // Local favorites marked inactive that never reached the server
    FavoriteRouteDao dao = favorite.repository.favorites;
    ArrayList<Favorite> inactiveFavorites = new ArrayList<>();
    dao.open();
    Cursor cursor = DatabaseHelper.database.query("favorite",
        new String[]{"_id", "favoriteId", "name", "address", "addressNumber", "Complement", "neighborhood",
        "city", "state", "reference", "lat", "lng", "active", "type"}, "active = 0 AND favoriteId IS NULL",
        null, null, null, null);

    // getCount rules out an empty result before moveToFirst positions the cursor for the do-while.
    if (cursor.getCount() > 0 && cursor.moveToFirst()) {

      do {

        Favorite f = new Favorite();
        f.id = cursor.getInt(cursor.getColumnIndex("_id"));
        f.favoriteId = cursor.getInt(cursor.getColumnIndex("favoriteId"));
        // Names pass through localizeLabel here and in pushInactiveFavorites, but active rows
        // below keep the stored name.
        f.name = dao.localizeLabel(cursor.getString(cursor.getColumnIndex("name")));
        f.street = cursor.getString(cursor.getColumnIndex("address"));
        f.number = cursor.getString(cursor.getColumnIndex("addressNumber"));
        f.complement = cursor.getString(cursor.getColumnIndex("Complement"));
        f.neighborhood = cursor.getString(cursor.getColumnIndex("neighborhood"));
        f.city = cursor.getString(cursor.getColumnIndex("city"));
        f.state = cursor.getString(cursor.getColumnIndex("state"));
        f.reference = cursor.getString(cursor.getColumnIndex("reference"));
        f.latitude = cursor.getString(cursor.getColumnIndex("lat"));
        f.longitude = cursor.getString(cursor.getColumnIndex("lng"));
        f.active = cursor.getInt(cursor.getColumnIndex("active"));
        f.source = 1;
        f.type = cursor.getInt(cursor.getColumnIndex("type"));
        inactiveFavorites.add(f);
      } while (cursor.moveToNext());
    }
    DatabaseHelper.close();

    // Only f.id of these rows is used. open is called again for each row because
    // DatabaseHelper.close ran after the query.
    for (Favorite f : inactiveFavorites) {

      favorite.repository.favorites.open();
      FavoriteRouteDao.deleteFavorite(f.id);
      DatabaseHelper.close();
    }

    // Local favorites that still have to be sent to the server
    ArrayList<Favorite> activeFavorites = new ArrayList<>();
    dao.open();
    Cursor activeCursor = DatabaseHelper.database.query("favorite",
        new String[]{"_id", "favoriteId", "name", "address", "addressNumber", "Complement", "neighborhood",
        "city", "state", "reference", "lat", "lng", "active", "type"}, "favoriteId IS NULL AND active = 1",
        null, null, null, null);

    if (activeCursor.getCount() > 0 && activeCursor.moveToFirst()) {

      do {

        Favorite f = new Favorite();
        f.id = activeCursor.getInt(activeCursor.getColumnIndex("_id"));
        f.favoriteId = activeCursor.getInt(activeCursor.getColumnIndex("favoriteId"));
        f.name = activeCursor.getString(activeCursor.getColumnIndex("name"));
        f.street = activeCursor.getString(activeCursor.getColumnIndex("address"));
        f.number = activeCursor.getString(activeCursor.getColumnIndex("addressNumber"));
        f.complement = activeCursor.getString(activeCursor.getColumnIndex("Complement"));
        f.neighborhood = activeCursor.getString(activeCursor.getColumnIndex("neighborhood"));
        f.city = activeCursor.getString(activeCursor.getColumnIndex("city"));
        f.state = activeCursor.getString(activeCursor.getColumnIndex("state"));
        f.reference = activeCursor.getString(activeCursor.getColumnIndex("reference"));
        f.latitude = activeCursor.getString(activeCursor.getColumnIndex("lat"));
        f.longitude = activeCursor.getString(activeCursor.getColumnIndex("lng"));
        f.active = activeCursor.getInt(activeCursor.getColumnIndex("active"));
        f.source = 1;
        f.type = activeCursor.getInt(activeCursor.getColumnIndex("type"));
        activeFavorites.add(f);
      } while (activeCursor.moveToNext());
    }
    DatabaseHelper.close();

    // At most one network stage starts per call: an upload of new favorites, otherwise posted
    // deletions, otherwise a pull.
    boolean isPostFavorite = false;

    if (activeFavorites.size() > 0) {

      isPostFavorite = true;
      favorite.repository.insertFavorites(0, activeFavorites);
    }
    if (!isPostFavorite) {

      isPostFavorite = favorite.pushInactiveFavorites();
    }
    if (!isPostFavorite) {

      // A null vehicle throws here, and syncTask catches and prints the exception.
      Date lastSyncDate = App.appState.vehicle.favoritesSyncDate;
      favorite.repository.syncFavorites(0, lastSyncDate);
    }
  }

  /**
   * Selects every row with active 0, with or without a favoriteId, and hands them to
   * repository.deleteFavorites. It returns true only when such rows existed and the delete was
   * started, so callers pull from the server only when it returns false.
   */
  public boolean pushInactiveFavorites() {

    boolean isPostFavorite = false;
    FavoriteRouteDao dao = repository.favorites;
    ArrayList<Favorite> inactiveFavorites = new ArrayList<>();
    dao.open();
    Cursor cursor = DatabaseHelper.database.query("favorite",
        new String[]{"_id", "favoriteId", "name", "address", "addressNumber", "Complement", "neighborhood",
        "city", "state", "reference", "lat", "lng", "active", "type"}, "active = 0", null, null, null, null);

    if (cursor.getCount() > 0 && cursor.moveToFirst()) {

      do {

        Favorite f = new Favorite();
        f.id = cursor.getInt(cursor.getColumnIndex("_id"));
        f.favoriteId = cursor.getInt(cursor.getColumnIndex("favoriteId"));
        f.name = dao.localizeLabel(cursor.getString(cursor.getColumnIndex("name")));
        f.street = cursor.getString(cursor.getColumnIndex("address"));
        f.number = cursor.getString(cursor.getColumnIndex("addressNumber"));
        f.complement = cursor.getString(cursor.getColumnIndex("Complement"));
        f.neighborhood = cursor.getString(cursor.getColumnIndex("neighborhood"));
        f.city = cursor.getString(cursor.getColumnIndex("city"));
        f.state = cursor.getString(cursor.getColumnIndex("state"));
        f.reference = cursor.getString(cursor.getColumnIndex("reference"));
        f.latitude = cursor.getString(cursor.getColumnIndex("lat"));
        f.longitude = cursor.getString(cursor.getColumnIndex("lng"));
        f.active = cursor.getInt(cursor.getColumnIndex("active"));
        f.source = 1;
        f.type = cursor.getInt(cursor.getColumnIndex("type"));
        inactiveFavorites.add(f);
      } while (cursor.moveToNext());
    }
    DatabaseHelper.close();

    if (inactiveFavorites.size() > 0) {

      isPostFavorite = true;
      repository.deleteFavorites(0, inactiveFavorites);
    }
    return isPostFavorite;
  }
}
