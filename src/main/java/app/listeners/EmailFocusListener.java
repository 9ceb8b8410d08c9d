/*
 * Restyles the email field when it gains or loses focus by passing the email layout and text ids
 * to the account screen's setStageBackground.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

public final class EmailFocusListener implements View.OnFocusChangeListener {

	public final ActCreateAccount account;

    public EmailFocusListener(ActCreateAccount actAccount) {
		this.account = actAccount;
    }

	public final void onFocusChange(View view, boolean hasFocus) {
        // With focus it uses the selected middle-corner drawable and black text; without focus it
        // goes back to the plain drawable and dark gray text.
        account.setStageBackground(R.id.lytEmail, R.id.txtEmail,
        		hasFocus ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes, 
        		hasFocus ? R.color.black : R.color.gray_dark);
	}
}
