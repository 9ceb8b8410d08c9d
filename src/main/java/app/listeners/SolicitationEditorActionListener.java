/*
 * Closes the keyboard and moves focus to the confirm button when the code field reports the done
 * action, without submitting.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import br.com.telletec.taxion.ui.ActSolicitation;
import app.net.AppUtils;

/**
 * IME "done" action listener for the code field in ActSolicitation.
 */
public final class SolicitationEditorActionListener implements TextView.OnEditorActionListener {

    public final ActSolicitation solicitation;

    public SolicitationEditorActionListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean z;
        // 6 is the IME done action; returning true consumes it, while any other action returns
        // false so the system handles it.
        if (actionId == 6) {
            ActSolicitation s = solicitation;
            AppUtils.hideKeyboard(s, s.txtCode);
            s.btnConfirm.requestFocus();
            z = true;
        } else {
            z = false;
        }
        return z;
    }
}
