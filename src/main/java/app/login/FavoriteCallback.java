/*
 * Handles the HTTP replies for three FavoriteController operations: deleting favorites, fetching
 * the favorite list, and uploading new favorites. Each handler logs the reply and then branches on
 * the status code in item.id. Status 1 applies the reply to the local favorite table and reports
 * SUCCESS to every OperationCallback in controller.entries. Status 80 or 96–99 reposts the same
 * controller call 1.5 seconds later with attempt plus one, and any other status reports FAILURE.
 * Each operation reports through its own callback method: onFinished for delete, onAborted for
 * fetch, onRetry for upload.
 */
package app.login;

import android.content.ContentValues;
import android.os.Handler;

import br.com.telletec.taxion.ui.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import app.api.HttpClient;
import app.model.CachedItem;
import app.model.Favorite;
import app.model.FavoriteRecord;
import app.model.OperationCallback;
import app.model.Place2;
import app.net.AppUtils;
import app.storage.DatabaseHelper;
import app.storage.FavoriteRouteDao;
import app.util.UrlUtils;

public final class FavoriteCallback implements HttpClient.Callback {
    /**
     * Set once in the constructor; gives access to the listener entries, the DAOs and the methods
     * that retries call again.
     */
    public final FavoriteController controller;

    @Override
    public final void onValue(int attempt, final ArrayList<Favorite> list, String deletedIds, CachedItem item) {
        // A missing list or id string prints as "null". logStatus appends the name for item.width,
        // so a width of 1 ends the line with "OK".
        StringBuilder builder = new StringBuilder("onSetDeleteFavoritsHttp: ").append(item.id).append("|")
                .append(list != null ? Integer.valueOf(list.size()) : null).append("|").append(deletedIds).append("|");
        Helper.logStatus(item.width, builder, "CtrFavorite");
        int statusCode = item.id;
        FavoriteController c = this.controller;
        if (statusCode == 1) {
            for (OperationCallback listenerItem : c.entries) {
                listenerItem.onFinished(OperationCallback.OperationResult.SUCCESS);
            }
            return;
        }
        // Only these five codes retry; for example 97 retries, while 95 or 100 go to the FAILURE
        // loop. The attempt count is passed on to the repeated call.
        if (statusCode == 80 || (statusCode >= 96 && statusCode <= 99)) {
            final int retryAttempt = attempt + 1;
            c.getClass();
            // The runnable captures the same list, so the retry sends the same favorites again.
            // new Handler() needs a Looper on the calling thread, and the retry runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FavoriteCallback.this.controller.deleteFavorites(retryAttempt, list);
                }
            }, 1500);
            return;
        }
        for (OperationCallback entry : c.entries) {
            entry.onFinished(OperationCallback.OperationResult.FAILURE);
        }
    }

    @Override
    public final void onFavorites(int attempt, final Date syncDate, ArrayList<Favorite> favorites, Date serverDate, String deletedIds, CachedItem item) {
        StringBuilder builder = new StringBuilder("onGetFavoritsHttp: ").append(item.id).append("|")
                .append(favorites != null ? Integer.valueOf(favorites.size()) : null).append("|")
                .append(AppUtils.formatDate(serverDate, "dd/MM/yyyy HH:mm:ss")).append("|").append(deletedIds).append("|");
        Helper.logStatus(item.width, builder, "CtrFavorite");
        int statusCode = item.id;
        FavoriteController c = this.controller;
        if (statusCode == 1) {
            // Read before the merge below clears the flag, so the FavoriteSync start later in this
            // method still happens for this reply.
            boolean preference = App.appState.vehicle.syncRecent;
            if (preference) {
                // get(0) needs loadRecents(1) to return at least one record, or it throws.
                FavoriteRecord home = c.loadRecents(1).get(0);
                Place2 mapItem = AppUtils.toMapItem(home);
                // Finds the index of the first server favorite with type 1, or -1 if there is
                // none. For types [0, 1, 1] the loop stops at index 1.
                Iterator<Favorite> iterator = favorites.iterator();
                int matchIndex = -1;
                while (true) {
                    if (!iterator.hasNext()) {
                        matchIndex = -1;
                        break;
                    }
                    Favorite fav = iterator.next();
                    matchIndex++;
                    if (fav.type == 1) {
                        break;
                    }
                }
                FavoriteRouteDao repo = c.favorites;
                if (matchIndex > -1) {
                    Favorite syncedFav = favorites.get(matchIndex);
                    // A server favorite of this type is deleted remotely and reset to status 0
                    // with a normalized name. It stays in the list to be saved locally, and it is
                    // copied into the recent record only when the local one has no address.
                    c.deleteFavorites(0, new ArrayList<>(Arrays.asList(syncedFav)));
                    syncedFav.type = 1;
                    syncedFav.status = 0;
                    syncedFav.name = repo.normalizeLabel(syncedFav.name);
                    if (mapItem.getDisplayAddress(false).equals("")) {
                        c.saveRecent(AppUtils.toRecord(syncedFav));
                    }
                    favorites.set(matchIndex, syncedFav);
                } else if (!mapItem.getDisplayAddress(false).equals("")) {
                    Favorite favCopy = AppUtils.toModel(home);
                    favCopy.name = repo.normalizeLabel(favCopy.name);
                    favorites.add(favCopy);
                    c.isFavorite(favCopy);
                }
                // Repeats the same merge for type 2 using the record from loadRecents(2).
                FavoriteRecord work = c.loadRecents(2).get(0);
                Place2 workItem = AppUtils.toMapItem(work);
                Iterator<Favorite> iterator2 = favorites.iterator();
                int matchIndex2 = -1;
                while (true) {
                    if (!iterator2.hasNext()) {
                        matchIndex2 = -1;
                        break;
                    }
                    Favorite fav2 = iterator2.next();
                    matchIndex2++;
                    if (fav2.type == 2) {
                        break;
                    }
                }
                if (matchIndex2 > -1) {
                    Favorite syncedFav2 = favorites.get(matchIndex2);
                    c.deleteFavorites(0, new ArrayList<>(Arrays.asList(syncedFav2)));
                    syncedFav2.type = 2;
                    syncedFav2.status = 0;
                    syncedFav2.name = repo.normalizeLabel(syncedFav2.name);
                    if (workItem.getDisplayAddress(false).equals("")) {
                        c.saveRecent(AppUtils.toRecord(syncedFav2));
                    }
                    favorites.set(matchIndex2, syncedFav2);
                } else if (!workItem.getDisplayAddress(false).equals("")) {
                    Favorite favCopy2 = AppUtils.toModel(work);
                    favCopy2.name = repo.normalizeLabel(favCopy2.name);
                    favorites.add(favCopy2);
                    c.isFavorite(favCopy2);
                }
                repo.open();
                // Empties the local favorite table so the merged list is written fresh by the loop
                // below.
                DatabaseHelper.database.delete("favorite", (String) null, (String[]) null);
                // Releases the open taken by repo.open() by hand: the shared count drops by one
                // and the helper closes only when it reaches zero.
                if (--DatabaseHelper.openCount == 0 && DatabaseHelper.database.isOpen()) {
                    DatabaseHelper.helper.close();
                }
                // Cleared both in the stored preference and in the session, so this merge runs
                // once until syncRecent becomes true again.
                AppUtils.savePreference("syncRecent", 2, Boolean.FALSE);
                App.appState.vehicle.syncRecent = false;
            }
            for (Favorite fav3 : favorites) {
                // Favorites whose name is already stored are skipped, so a duplicate name is saved
                // only once.
                if (!c.favorites.favoriteExists(fav3.name)) {
                    c.favorites.saveFavorite(fav3);
                }
            }
            if (preference) {
                FavoriteSync favSync = new FavoriteSync(App.instance);
                favSync.startSync();
            }
            // A null server date leaves both the stored date and the session date as they were.
            if (serverDate != null) {
                c.addresses.updateSyncDate(serverDate);
                App.appState.vehicle.favoritesSyncDate = serverDate;
            }
            c.favorites.open();
            // Rows with a null favoriteId have no server id and survive both branches. When no id
            // string arrives, every row that has a server id is deleted.
            if (deletedIds == null) {
                DatabaseHelper.database.delete("favorite", "favoriteId IS NOT NULL", (String[]) null);
            } else {
                ArrayList<String> keptIds = new ArrayList<>();
                StringBuilder placeholders = new StringBuilder();
                // Blank pieces are skipped. For example, "12, 7,,30" gives placeholders "?,?,?"
                // and bind values 12, 7 and 30, so rows with those server ids stay and every other
                // row with a server id is deleted.
                for (String id : deletedIds.split(",")) {
                    String trimmed = id.trim();
                    if (trimmed.isEmpty()) {
                        continue;
                    }
                    if (placeholders.length() > 0) {
                        placeholders.append(",");
                    }
                    placeholders.append("?");
                    keptIds.add(trimmed);
                }
                DatabaseHelper.database.delete("favorite", UrlUtils.concat("favoriteId NOT IN (", placeholders.toString(), ") AND favoriteId IS NOT NULL"), keptIds.toArray(new String[0]));
            }
            DatabaseHelper.close();
            for (OperationCallback listenerItem : c.entries) {
                listenerItem.onAborted(OperationCallback.OperationResult.SUCCESS);
            }
            return;
        }
        if (statusCode == 80 || (statusCode >= 96 && statusCode <= 99)) {
            final int retryAttempt = attempt + 1;
            c.getClass();
            // Repeats syncFavorites with the same sync date and the next attempt number.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FavoriteCallback.this.controller.syncFavorites(retryAttempt, syncDate);
                }
            }, 1500);
            return;
        }
        for (OperationCallback entry : c.entries) {
            entry.onAborted(OperationCallback.OperationResult.FAILURE);
        }
    }

    @Override
    public final void onValueList(int attempt, final ArrayList<Favorite> list, String[] dbIds, CachedItem item) {
        Integer i = null;
        StringBuilder sb = new StringBuilder("onSetInsertListFavoritsHttp: ");
        sb.append(item.id);
        sb.append("|");
        sb.append(list != null ? Integer.valueOf(list.size()) : null);
        sb.append("|");
        // The pair count is logged as null when no pairs came back.
        if (dbIds != null) {
            i = dbIds.length;
        }
        sb.append(i);
        sb.append("|");
        Helper.logStatus(item.width, sb, "CtrFavorite");
        int statusCode = item.id;
        FavoriteController c = this.controller;
        if (statusCode == 1) {
            // Without dbIds the table is left alone, but listeners still receive SUCCESS.
            if (dbIds != null) {
                c.favorites.open();
                // A malformed pair, such as one without "|" or with a non-numeric side, throws and
                // ends the loop. Pairs already applied stay, and the close and the SUCCESS report
                // below still run.
                try {
                    for (String idPair : dbIds) {
                        // Each entry is "localId|serverId"; "5|120" writes favoriteId 120 into the
                        // row whose _id is 5.
                        String[] data = idPair.split("\\|");
                        String localId = data[0];
                        String serverId = data[1];
                        int localIdInt = Integer.parseInt(localId);
                        int serverIdInt = Integer.parseInt(serverId);
                        ContentValues values = new ContentValues();
                        values.put("favoriteId", serverIdInt);
                        String where = "_id=" + localIdInt;
                        if (DatabaseHelper.database.update("favorite", values, where, (String[]) null) <= 0) {
                            // The first update that changes no row stops the loop, so the pairs
                            // after it are not applied.
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                DatabaseHelper.close();
            }
            for (OperationCallback listenerItem : c.entries) {
                listenerItem.onRetry(OperationCallback.OperationResult.SUCCESS);
            }
            return;
        }
        if (statusCode == 80 || (statusCode >= 96 && statusCode <= 99)) {
            final int retryAttempt = attempt + 1;
            c.getClass();
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FavoriteCallback.this.controller.insertFavorites(retryAttempt, list);
                }
            }, 1500);
            return;
        }
        // On a status other than 1, 80 or 96–99, each listener hears FAILURE and nothing is
        // retried.
        for (OperationCallback entry : c.entries) {
            entry.onRetry(OperationCallback.OperationResult.FAILURE);
        }
    }

    public FavoriteCallback(FavoriteController controller) {
        this.controller = controller;
    }
}
