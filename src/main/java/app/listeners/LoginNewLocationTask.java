/*
 * Runnable that starts a login from the screen's input through the user controller, passing null
 * and the screen's activity result helper.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLoginNew;

public final class LoginNewLocationTask implements Runnable
{
    public final ActLoginNew loginNew;

    public LoginNewLocationTask(ActLoginNew loginNew)
    {
        this.loginNew = loginNew;
    }

    public void run()
    {
        loginNew.userController.loginFromInput(null, loginNew.activityResultHelper);
    }
}
