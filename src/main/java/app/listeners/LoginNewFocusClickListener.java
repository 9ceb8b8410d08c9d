/*
 * On a tap, focuses the new-login number field, moves the cursor past its last character and opens
 * the keyboard for that field.
 */
package app.listeners;

import android.view.View;

import app.net.AppUtils;
import br.com.telletec.taxion.ui.ActLoginNew;

public final class LoginNewFocusClickListener implements View.OnClickListener {

	public final ActLoginNew loginNew;

    public LoginNewFocusClickListener(ActLoginNew actLogin) {
		this.loginNew = actLogin;
    }

	public final void onClick(View view) {
        loginNew.numberField.requestFocus();
		// The selection index equals the text length, so any typing continues at the end of the
		// existing entry.
		loginNew.numberField.setSelection(loginNew.numberField.getText().length());
        AppUtils.showKeyboard(view.getContext(), loginNew.numberField);
	}
}
