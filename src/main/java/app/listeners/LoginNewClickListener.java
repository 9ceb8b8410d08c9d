/*
 * Click handler for the new-login screen that focuses the number field, puts the cursor after its
 * last character and shows the soft keyboard for that field.
 */
package app.listeners;

import android.view.View;

import app.net.AppUtils;
import br.com.telletec.taxion.ui.ActLoginNew;

public final class LoginNewClickListener implements View.OnClickListener
{
	public final ActLoginNew loginNew;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public LoginNewClickListener(ActLoginNew loginNew)
	{
		this.loginNew = loginNew;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onClick(View v)
	{
		// posiciona no fim do campo e exibe o teclado
		ActLoginNew loginNew = this.loginNew;
		loginNew.numberField.requestFocus();
		// A selection equal to the text length places the cursor at the end, so new digits append
		// rather than insert at the start.
		loginNew.numberField.setSelection(loginNew.numberField.getText().length());
		AppUtils.showKeyboard(v.getContext(), loginNew.numberField);
	}

}
