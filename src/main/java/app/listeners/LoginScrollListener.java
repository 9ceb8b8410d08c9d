/*
 * Acts as the login scroll view's modification listener and only keeps a reference to the login
 * screen.
 */
package app.listeners;

import br.com.telletec.taxion.model.ClsCustomScrollView;
import br.com.telletec.taxion.ui.ActLogin;

public final class LoginScrollListener implements ClsCustomScrollView.ModificationListener {

	public final ActLogin login;

    public LoginScrollListener(ActLogin actLogin) {
		this.login = actLogin;
    }
}
