/*
 * Focus listener for the password field on the account creation screen: focused it uses the
 * selected bottom-rounded background with black text, otherwise the plain background with dark
 * gray text, applied through ActCreateAccount.setStageBackground with the field's layout and text
 * ids.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

public final class PasswordFocusListener implements View.OnFocusChangeListener
{
	public final ActCreateAccount account;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public PasswordFocusListener(ActCreateAccount account)
	{
		this.account = account;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onFocusChange(View v, boolean hasFocus)
	{
		// configura a aparência com o foco
		int drawable, color;
		ActCreateAccount account = this.account;
		if (hasFocus)
		{
			drawable = R.drawable.mol_bottom_cornes_select;
			color = R.color.black;
		}
		else
		{
			drawable = R.drawable.mol_bottom_cornes;
			color = R.color.gray_dark;
		}
		account.setStageBackground(R.id.lytPassword, R.id.txtPassword, drawable, color);
	}

}
