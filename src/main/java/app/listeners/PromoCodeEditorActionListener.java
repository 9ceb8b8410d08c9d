/*
 * Moves focus on from the promotional code field when the keyboard's Done action is used on the
 * solicitation screen.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class PromoCodeEditorActionListener implements TextView.OnEditorActionListener {
    public final ActSolicitation solicitation;

    public PromoCodeEditorActionListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE. Other actions return false so the default handling
        // still runs, while Done is consumed by returning true.
        if (actionId != 6) {
            return false;
        }
        this.solicitation.focusNextField(R.id.txtPromotionalCode, true);
        return true;
    }
}
