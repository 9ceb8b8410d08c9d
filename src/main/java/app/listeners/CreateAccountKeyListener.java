/*
 * Key handling for the third PIN digit field, with Integer tags as flags. Backspace in an empty
 * field clears the second digit and focuses it. Other keys move focus on to the fourth digit once
 * the third holds text.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import br.com.telletec.taxion.ui.ActCreateAccount;

public final class CreateAccountKeyListener implements View.OnKeyListener {
    public final ActCreateAccount account;

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // 67 is KeyEvent.KEYCODE_DEL
        if (i != 67 || ((Integer) this.account.pinDigit3.getTag()).intValue() != 0) {
            // An empty third field only resets the fourth field's flag. With text, focus jumps
            // forward and this field's flag goes back to 0.
            if (this.account.pinDigit3.getText().length() == 0) {
                this.account.pinDigit4.setTag(Integer.valueOf(0));
            } else {
                this.account.pinDigit4.requestFocus();
                this.account.pinDigit3.setTag(Integer.valueOf(0));
            }
        } else {
            // The flag is set to 1 so the next event of the pair takes the other branch instead of
            // deleting again.
            this.account.pinDigit3.setTag(Integer.valueOf(1));
            if (this.account.pinDigit3.getText().length() == 0) {
                this.account.pinDigit2.setText("");
                this.account.pinDigit2.requestFocus();
            }
        }
        // Returning false lets the field still process the key.
        return false;
    }

    public CreateAccountKeyListener(ActCreateAccount actCreateAccount) {
        this.account = actCreateAccount;
    }
}
