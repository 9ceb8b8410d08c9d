/*
 * Shows a code typed into one number field across four single-character labels, one label per
 * position, and hides the keyboard once exactly four characters are present. Only onTextChanged
 * does any work. It rereads the whole field each time instead of using the change offsets, so
 * every edit redraws all the labels.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.AppUtils;

import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.App;

public final class LoginCodeWatcher implements TextWatcher {
    public final ActLoginNew login;

    public LoginCodeWatcher(ActLoginNew activity) {
        this.login = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String code = this.login.numberField.getText().toString();

        if (code.length() == 0) {
            this.login.stepLabel1.setText("");
            this.login.stepLabel2.setText("");
            this.login.stepLabel3.setText("");
            this.login.stepLabel4.setText("");
        } else {
            // Position j fills label j+1. When the text ends right after position j, the later
            // labels are blanked so deleted characters disappear. For example, "47" sets labels 1
            // and 2 to "4" and "7" and clears labels 3 and 4. Characters past the fourth are
            // ignored.
            for (int j = 0; j < (code).length(); j++) {
                if (j == 0) {
                    this.login.stepLabel1.setText((CharSequence) ((code).subSequence(0, 1)));
                    if ((code).length() == 1) {
                        this.login.stepLabel2.setText("");
                        this.login.stepLabel3.setText("");
                        this.login.stepLabel4.setText("");
                    }
                } else if (j != 1) {
                    if (j != 2) {
                        if (j == 3) {
                            this.login.stepLabel4.setText((code).substring(3, 4));
                        }
                    } else {
                        this.login.stepLabel3.setText((code).substring(2, 3));
                        if ((code).length() == 3) {
                            this.login.stepLabel4.setText("");
                        }
                    }
                } else {
                    this.login.stepLabel2.setText((code).substring(1, 2));
                    if ((code).length() == 2) {
                        this.login.stepLabel3.setText("");
                        this.login.stepLabel4.setText("");
                    }
                }
            }
        }
        // This reads the field length again, so only a length of exactly four hides the keyboard;
        // five or more do not.
        if (this.login.numberField.getText().length() == 4) {
            AppUtils.hideKeyboard(App.instance, this.login.numberField);
        }
    }
}
