/*
 * Result callback for the login screen. An onUpdate with status 1 dismisses the screen's dialog.
 * onChange closes the screen with its status, except status 2, which only prints a line to
 * standard output. All other callbacks do nothing.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLogin;

import app.model.ResultCallback;

public final class LoginCallback implements ResultCallback
{
    public final ActLogin login;

    public LoginCallback(ActLogin login)
    {
        this.login = login;
    }

    public void onUpdate(int status, Object data)
    {
        if (status == 1)
        {
            login.dialog.dismiss();
        }
    }

    @Override
    public void onResult(int arg0, Object arg1)
    {
        
    }

    @Override
    public void onDetails(Object arg0, Object arg1, Object arg2, String arg3)
    {
        
    }

    @Override
    public void onChange(int status, Object data)
    {
    	if (status == 2)
    	{
    		System.out.println("erro");
    	}
    	else
    	{
       		login.closeWithResult(status);
    	}
    }

    @Override
    public void onError(int arg0)
    {
    	
    }

    @Override
    public void onStatus(int arg0)
    {
        
    }
}
