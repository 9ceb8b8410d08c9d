/*
 * Switches the solicitation screen between its two layout modes on each click.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;

/**
 * Alterna o modo de layout da solicitação.
 */
public final class SolicitationToggleClickListener implements View.OnClickListener {
    public final ActSolicitation solicitation;

    public SolicitationToggleClickListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public void onClick(View v) {
        // 0 becomes 1, and any other value becomes 0, so the mode always ends up as 0 or 1.
        solicitation.modoLayout = (solicitation.modoLayout == 0) ? 1 : 0;
        solicitation.setLayoutMode(solicitation.modoLayout);
    }
}
