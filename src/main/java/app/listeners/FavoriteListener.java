/*
 * Receives the outcome of a favorite toggle. On success it records the flag as "1" or "0" in two
 * places: the shared vehicle config and the favorite controller's preferences under the favorite
 * id. On error it ignores the code and message, switches the screen to demo view and reloads the
 * stored favorites.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActFavorite;
import br.com.telletec.taxion.ui.App;

import app.model.AppConfig;
import app.model.ResultListener2;

public final class FavoriteListener implements ResultListener2
{
    public final ActFavorite favorite;

    public FavoriteListener(ActFavorite fav)
    {
        this.favorite = fav;
    }

    @Override
    public final void onDone(String favoriteId, boolean isFavorite)
    {
        // Seleciona o objeto de configuração do aplicativo.
        AppConfig oConf = App.appState.vehicle;

        // Atualiza as configurações de acordo com a função de favorito.
        String value = isFavorite ? "1" : "0";
        oConf.demoFav = value;

        favorite.favCtrl.putPref(favoriteId, value);
    }

    @Override
    public final void onError(int errorCode, String errorMessage)
    {
        ActFavorite favorite = this.favorite;

        favorite.viewDemo = true;
        favorite.loadFavorites(favorite.favStore.loadFavorites());
    }
}
