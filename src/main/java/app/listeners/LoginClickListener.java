/*
 * Click handler that closes the login screen by calling ActLogin.closeWithResult with 0; it keeps
 * a reference to the screen and does not use the clicked view.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActLogin;

public final class LoginClickListener implements View.OnClickListener
{
	public final ActLogin login;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public LoginClickListener(ActLogin login)
	{
		this.login = login;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onClick(View v)
	{
		// fecha a tela com o resultado 0
		login.closeWithResult(0);
	}

}
