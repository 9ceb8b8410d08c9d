/*
 * Shows the about layout and keeps a SuspensionDialog alive across recreation. The dialog's
 * TaskState is saved under "dialogMain". When that state is restored with enabled set, mode 3
 * dismisses the dialog, and any other mode rebuilds it and shows it again with the saved priority,
 * active and loading values.
 */
package br.com.telletec.taxion.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import app.listeners.NoOpDialogListener;
import app.listeners.SuspensionDialog;
import app.model.TaskState;
import app.net.AppUtils;

public class ActAbout extends AppCompatActivity {

    public SuspensionDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        AppUtils.updateLocale();
        setContentView(R.layout.lyt_sus_about);
        dialog = new SuspensionDialog(this, this);
        if (savedInstanceState != null) {
            // Any failure while reading or reapplying the saved state is ignored, leaving the
            // dialog created just above.
            try {
                TaskState state = (TaskState) savedInstanceState.getSerializable("dialogMain");
                if (state != null) {
                    if (state.enabled) {
                        if (state.mode == 3) {
                            dialog.dismiss();
                        } else {
                            dialog = new SuspensionDialog(this, this);
                            dialog.showWithIcon(state.priority, state.active, state.loading);
                            dialog.setState(state);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Added after any restore, so the listener lands on whichever dialog instance is current.
        dialog.addListener(new NoOpDialogListener());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("dialogMain", dialog.state);
    }
}
