/*
 * Hosts a business search screen. onCreate binds the views and gives each button and list row its
 * own listener object. It then either runs a search at once with the text passed in the intent, or
 * schedules a start task after 500 ms. Results come back through the ActionController listener,
 * and showBusinesses puts them in the list through a new BusinessSearchAdapter. On recreation, the
 * session, coordinates, dialog state, controller and last result list are read back from the
 * bundle under the keys onSaveInstanceState writes. A picked business leaves through returnResult
 * with RESULT_OK, while the up arrow closes with RESULT_CANCELED.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.util.ClsResponsiveButton;

import app.listeners.BusinessClickListener;
import app.listeners.BusinessSearchTask;
import app.listeners.SearchBusinessClickListener;
import app.listeners.SearchBusinessClickListener2;
import app.listeners.SearchBusinessClickListener3;
import app.listeners.SearchBusinessCloseClickListener;
import app.listeners.SearchBusinessDialogListener;
import app.listeners.SearchBusinessItemClickListener;
import app.listeners.SearchBusinessSubmitListener;
import app.listeners.SearchBusinessTask;
import app.listeners.SearchResultsListener;
import app.listeners.SuspensionDialog;
import app.login.ActionController;
import app.model.FormData;
import app.model.Session;
import app.model.TaskState;
import app.net.AppUtils;
import adapters.BusinessSearchAdapter;

import java.util.ArrayList;
import java.util.Timer;

public class ActSearchBusiness extends AppCompatActivity {

    // Parts
    public ImageButton searchButton;
	public ImageButton searchButton2;
	public ImageButton searchButton3;
    public ImageButton closeButton2;
    public ImageButton closeButton3;
	public EditText searchField;
    public EditText searchField2;
    public EditText searchField3;
    public TextView  infoLabel;
	public ListView listView;
    public ClsResponsiveButton finalizeButton;
    /**
     * Shared modal dialog. The restore path may replace it with a fresh instance, and
     * showReasonDialog reuses whichever instance is current.
     */
    public SuspensionDialog messageDialog;

    // Data
    public ActionController controller;
    /**
     * Last list given to showBusinesses, saved under "sea" so a recreated screen shows the same
     * results without searching again; it may be null, in which case no adapter is set.
     */
    public ArrayList<FormData> businesses;
    /**
     * Coordinates are kept as the raw strings from the "lat" and "lng" extras and carried across
     * recreation under the same keys.
     */
    public String latitude;
    public String longitude;

    public BusinessSearchAdapter adapter;

    //		===========================================================================================================
    //		Activity Life Cycle
    //		===========================================================================================================
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry animation pair; both exit paths play the slide_right pair instead.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        // Runs before setContentView, so anything it changes applies to the layout inflated next.
        AppUtils.updateLocale();
        setContentView(R.layout.lyt_act_search_business);

        // The up arrow enabled here leads to onSupportNavigateUp.
        getSupportActionBar().setTitle(R.string.lbl_hint_consulting_company);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // If one lookup throws, the fields after it stay null, and the listener block below then
        // stops at the first null control.
        try {

            // Resolve references to views
            infoLabel = (TextView) findViewById(R.id.lblInfo);
            searchButton = (ImageButton) findViewById(R.id.imgSearch);
            searchButton2 = (ImageButton) findViewById(R.id.imgSearch2);
            searchButton3 = (ImageButton) findViewById(R.id.imgSearch3);
            closeButton2 = (ImageButton) findViewById(R.id.imgClose2);
            closeButton3 = (ImageButton) findViewById(R.id.imgClose3);
            searchField = (EditText) findViewById(R.id.txtSearch);
            searchField2 = (EditText) findViewById(R.id.txtSearch2);
            searchField3 = (EditText) findViewById(R.id.txtSearch3);
            finalizeButton = (ClsResponsiveButton) findViewById(R.id.btnFinalize);
            listView = (ListView) findViewById(R.id.lvBusiness);

        } catch (Exception e) {
            Log.e("", e.getMessage());

        } // end try

        try {

            // Each control gets its own listener object constructed with this activity.
            searchButton.setOnClickListener(new SearchBusinessClickListener2(this));
            searchButton2.setOnClickListener(new SearchBusinessSubmitListener(this));
            searchButton3.setOnClickListener(new SearchBusinessClickListener3(this));
            closeButton2.setOnClickListener(new SearchBusinessCloseClickListener(this));
            closeButton3.setOnClickListener(new SearchBusinessClickListener(this));
            // Text filtering is enabled on the list, and a transparent cache hint draws rows over
            // the layout's own background.
            listView.setTextFilterEnabled(true);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setOnItemClickListener(new SearchBusinessItemClickListener(this));
            finalizeButton.setOnClickListener(new BusinessClickListener(this));

        } catch (Exception e) {

        } // end try

        // Created before the saved-state branch because the restore path may dismiss it, and the
        // dialog listener is later added to whichever instance ends up in the field.
        messageDialog = new SuspensionDialog(ActSearchBusiness.this, ActSearchBusiness.this);

        // Check for saved state
        if (savedInstanceState == null) {

            // A fresh ActionController is made only on first launch; on recreation the serialized one
            // is restored instead.
            controller = new ActionController(this);

            // Get search string from intent
            Intent intent = getIntent();
            // getExtras() and the "search" extra must both be present. An empty string takes the
            // delayed path below instead of searching.
            String search = intent.getExtras().getString("search");
            this.latitude = intent.getExtras().getString("lat");
            this.longitude = intent.getExtras().getString("lng");

            // Check for given search string
            if (!search.equals("")) {
                this.searchField.setText(search);

                // The request is read back from the field after setText, so the task gets exactly
                // the text the field holds.
                String request = searchField.getText().toString();

                SearchBusinessTask cmd = new SearchBusinessTask(this, request);
                // onCreate already runs on the UI thread, so runOnUiThread executes the task
                // immediately.
                runOnUiThread(cmd);

            } else {
                // With no search text, BusinessSearchTask runs once after 500 ms on the Timer's
                // own thread.
                Timer timer = new Timer();
                timer.schedule(new BusinessSearchTask(this), 500);

            } // end if

        } else {

            // Restore app data
            App.setAppStatus((Session) savedInstanceState.getSerializable("appStatus"));
            this.latitude = savedInstanceState.getString("lat");
            this.longitude = savedInstanceState.getString("lng");

            // Unpack data freed from views
            TaskState dialog = (TaskState) savedInstanceState.getSerializable("dialogMain");

            // Check for saved dialog
            if ((dialog != null) && dialog.enabled) {

                // Check numeric state for dialog hiding
                if (dialog.mode == 3) {
                    // Mode 3 is the hiding state, so the freshly built dialog is dismissed rather
                    // than shown again.
                    messageDialog.dismiss();

                } else {
                    // Recover dialog recreation (onCreate) info
                    messageDialog = new SuspensionDialog(ActSearchBusiness.this, ActSearchBusiness.this);
                    // The dialog is shown first with the saved icon flags, and setState then
                    // copies the rest of the saved state over it.
                    messageDialog.showWithIcon(dialog.priority, dialog.active, dialog.loading);

                    // Replicate freed state
                    messageDialog.setState(dialog);

                } // end if

            } // end if

            // Unpack data using accessor
            controller = (ActionController) savedInstanceState.getSerializable("ctrDisp");
            // attach binds the deserialized controller to this activity with the dialog state
            // saved under "dialog". This happens before its listener is added at the end of
            // onCreate.
            controller.attach(this, this, (TaskState) savedInstanceState.getSerializable("dialog"));

            // The level is 1 when searchField2 carries a tag and 0 otherwise. A null "sea" list
            // leaves the list view without an adapter.
            showBusinesses(searchField2.getTag() == null ? 0 : 1, (ArrayList) savedInstanceState.getSerializable("sea"));

        } // end if

        // Add dialog-related listeners
        messageDialog.addListener(new SearchBusinessDialogListener(this));
        // Registered on both branches, so results from a new or a restored controller reach
        // SearchResultsListener.
        controller.addListener(new SearchResultsListener(this));

    }

    /**
     * Frees application data from views prior to process setback/stop
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Store data
        outState.putSerializable("appStatus", App.appState);
        // The dialog state and the controller's own dialog state are stored separately, matching
        // the "dialogMain" and "dialog" reads in onCreate.
        outState.putSerializable("dialogMain", messageDialog.state);
        outState.putSerializable("dialog", controller.currentDialogState());
        outState.putSerializable("ctrDisp",  controller);
        // The ArrayList serializes only if every FormData in it is Serializable.
        outState.putSerializable("sea",  businesses);
        outState.putString("lat", latitude);
        outState.putString("lng", longitude);

    }

    @Override
    public void onDestroy() {

        // Modal dialogs have to be dismissed
        if ((messageDialog != null) && messageDialog.isShowing()) {
            messageDialog.dismissQuietly();
        }

        super.onDestroy();

    }

    //		===========================================================================================================
    //		Helper Methods
    //		===========================================================================================================
    public void showBusinesses(int level, ArrayList<FormData> businesses) {

        // The field is set even when the argument is null, so a later save stores null and a
        // restored screen shows no list.
        this.businesses = businesses;

        if (this.businesses != null) {

            // A new adapter is built on every call rather than updating the old one, and level is
            // passed through unchanged.
            adapter = new BusinessSearchAdapter(level, getApplicationContext(), this.businesses);

            listView.setAdapter(adapter);

        } // end if

    }

    /**
     * Takes the activity as an argument so it can be called from outside it. The chosen FormData
     * goes back under "business" with RESULT_OK, and the exit animation is set right after finish.
     */
    public static void returnResult(ActSearchBusiness activity, FormData business) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("business", business);
        resultIntent.putExtras(bundle);
        activity.setResult(RESULT_OK, resultIntent);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

    }

    /**
     * Reuses the shared dialog: an empty input for the reason, a cancel action, and a finalize
     * action that carries the business.
     */
    public static void showReasonDialog(ActSearchBusiness activity, FormData business) {
        activity.messageDialog.showWithValue(activity.getString(R.string.msg_reason), "");
        activity.messageDialog.showPrimaryAction(2, activity.getString(R.string.lbl_cancel));
        activity.messageDialog.setButtonAction(activity.getString(R.string.lbl_finalize), 2, 2, business);

    }


        //		===========================================================================================================
    //		Callbacks
    //		===========================================================================================================

        /**
         * Calls back the activity that started this task, with appropriate results
         */

    @Override
    public boolean onSupportNavigateUp(){
        // Up navigation closes the screen itself with RESULT_CANCELED and no intent data, playing
        // the same exit animation as returnResult.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

        return false;
    }
}
