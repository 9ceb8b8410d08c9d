/*
 * Opens the date and time picker for a solicitation, unless the app settings lock the date and
 * time, in which case a click does nothing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public final class DateTimeClickListener implements View.OnClickListener
{
    public final ActSolicitation activity;

    public DateTimeClickListener(ActSolicitation activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (!App.appState.settings.dateTimeLocked
        )
        {
            ActSolicitation activity = this.activity;

            Intent intent = new Intent(activity, ActDateTimePicker.class);
            intent.setFlags(android.R.id.background);
            // The text currently shown as the scheduled time is passed to the picker; the choice
            // comes back through onActivityResult under request code 102.
            intent.putExtra("dateTime", activity.txtScheduled.getText().toString());
            activity.startActivityForResult(intent, 102);
        }
    }
}
