/*
 * Registered by FavoriteSync in its repository's entries list, its handlers move the sync on.
 * After a finished operation it pulls favorites since favoritesSyncDate. After a retry it first
 * posts pending deletions and pulls only if none were pending. After an aborted one it broadcasts
 * FAV_REFRESH. Each handler acts only when the result is SUCCESS.
 */
package app.login;

import android.content.Intent;

import app.model.OperationCallback;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import java.util.Date;

public final class FavoriteSyncCallback implements OperationCallback {

  public final FavoriteSync favorites;

  public FavoriteSyncCallback(FavoriteSync favorites) {

    this.favorites = favorites;
  }

  // On operation finished.
  @Override public final void onFinished(OperationResult result) {

    if (result == OperationResult.SUCCESS) {

      Date lastSyncDate = App.appState.vehicle.favoritesSyncDate;
      favorites.repository.syncFavorites(0, lastSyncDate);
    }
  }

  // On operation retry.
  @Override public final void onRetry(OperationResult result) {

    if (result == OperationResult.SUCCESS) {

      // pushInactiveFavorites returns false when no rows with active 0 remain, so the pull happens
      // only when no deletion is started.
      if (!favorites.pushInactiveFavorites()) {

        Date lastSyncDate = App.appState.vehicle.favoritesSyncDate;
        favorites.repository.syncFavorites(0, lastSyncDate);
      }
    }
  }

  // On operation aborted.
  @Override public final void onAborted(OperationResult result) {

    if (result == OperationResult.SUCCESS) {

      // The broadcast uses the main screen's action prefix with type FAV_REFRESH as its extra.
      Intent intent = new Intent(ActMainNew.actionPrefix);
      intent.putExtra("type", ActMain.PushType.FAV_REFRESH);
      App.instance.sendBroadcast(intent);
    }
  }
}
