/*
 * Lets the user fill in values for the required fields in App.appState.settings.labels and returns
 * them in the "campoObrig" extra. That extra holds "code=value" pairs joined by "|". On a fresh
 * start the list is the shared settings list itself, and incoming values are copied onto it by
 * position; on restore the list and raw string come back from the bundle. Confirming reads its
 * items from the adapter, so the adapter must be assigned before then, while cancelling clears
 * every label's value.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import java.util.ArrayList;

import adapters.RequiredFieldsAdapter;
import app.listeners.EmptyItemClickListener2;
import app.listeners.LoadRestrictionsRunnable;
import app.listeners.RequiredFieldsClickListener;
import app.listeners.RequiredFieldsListener;
import app.listeners.SuspensionDialog;
import app.model.ItemLabel;
import app.model.Session;
import app.model.TaskState;
import app.net.AppUtils;

public class ActRequiredFields extends AppCompatActivity {
    public ArrayList<ItemLabel> requiredFields;
    public ListView listView;
    public Button confirmButton;

    public RequiredFieldsAdapter adapter;

    public SuspensionDialog dialog;
    public final String tag = "ActRequiredFields";

    public String requiredFieldsData;

    /**
     * For example, items with code 3 holding "ABC" and code 7 holding "" build "|3=ABC|7=".
     * Cutting the leading bar gives "3=ABC|7=", and with no items the extra is "".
     */
    public final void finishWithResult(boolean resultOk) {

        if (resultOk) {
            Intent returnIntent = new Intent();
            Bundle b = new Bundle();
            String campoObrig = "";
            StringBuilder result = new StringBuilder();

            for (int i = 0; i < adapter.getCount(); i++) {
                ItemLabel item = (ItemLabel) adapter.getItem(i);
                result.append("|" + item.code + "=" + item.extra);
            }

            if (!result.toString().equals(""))
                campoObrig = result.toString().substring(1);

            b.putString("campoObrig", campoObrig);
            returnIntent.putExtras(b);
            setResult(RESULT_OK, returnIntent);

        } else {
            // Cancelling blanks extra on every label in the shared settings list, discarding
            // values entered during this visit.
            for (int i = 0; i < App.appState.settings.labels.size(); i++) {
                App.appState.settings.labels.get(i).extra = "";
            }
            setResult(RESULT_CANCELED);
        }

        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        AppUtils.updateLocale();
        setContentView(R.layout.lyt_act_required_fields);
        getSupportActionBar().setTitle(R.string.lbl_required_fields);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        try {
            this.confirmButton = (Button)findViewById(R.id.btnConfirm);
            this.listView = (ListView)findViewById(R.id.lvList);

        } catch (Exception e) {
        }
        try {
            listView.setTextFilterEnabled(true);
            listView.setCacheColorHint(0);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener(new EmptyItemClickListener2());
            confirmButton.setOnClickListener(new RequiredFieldsClickListener(this));
        } catch (Exception e2) {
        }
        this.dialog = new SuspensionDialog(this, this);

        if (savedInstanceState == null) {

            Intent intent = getIntent();
            requiredFieldsData = intent.getStringExtra("campoObrig");
            // This is the same list object held in the settings, so edits to its items change
            // App.appState directly.
            this.requiredFields = App.appState.settings.labels;

            // When "alert" is true, a timed alert shows msg_solicitation_18.
            if (intent.getBooleanExtra("alert", false)) {
                this.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                this.dialog.finishWithResult(getString(R.string.msg_solicitation_18), -1, 3000, null);
            }

        } else {
            App.setAppStatus((Session)savedInstanceState.getSerializable("appStatus"));

            TaskState taskState = (TaskState)savedInstanceState.getSerializable("dialogMain");

            if (taskState != null && taskState.enabled) {
                if (taskState.mode == 3) {
                    dialog.dismiss();
                } else {
                    this.dialog = new SuspensionDialog(this,this);
                    dialog.showWithIcon(taskState.priority, taskState.active, taskState.loading);
                    dialog.setState(taskState);
                }
            }

            this.requiredFields = (ArrayList<ItemLabel>) savedInstanceState.getSerializable("rest");
            this.requiredFieldsData = savedInstanceState.getString("campoObrig");
        }

        // Incoming values are applied only on a fresh start, because a restored list already holds
        // them. The string must be non-null and have at least as many "|" entries as there are
        // fields. Entry i fills field i only when its code equals that field's code, so "3=ABC|7="
        // sets field 0 to "ABC" when its code is 3.
        if (savedInstanceState == null && !requiredFieldsData.equals("")) {
            String[] campos = requiredFieldsData.toString().split("\\|");

            for (int i = 0; i < requiredFields.size(); i++) {
                // An entry with nothing after "=" keeps an empty second element, so item[1] is "".
                String[] item = campos[i].toString().split("=", -1);

                if (requiredFields.get(i).code == Integer.parseInt(item[0])) {
                    requiredFields.get(i).extra = item[1];
                }
            }
        }

        // This runs only after the list and its values are ready.
        runOnUiThread(new LoadRestrictionsRunnable(this));

        dialog.addListener(new RequiredFieldsListener(this));
    }

    @Override
    public final void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        b.putSerializable("dialogMain", dialog.state);
        b.putSerializable("appStatus", App.appState);
        // onCreate reads these keys back on restore.
        b.putSerializable("rest", this.requiredFields);
        b.putString("campoObrig", requiredFieldsData);
    }

    @Override
    public final void onDestroy() {

        if ((this.dialog != null) && (dialog.isShowing())) {
            this.dialog.dismissQuietly();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finishWithResult(false);
        return false;
    }
}
