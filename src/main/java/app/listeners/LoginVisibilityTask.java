/*
 * Sets the login screen's top bar to the visibility given at construction, for example
 * View.VISIBLE or View.GONE, when the task is run.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLogin;

public final class LoginVisibilityTask implements Runnable
{
    public final ActLogin login;
    public final int visibility;

    public void run()
    {
        login.lytTopBar.setVisibility(visibility);
    }

    public LoginVisibilityTask(ActLogin login, int visibility)
    {
        this.login = login;
        this.visibility = visibility;
    }
}
