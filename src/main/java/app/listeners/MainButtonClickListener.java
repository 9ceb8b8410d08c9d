/*
 * Handles the main-screen button. Without a session it shows the address error. With one, it
 * stores the zoom level in ActMain.desconto and sets tipoTelaLigar to 1, then either requests taxi
 * rides or opens the account screen for disabled solicitations, depending on the settings.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import app.model.AccountCallback.AccountScreen;

public final class MainButtonClickListener implements View.OnClickListener
{
    public final ActMain main;

    public MainButtonClickListener(ActMain main)
    {
        this.main = main;
    }

    @Override
    public final void onClick(View v)
    {
        ActMain act = main;

        if (App.session == null)
        {
            act.showAddressError();
        }
        else
        {
            ActMain.desconto      = App.appState.settings.zoomLevel;
            ActMain.tipoTelaLigar = 1;

            if (App.appState.settings.solicitationEnabled)
                act.requestTaxiRides(1, true, true);
            else
                act.loginAction(AccountScreen.SOLICITATION_OFF);
        }
    }
}
