/*
 * Binds the solicitation screen to the custom autocomplete view's listener interface. It defines
 * nothing beyond storing that screen.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.util.ClsCustomAutoCompleteTextView;

public final class SolicitationAutoCompleteListener implements ClsCustomAutoCompleteTextView.Listener {
    public final ActSolicitation activity;

    public SolicitationAutoCompleteListener(ActSolicitation actSolicitation) {
        this.activity = actSolicitation;
    }
}
