/*
 * Shows one past ride so the user can rate it, with two buttons wired to rating listeners.
 * onCreate finds the views and attaches click listeners. It then either reads the ride and mode
 * from the launching intent and creates a new ActionController, or restores the ride, mode,
 * controller, session and any open SuspensionDialog from the saved bundle. Finally it calls
 * bindRide, which fills the labels and rating bar from the ride, or shows a message and closes the
 * screen when there is no ride. finishWithResult maps its argument to a result code and slides the
 * screen out to the right.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import app.listeners.RatingSubmitClickListener;
import app.listeners.RatingClickListener;
import app.listeners.RatingCallbacks;
import app.listeners.SuspensionDialog;
import app.listeners.NoOpDialogListener2;
import app.net.AppUtils;
import app.login.ActionController;
import app.model.Ride2;
import app.model.Session;
import app.model.TaskState;

public class ActRating extends AppCompatActivity {
    public ImageView rideIcon;
    public TextView dateLabel;
    public TextView originLabel;
    public TextView destinationLabel;
    public RatingBar ratingBar;
    public EditText observationField;
    public Button questionButton;
    public Button ratingButton;
    /**
     * Comes from the intent extra "his" or from saved state under the same key. A null value makes
     * bindRide close the activity.
     */
    public Ride2 rideHistory;
    public ActionController dispatchController;
    public SuspensionDialog dialogHelper;
    public static final int NO_VALUE = 0;
    /**
     * Comes from the intent extra "mode", with 0 as the default. A value of 1 relabels the
     * question button as cancel.
     */
    public int mode;

    public final void bindRide() {
        if (this.rideHistory != null) {
            // A type of "S" picks the scheduled-ride icon; null or any other type uses the plain
            // history icon.
            if (this.rideHistory.type != null && this.rideHistory.type.equals("S"))
                this.rideIcon.setImageResource(R.drawable.ic_ride_scheduled_history);
            else
                this.rideIcon.setImageResource(R.drawable.ic_ride_history);
            this.dateLabel.setText(this.rideHistory.date);
            // The origin is formatted as street, number, then neighborhood. For example, street
            // "Main", number 10 and neighborhood "Centro" give "Main, 10 - Centro".
            this.originLabel.setText(this.rideHistory.street + ", " + this.rideHistory.number + " - " + this.rideHistory.neighborhood);
            this.destinationLabel.setText(this.rideHistory.destination);
            this.ratingBar.setRating(this.rideHistory.rating);
        } else {
            Toast.makeText(this, this.getString(R.string.lbl_msg_rating), Toast.LENGTH_SHORT).show();
            // With no ride, the screen closes with RESULT_CANCELED, and the mode check below still
            // runs afterwards.
            finishWithResult(1);
        }
        if (this.mode == 1)
            this.questionButton.setText(this.getString(R.string.lbl_cancel));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        AppUtils.updateLocale();
        this.setContentView(R.layout.lyt_sus_rating);
        try {
            this.rideIcon = (ImageView) findViewById(R.id.ivRide);
            this.dateLabel = (TextView) findViewById(R.id.txtDate);
            this.originLabel = (TextView) findViewById(R.id.txtOrigin);
            this.destinationLabel = (TextView) findViewById(R.id.txtDestination);
            this.ratingBar = (RatingBar) findViewById(R.id.rtbRating);
            this.observationField = (EditText) findViewById(R.id.txtObs);
            this.ratingButton = (Button) findViewById(R.id.btnRating);
            this.questionButton = (Button) findViewById(R.id.btnQuestionAfter);
        } catch (Exception err) {
        }
        // Listener errors are swallowed, like the lookup errors above, so a view that is not found
        // stays null.
        try {
            this.ratingButton.setOnClickListener(new RatingSubmitClickListener(this));
            this.questionButton.setOnClickListener(new RatingClickListener(this));
        } catch (Exception err) {
        }
        this.dialogHelper = new SuspensionDialog(this, this);
        try {
            if (savedInstanceState == null) {
                Intent intent = this.getIntent();
                this.rideHistory = (Ride2) intent.getSerializableExtra("his");
                this.mode = intent.getIntExtra("mode", 0);
                this.dispatchController = new ActionController(this);
            } else {
                Session newState = (Session) savedInstanceState.getSerializable("appStatus");
                TaskState mainDialogState = (TaskState) savedInstanceState.getSerializable("dialogMain");
                TaskState dialogState = (TaskState) savedInstanceState.getSerializable("dialog");
                // A dialog that was showing is dismissed for mode 3. Otherwise it is rebuilt and
                // shown with its saved priority, active and loading values.
                if (mainDialogState != null && mainDialogState.enabled) {
                    if (mainDialogState.mode == 3)
                        this.dialogHelper.dismiss();
                    else {
                        this.dialogHelper = new SuspensionDialog(this, this);
                        this.dialogHelper.showWithIcon(mainDialogState.priority, mainDialogState.active, mainDialogState.loading);
                        this.dialogHelper.setState(mainDialogState);
                    }
                }
                this.dispatchController = (ActionController) savedInstanceState.getSerializable("ctrDisp");
                // The deserialized controller is reattached to this activity together with its
                // saved dialog state.
                this.dispatchController.attach(this, this, dialogState);
                // The saved session replaces the shared one only if none is set or the saved copy
                // has a newer lastUpdate.
                if(App.appState == null || newState.lastUpdate > App.appState.lastUpdate)
                    App.setAppStatus(newState);
                this.rideHistory = (Ride2) savedInstanceState.getSerializable("his");
                this.mode = savedInstanceState.getInt("mode");
            }
            this.bindRide();
        } catch (Exception err) {
            Log.e("ActRating", "restoreActivity: " + err.getMessage());
        }
        this.dialogHelper.addListener(new NoOpDialogListener2());
        // Listeners are added after both branches, so a restored controller also gets a fresh
        // RatingCallbacks.
        this.dispatchController.addListener(new RatingCallbacks(this));
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys match the ones onCreate reads back when restoring.
        savedInstanceState.putSerializable("appStatus", App.appState);
        savedInstanceState.putSerializable("dialogMain", this.dialogHelper.state);
        savedInstanceState.putSerializable("dialog", this.dispatchController.currentDialogState());
        savedInstanceState.putSerializable("ctrDisp", this.dispatchController);
        savedInstanceState.putSerializable("his", this.rideHistory);
        savedInstanceState.putInt("mode", this.mode);
    }

    /**
     * Example: an argument of 0 gives RESULT_OK and 1 gives RESULT_CANCELED, as bindRide uses when
     * there is no ride.
     */
    public final void finishWithResult(int type) {
        int result;
        if (type == NO_VALUE)
            result = RESULT_OK;
        else
            result = RESULT_CANCELED;
        this.setResult(result);
        this.finish();
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is closed through dismissQuietly when the activity is
        // destroyed.
        if (this.dialogHelper != null && this.dialogHelper.isShowing())
            this.dialogHelper.dismissQuietly();
    }
}
