/*
 * Click handler on the solicitation screen that only opens the airport list through
 * ActSolicitation.showAirportList; the clicked view is not used.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;

final public class SolicitationClickListener4 implements View.OnClickListener {
    final ActSolicitation solicitation;

    public SolicitationClickListener4(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void onClick(View v) {
        solicitation.showAirportList();
    }
}
