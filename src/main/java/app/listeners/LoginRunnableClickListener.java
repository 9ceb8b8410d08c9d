/*
 * Runs LoginRunnable2 for the login screen on the UI thread when the view is clicked.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActLogin;

/**
 * Executa LoginRunnable2 na thread principal.
 */
public final class LoginRunnableClickListener implements View.OnClickListener {
    public final ActLogin login;

    public LoginRunnableClickListener(ActLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // A new LoginRunnable2 is created on every click.
        Runnable r = new LoginRunnable2(login);
        login.runOnUiThread(r);
    }
}
