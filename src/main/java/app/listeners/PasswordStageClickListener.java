/*
 * Moves the login screen to its password stage by showing the password layout and the
 * forgot-password link and hiding lblVisiblePassword.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActLoginNew;

public final class PasswordStageClickListener implements View.OnClickListener {
	public final ActLoginNew login;

	public PasswordStageClickListener(ActLoginNew login) {
		this.login = login;
	}

	@Override
    public void onClick(View view) {
		final ActLoginNew instance = login;
		(instance.findViewById(R.id.lytStagePasswordCad)).setVisibility(View.VISIBLE);
		(instance.findViewById(R.id.lblVisiblePassword)).setVisibility(View.GONE);
		(instance.findViewById(R.id.lblForgotPassword)).setVisibility(View.VISIBLE);
	}
}
