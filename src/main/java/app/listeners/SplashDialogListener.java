/*
 * Routes the splash screen's dialog callbacks. onResult and onUpdate dismiss the dialog and act on
 * an action code, onChange retries on status 5, and onStatus, onDetails and onError do nothing.
 * Every retry checks the network before calling startSplash. Several paths finish the activity and
 * end the process with System.exit(0).
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.model.ResultCallback;
import app.net.AppUtils;
import br.com.telletec.taxion.ui.ActSplashNew;

public final class SplashDialogListener implements ResultCallback
{
    public final ActSplashNew activity;

    @Override
    public void onResult(int action, Object data)
    {
        // Actions 5 and 6 retry the splash, 8 opens location settings, 15 quits, and any other
        // action only closes the dialog.
        switch (action)
        {
            case 5:
            case 6:
                activity.dialog.dismiss();
                if (activity.checkNetwork())
                    activity.startSplash();
                break;
            case 8:
                activity.dialog.dismiss();
                // Uses request code 102, distinct from the 101 used for the network settings
                // screens in onUpdate.
                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 102);
                break;
            case 15:
                activity.dialog.dismiss();
                activity.finish();
                // finish alone would only close the activity; System.exit(0) also ends the
                // process.
                System.exit(0);
                break;
            default:
                activity.dialog.dismiss();
                break;
        }
    }

    @Override
    public void onStatus(int status)
    {

    }

    @Override
    public void onChange(int status, Object data)
    {
        // Any other status, or status 5 without network, is ignored.
        if (status == 5 && activity.checkNetwork())
            activity.startSplash();
    }

    @Override
    public void onUpdate(int action, Object data)
    {
        // The dialog is dismissed before the switch, so it closes for every action, including
        // unknown ones.
        activity.dialog.dismiss();

        switch (action)
        {
            case 2:
                // For action 2, data must be a String URL; it is opened with ACTION_VIEW before
                // the process exits.
                String url = (String) data;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                activity.finish();
                System.exit(0);

            case 6:
                // Tries the wireless settings screen first, in a new task. Only if starting it
                // throws does it open the general settings screen. Both use request code 101, and
                // a failure of the fallback is ignored.
                boolean canstart = false;

                try
                {
                    Intent intent_wifi = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    intent_wifi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivityForResult(intent_wifi, 101);

                    canstart = true;
                }
                catch (Exception err)
                {

                }

                if (!canstart)
                    try
                    {
                        activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 101);
                    }
                    catch (Exception err)
                    {

                    }
                break;
            case 8:
                // Action 8 retries the splash when the network is available and otherwise leaves
                // the screen as it is.
                if (activity.checkNetwork())
                    activity.startSplash();
                break;
            case 15:
                // Action 15 opens the store through AppUtils and then exits the process.
                AppUtils.openPlayStore();
                activity.finish();
                System.exit(0);
                break;
            default:
                // Any unlisted action exits the app.
                activity.finish();
                System.exit(0);
                break;
        }

    }

    @Override
    public void onDetails(Object first, Object second, Object third, String text)
    {

    }

    @Override
    public void onError(int action)
    {

    }

    public SplashDialogListener(ActSplashNew activity)
    {
        this.activity = activity;
    }
}
