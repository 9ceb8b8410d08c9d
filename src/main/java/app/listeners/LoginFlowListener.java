/*
 * Account callback for the login screen that sends task results and account errors on to the next
 * step: account creation, password recovery, closing with success, or validation. Branches are
 * picked by enum ordinal, so reordering the enum constants changes which branch runs. Session and
 * refresh events are ignored.
 */
package app.listeners;

import android.content.Intent;

import br.com.telletec.taxion.ui.ActForgotPassword;
import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.ActValidation;

import app.model.AccountCallback;
import app.model.UserAccount;

public final class LoginFlowListener implements AccountCallback
{
    public final ActLogin login;

    public LoginFlowListener(ActLogin login)
    {
        this.login = login;
    }

    public void onTask(AccountAction action, Object data)
    {
        // Ordinal 5 opens account creation with the returned UserAccount, and ordinal 10 opens the
        // forgot-password screen with the phone under "validate". Null data skips both, and other
        // ordinals do nothing.
        switch (action.ordinal())
        {
            case 5:
                if (data != null)
                    ActLogin.openCreateAccount(login, (UserAccount)data);
                break;
            case 10:
                final String phone = (String)data;
                if (phone != null)
                {
                    Intent intent = new Intent(login, ActForgotPassword.class);
                    intent.putExtra("validate", phone);
                    login.startActivity(intent);
                }
                break;
        }
    }

    public void onAccountError(AccountResult result, AccountScreen screen, String message)
    {
        // Result ordinal 0 closes login with result 1. Ordinal 3 rebuilds the credentials from the
        // inputs and opens validation.
        switch (result.ordinal())
        {
            case 0:
                login.closeWithResult(1);
                break;
            case 3:
                final UserAccount user = new UserAccount();
                if (!login.txtID.getText().toString().contains("@"))
                {
                    user.email = "";
                    user.cellphone = login.txtID.getText().toString();
                }
                else
                    user.email = login.txtID.getText().toString();
                user.password = login.txtPassword.getText().toString();
                Intent intent = new Intent(login, ActValidation.class);
                intent.putExtra("email", user.getEmail());
                intent.putExtra("cellphone", user.getCellphone());
                intent.putExtra("password", user.password);
                intent.putExtra("screen", 0);
                // Validation is started for a result under request code 210, with screen 0 passed
                // as an extra.
                login.startActivityForResult(intent, 210);
                break;
        }
    }

    public void onSession(SessionResult result)
    {
        
    }

    public void onRefresh()
    {
        
    }
}
