/*
 * Opens the forgot-password screen and passes the phone number typed on the login screen under the
 * "validate" extra.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActForgotPassword;
import br.com.telletec.taxion.ui.ActLoginNew;

public final class ForgotPasswordClickListener2 implements View.OnClickListener {
	public final ActLoginNew login;

	public ForgotPasswordClickListener2(ActLoginNew login) {
		this.login = login;
	}

	@Override
    public void onClick(View view) {
		final ActLoginNew instance = login;
        // The text is passed on as typed, so an empty field sends an empty string.
        String cellphone = instance.cellphoneCad.getText().toString();
        Intent intent = new Intent(instance, ActForgotPassword.class);
        intent.putExtra("validate", cellphone);
        instance.startActivity(intent);
	}
}
