/*
 * Handles backspace in the fourth PIN digit field. The field's tag is an Integer flag, so a delete
 * in an already empty field clears the third digit and moves focus back to it.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import br.com.telletec.taxion.ui.ActCreateAccount;

public final class CreateAccountDocKeyListener implements View.OnKeyListener {
    public final ActCreateAccount account;

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // 67 is KeyEvent.KEYCODE_DEL
        if (i != 67 || ((Integer) this.account.pinDigit4.getTag()).intValue() != 0) {
            // Any other key, or a delete while the tag is 1, resets the flag to 0. So of two
            // back-to-back delete events, only the first acts.
            this.account.pinDigit4.setTag(Integer.valueOf(0));
        } else {
            if (this.account.pinDigit4.getText().length() == 0) {
                this.account.pinDigit3.setText("");
                this.account.pinDigit3.requestFocus();
            }
            // A delete seen with the flag at 0 sets it to 1, whether or not the field was empty.
            this.account.pinDigit4.setTag(Integer.valueOf(1));
        }
        // Returning false lets the field still handle the key itself.
        return false;
    }

    public CreateAccountDocKeyListener(ActCreateAccount actCreateAccount) {
        this.account = actCreateAccount;
    }
}
