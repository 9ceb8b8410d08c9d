/*
 * Account callback for the splash screen that handles config loading, SMS confirmation, logout,
 * version checks and account errors to choose the next screen. The activity's authorization flag
 * is shared with SplashMonitor. When the flag is 2, a finished load opens dispatch, main or login,
 * and the flag is then set to 1. settings.completed picks login versus the rest, and timeout 2
 * picks dispatch over main.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;

import app.model.AccountCallback;

public final class SplashListener implements AccountCallback
{
    public final ActSplashNew activity;

    public SplashListener(ActSplashNew activity)
    {
        this.activity = activity;
    }

    public void onTask(AccountAction action, Object data)
    {
        if (action == AccountAction.LOAD_CONFIG)
        {
            // For this action, data must be an Integer, since it is unboxed to int.
            final int status = (int)data;
            // Status 1 on a first run sets all six demo flags to "1". Status 0 shows the
            // connection error dialog and stops without navigating.
            if (status == 1 && !App.appState.settings.demoShown)
            {
                activity.authController.putPref("demoMain", "1");
                activity.authController.putPref("demoEdit", "1");
                activity.authController.putPref("demoFav", "1");
                activity.authController.putPref("demoSolicitation", "1");
                activity.authController.putPref("demoDispatch", "1");
                activity.authController.putPref("demoLogin", "1");
            }
            else if (status == 0)
            {
                activity.runOnUiThread(new ConnectionErrorDialogTask(activity));
                return;
            }
            if (activity.authorization == 2)
            {
                if (App.appState.settings.completed)
                {
                    if (App.appState.timeout == 2)
                        activity.openDispatch();
                    else
                        activity.openMain();
                }
                else
                {
                    activity.openLogin();
                }
            }
            activity.authorization = 1;
            return;
        }
        else if (action == AccountAction.CONFIRM_SMS)
        {
            // CONFIRM_SMS clears local data and then falls through to openMain, as the logout
            // action does.
            activity.userController.clearLocalData();
        }
        else if (action == AccountAction.LOGOUT_FACEBOOK)
        {
            // continues with openMain() below
        }
        else if (action == AccountAction.NEW_VERSION_APP)
        {
            final int type = (int)data;
            // Type 1 shows an info dialog with exit and update actions, both under id 15. Type 2
            // only sets newVersion to 1. No type navigates.
            if (type == 1)
            {
                activity.dialog.showWithIcon(R.drawable.ic_info, false, false);
                activity.dialog.setInfoText(activity.getString(R.string.msg_version_expired));
                activity.dialog.showPrimaryAction(15, activity.getString(R.string.lbl_exit));
                activity.dialog.showSecondaryAction(15, activity.getString(R.string.lbl_update));
                return;
            }
            else if (type == 2)
            {
                activity.newVersion = 1;
                return;
            }
            return;
        }
        else
        {
            return;
        }
        activity.openMain();
    }

    public void onAccountError(AccountResult result, AccountScreen screen, String message)
    {
        // Result 0 with screen 0 stores the message as pendency and starts dispatch when timeout
        // is 2, otherwise normal startup. Screen 19 shows the connection error. Results 2 and 3
        // clear local data and restart the splash.
        switch (result.ordinal())
        {
            case 0:
                switch (screen.ordinal())
                {
                    case 0:
                        activity.pendency = message;
                        if (App.appState.timeout == 2)
                        {
                            // The history token is copied before the runnable is posted, so the
                            // dispatch controller has it when dispatch starts on the UI thread.
                            activity.dispatchController.token = App.appState.history.token;
                            activity.runOnUiThread(new DispatchStartRunnable(activity));
                            break;
                        }
                        activity.runOnUiThread(new SplashStartupRunnable(activity));
                        break;
                    case 19:
                        activity.runOnUiThread(new ConnectionErrorDialogTask(activity));
                        break;
                }
                return;
            case 2:
            case 3:
                activity.userController.clearLocalData();
                activity.startSplash();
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
