/*
 * Moves focus to the second PIN digit field whenever any key other than delete reaches the watched
 * view.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import br.com.telletec.taxion.ui.ActCreateAccount;

public final class AccountKeyListener implements View.OnKeyListener {
    public final ActCreateAccount account;

    public AccountKeyListener(ActCreateAccount activity) {
        this.account = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_DEL) {
            this.account.pinDigit2.requestFocus();
        }
        // Returning false leaves the key event unconsumed, so the view still handles the key
        // itself.
        return false;
    }
}
