/*
 * Handles the keyboard's Done action on the solicitation screen by moving focus on from the
 * promotional code field.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class PromoEditorActionListener implements TextView.OnEditorActionListener {
    public final ActSolicitation solicitation;

    public PromoEditorActionListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only actionId 6, EditorInfo.IME_ACTION_DONE, is handled and reported as consumed; any
        // other action returns false and is left to the default handling.
        if (actionId != 6) {
            return false;
        }
        this.solicitation.focusNextField(R.id.txtPromotionalCode, true);
        return true;
    }
}
