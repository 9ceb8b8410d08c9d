/*
 * Handles button callbacks from the login screen's message dialog. Only onResult and onUpdate act;
 * the other four ResultCallback methods ignore their calls. Every handled code first dismisses the
 * dialog, and unlisted codes leave it open.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActLoginNew;

import app.model.ResultCallback;
import app.net.AppUtils;

public final class LoginDialogListener implements ResultCallback
{
    public final ActLoginNew activity;

    public LoginDialogListener(ActLoginNew activity2)
    {
        activity = activity2;
    }

    @Override
    public final void onResult(int action, Object extra)
    {
        ActLoginNew activity3 = activity;

        switch (action)
        {
            // Code 1 closes the login screen with result 0 and a slide-right transition;
            // overridePendingTransition comes right after finish so that the exit uses these
            // animations.
            case 1:
                activity3.messageDialog.dismiss();
                activity3.setResult(0);
                activity3.finish();
                activity3.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;

            // Codes 4 and 15 end the whole process after finishing the activity, so nothing else
            // in the app keeps running.
            case 4:
                activity3.messageDialog.dismiss();
                activity3.finish();
                System.exit(0);
                break;

            case 15:
                activity3.messageDialog.dismiss();
                activity3.finish();
                System.exit(0);
                break;

            default:
                break;
        }

    }

    @Override
    public final void onDetails(Object province, Object city, Object area, String zipCode)
    {
    }

    @Override
    public final void onUpdate(int action, Object extra)
    {
        ActLoginNew activity3 = activity;

        switch (action)
        {
            case 1:
            case 2:
            case 4:
                activity3.messageDialog.dismiss();
                break;

            // Code 15 here opens the store listing before ending the process, whereas codes 1, 2
            // and 4 only close the dialog.
            case 15:
                activity3.messageDialog.dismiss();
                AppUtils.openPlayStore();
                activity3.finish();
                System.exit(0);
                break;

            default:
                break;
        }

    }

    @Override
    public final void onChange(int action, Object extra)
    {
    }

    @Override
    public final void onError(int errorCode)
    {
    }

    @Override
    public final void onStatus(int statusCode)
    {
    }
}
