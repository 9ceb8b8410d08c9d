/*
 * Reveals the cellphone entry stage on the login screen when clicked, by showing its layout and
 * hiding the label that offered it.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActLoginNew;

public final class CellphoneRevealListener implements View.OnClickListener {
    public final ActLoginNew login;

    public CellphoneRevealListener(ActLoginNew activity) {
        this.login = activity;
    }

    @Override
    public final void onClick(View view) {
        this.login.findViewById(R.id.lytStageCellphone).setVisibility(View.VISIBLE);
        // GONE also takes the label out of the layout, so it leaves no empty space behind.
        this.login.findViewById(R.id.lblVisibleCellphone).setVisibility(View.GONE);
    }
}
