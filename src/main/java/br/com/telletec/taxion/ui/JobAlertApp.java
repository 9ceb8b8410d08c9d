/*
 * Background job that decides whether to post a reminder notification, based on the last recorded
 * app time and a configurable delay in seconds. Unless pushes are suppressed, it adds the delay to
 * lastApp and keeps only the resulting date. It fires once the clock reaches 08:00 on that day,
 * using the saved message or a default built from the app name. It then calls saveLastAppTime with
 * the delay and stops itself.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import app.model.NoticeData;
import app.net.AppUtils;

import br.com.telletec.taxion.gp.R;

import java.util.Date;

public class JobAlertApp extends JobIntentService
{
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    @Override
    public final void onHandleWork(Intent intent)
    {
        int alertDefault = BdcAlertApp.defaultValue;
        try
        {
            Log.i("BdcAlertApp", "BdcAlertApp");

            if (!App.pushSuppressed)
            {

                long nowTime = new Date().getTime();

                int delay = (Integer) AppUtils.getPreference("timePush", 1, "604800");

                long lastApp = (Long) AppUtils.getPreference("lastApp", 4, "0");

                // A delay of 0 falls back to one week
                int pushDelay = delay == 0 ? 604800 : delay;

                // Example: lastApp on a Monday at 15:00 plus 604800 s lands on the next Monday;
                // the check time is that date at 08:00, so the hour of lastApp is dropped.
                String dateLocal = AppUtils.formatDate(new Date(lastApp + pushDelay * 1000), "dd/MM/yyyy");

                Date finalDate = AppUtils.parseDate(dateLocal.concat(" 08:00"), "dd/MM/yyyy HH:mm");

                if (nowTime >= finalDate.getTime())
                {
                    String temp = (String) AppUtils.getPreference("messagePush", 0, "");

                    temp = temp.equals("") ? App.instance.getString(R.string.app_name).concat(" está sentindo sua falta!") : temp;

                    AppUtils.showCallNotification(new NoticeData(temp));

                    Log.i("BdcAlertApp", "OK");
                }

                // Runs whether or not a notification was shown, and gets the raw delay, which may
                // be 0.
                AppUtils.saveLastAppTime(delay);
            }
        }
        catch (Exception e)
        {
            Log.i("BdcAlertApp", "ERROR: " + e.getMessage());
        }

        stopSelf();
    }
}
