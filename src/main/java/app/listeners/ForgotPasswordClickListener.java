/*
 * Opens the forgot-password screen from the login screen and passes the text typed in the ID box
 * as the "validate" extra.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActForgotPassword;
import br.com.telletec.taxion.ui.ActLogin;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final ActLogin login;

    public ForgotPasswordClickListener(ActLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        String username = this.login.txtID.getText().toString();
        Intent intent = new Intent(this.login, ActForgotPassword.class);
        // An empty ID box still sends an empty string, never null, since the text comes from
        // toString.
        intent.putExtra("validate", username);
        this.login.startActivity(intent);
    }
}
