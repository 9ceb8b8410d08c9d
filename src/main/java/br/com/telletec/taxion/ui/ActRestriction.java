/*
 * Shows the restriction options from App.appState.settings.stops as a selectable list, together
 * with a vehicle year and a driver rating. It always returns RESULT_OK. On a fresh start the
 * incoming "restricoes" extra, a ";"-separated list of order numbers, pre-selects items. On
 * leaving by back or up, finishWithResult returns the selected items' info joined by ";", their
 * labels as "*label" lines, the year and the rating.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import java.util.ArrayList;

import adapters.RestrictionAdapter;
import app.listeners.NoOpItemClickListener;
import app.listeners.RestrictionYearClickListener;
import app.login.Helper;
import app.model.Session;
import app.model.Waypoint;
import app.net.AppUtils;

public class ActRestriction extends AppCompatActivity {
    public ArrayList<Waypoint> restrictions;
    public RatingBar ratingBar;
    public TextView yearView;
    public ListView listView;

    public RestrictionAdapter adapter;
    public static final int DEFAULT_YEAR = 0;

    public final String tag = "ActRestriction";

    public String restrictionsData;

    /**
     * For example, selected items with info "2" and "5" and labels A and B give restricoes "2;5"
     * and detalhes "*A\n*B\n". When nothing is selected, both strings are empty.
     */
    public final void finishWithResult() {
        Intent returnIntent = new Intent();
        Bundle b = new Bundle();
        StringBuilder restrictions = new StringBuilder();
        StringBuilder details = new StringBuilder();

        for (int i = 0; i < adapter.getCount(); i++) {
            Waypoint item = (Waypoint) adapter.getItem(i);

            if (item.selected) {
                restrictions.append(";" + item.info);
                details.append("*" + item.label + "\n");
            }
        }

        if (!restrictions.toString().equals("")) {
            b.putString("restricoes", restrictions.toString().substring(1));
            b.putString("detalhes", details.toString());

        } else {
            b.putString("restricoes", "");
            b.putString("detalhes", "");
        }

        // A year that is empty or not numeric is sent as DEFAULT_YEAR, which is 0.
        b.putInt("year", AppUtils.isNumeric(this.yearView.getText().toString()) ? Integer.parseInt(this.yearView.getText().toString()) : DEFAULT_YEAR);
        // The rating is truncated to an int, so 3.5 is sent as 3.
        b.putInt("evaluation", (int)this.ratingBar.getRating());

        returnIntent.putExtras(b);
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        AppUtils.updateLocale();
        setContentView(R.layout.lyt_act_restriction);
        getSupportActionBar().setTitle(R.string.lbl_options);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        try {
            this.listView = (ListView)findViewById(R.id.lvRestriction);
            this.yearView = (TextView)findViewById(R.id.txtYearVehicle);
            this.ratingBar = (RatingBar)findViewById(R.id.rtbDriverEvaluation);

        } catch (Exception e) {
        }
        try {
            listView.setTextFilterEnabled(true);
            listView.setCacheColorHint(0);
            listView.setOnItemClickListener(new NoOpItemClickListener());
            yearView.setOnClickListener(new RestrictionYearClickListener(this));

        } catch (Exception e2) {
        }

        if (savedInstanceState == null) {

            Intent intent = getIntent();
            this.restrictionsData = intent.getExtras().getString("restricoes");

            // A year of 0 or less leaves the year field unchanged.
            if (intent.getExtras().getInt("year") > 0) {
                this.yearView.setText(String.valueOf(intent.getExtras().getInt("year")));
            }

            this.ratingBar.setRating((float)intent.getExtras().getInt("evaluation"));
            // This is the shared settings list, so the selected flags set below change
            // App.appState.
            this.restrictions = App.appState.settings.stops;

        } else {
            App.setAppStatus((Session)savedInstanceState.getSerializable("appStatus"));
            this.restrictions = (ArrayList<Waypoint>) savedInstanceState.getSerializable("rest");
            this.restrictionsData = savedInstanceState.getString("restricoes");
        }

        // The vehicle section is shown only when the settings mapType is positive.
        if (App.appState.settings.mapType > 0) {
            findViewById(R.id.lytVehicle).setVisibility(View.VISIBLE);
        }

        // Only on a fresh start, an item is selected when its order as text equals any entry in
        // the list, so "2;5" selects orders 2 and 5. Flags are set here but never cleared.
        if (savedInstanceState == null && restrictionsData != null && !this.restrictionsData.equals("")) {
            String[] campos = restrictionsData.toString().split(";");

            for (int i = 0; i < restrictions.size(); i++) {
                for (int j = 0; j < campos.length; j++) {
                    if (String.valueOf(restrictions.get(i).order).equals(campos[j])) {
                        restrictions.get(i).selected = true;
                        break;
                    }
                }
            }
        }
        // If building the adapter fails, the error is logged under the tag and onCreate continues.
        try {
            adapter = new RestrictionAdapter(getApplicationContext(), this.restrictions);
            listView.setAdapter(adapter);

        } catch (Exception e) {
            String msg = Helper.appendExceptionMessage(e, new StringBuilder("loadDataFavorite: "));
            Log.e(this.tag, msg);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        b.putSerializable("appStatus", App.appState);
        b.putSerializable("rest", this.restrictions);
        // onCreate reads these keys back on restore.
        b.putString("restricoes", restrictionsData);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key returns the current choices as an OK result, not a cancel, and is consumed.
        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation returns the choices the same way and then returns false.
        finishWithResult();
        return false;
    }
}
