/*
 * Click handler that starts a ride request from the main screen. Without a session it reports an
 * address error. Otherwise it clears the request state, then either asks for rides at once or goes
 * through the login flow to the solicitation screen.
 */
package app.listeners;

import android.view.View;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

public final class MainStartListener implements View.OnClickListener {
    public final ActMain main;

    @Override
    public final void onClick(View view) {
        if (App.session == null) {
            this.main.showAddressError();
        } else {
            // Clear the discount and the call type so the new request starts fresh.
            ActMain.desconto = 0.0D;
            ActMain.tipoTelaLigar = 0;
            // With directRequest on, the login step is skipped entirely.
            if (App.appState.settings.directRequest) {
                this.main.requestTaxiRides(0, true, true);
            } else {
                this.main.loginAction(AccountCallback.AccountScreen.SOLICITATION);
            }
        }

    }

    public MainStartListener(ActMain actMain) {
        this.main = actMain;
    }
}
