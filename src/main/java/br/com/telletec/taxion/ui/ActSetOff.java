/*
 * Shows up to four discount options for a payment method received in the intent, plus an optional
 * close-value row, and returns the chosen values to the caller. onCreate binds the views and gives
 * each row its own listener object. It then loads the PaymentMethod from the intent or the saved
 * bundle and calls showOptions, which fills the rows from the method's discounts and details
 * lists. setOffValue and closeValue start as 0 and false, and returnResult sends them back with
 * the payment method. Touches outside the window are ignored and the back key is not passed on.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import app.listeners.SetOffCheckClickListener;
import app.listeners.SetOffClickListener;
import app.listeners.SetOffClickListener2;
import app.listeners.SetOffTagClickListener;
import app.listeners.SetOffToggleClickListener;
import app.model.MapSettings2;
import app.model.PaymentMethod;
import app.model.Session;
import app.net.AppUtils;

public class ActSetOff extends AppCompatActivity {

    // Parts
    public RelativeLayout setOff0Button;
    /**
     * One row per discount index from 0 to 3. showOptions stores each parsed percentage as the
     * row's tag and makes the row visible.
     */
    public RelativeLayout setOff1Button;
    public RelativeLayout setOff2Button;
    public RelativeLayout setOff3Button;
    public RelativeLayout closeValueButton;
    public CheckBox closeValueCheck;
    /**
     * Detail lines under the matching rows, shown only when the detail text for that index is
     * non-empty.
     */
    public TextView details0;
    public TextView details1;
    public TextView details2;
    public TextView details3;

    // Data
    public PaymentMethod paymentMethod;
    /**
     * Returned as they stand by returnResult under "setOff" and "closeValue".
     */
    public int setOffValue = 0;
    public boolean closeValue;

    //		===========================================================================================================
    //		Activity Life Cycle
    //		===========================================================================================================
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enters with the slide-up pair, but returnResult exits with the slide_right pair.
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);

        AppUtils.updateLocale();
        setContentView(R.layout.lyt_sus_set_off);
        // Touches outside the window don't finish it; the back key is handled separately in
        // onKeyDown.
        setFinishOnTouchOutside(false);

        // If one lookup throws, the views after it stay null, and the listener block then stops at
        // the first null row.
        try {

            // Resolve references to views
            setOff0Button = (RelativeLayout) findViewById(R.id.btnSetOff0);
            setOff1Button = (RelativeLayout) findViewById(R.id.btnSetOff1);
            setOff2Button = (RelativeLayout) findViewById(R.id.btnSetOff2);
            setOff3Button = (RelativeLayout) findViewById(R.id.btnSetOff3);
            closeValueCheck = (CheckBox) findViewById(R.id.chkCloseValue);
            closeValueButton = (RelativeLayout) findViewById(R.id.btnCloseValue);
            details0 = (TextView) findViewById(R.id.txtDetails0);
            details1 = (TextView) findViewById(R.id.txtDetails1);
            details2 = (TextView) findViewById(R.id.txtDetails2);
            details3 = (TextView) findViewById(R.id.txtDetails3);

        } catch (Exception e) {
        } // end try

        try {

            setOff0Button.setOnClickListener(new SetOffClickListener(this));
            setOff1Button.setOnClickListener(new SetOffTagClickListener(this));
            setOff2Button.setOnClickListener(new SetOffCheckClickListener(this));
            setOff3Button.setOnClickListener(new SetOffClickListener2(this));
            closeValueButton.setOnClickListener(new SetOffToggleClickListener(this));

        } catch (Exception e) {

        } // end try

        try {

            // Check for saved state
            if (savedInstanceState == null) {
                // The same "formaPGTONew" key is used for the intent extra, the saved bundle and
                // the result.
                paymentMethod = (PaymentMethod) getIntent().getSerializableExtra("formaPGTONew");

            } else {
                // Restore app data
                Session appStatus = (Session)savedInstanceState.getSerializable("appStatus");
                paymentMethod = (PaymentMethod) savedInstanceState.getSerializable("formaPGTONew");

                // Restore only when the saved status is newer
                if ((App.appState == null) || (appStatus.lastUpdate > App.appState.lastUpdate)) {
                    App.setAppStatus(appStatus);
                }

            } // end if

            // Runs on both branches. An exception from it, such as a discount that is not a
            // number, is caught and logged here.
            showOptions();

        } catch (Exception e) {
            Log.e("ActSetOff", "restoreActivity: " + e.getMessage());

        } // end try

    }

    /**
     * Frees application data from views prior to process setback/stop
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Store data
        outState.putSerializable("appStatus", App.appState);
        outState.putSerializable("formaPGTONew", paymentMethod);

    }

    //		===========================================================================================================
    //		Helper Methods
    //		===========================================================================================================
    public void showOptions() {

        // Walks the discounts list by index, and details must have at least as many entries. Only
        // indices 0 to 3 have a row, so any later entries are skipped.
        for (int ii = 0; ii < paymentMethod.discounts.size(); ii++) {
            if(ii == 0) {
                // Only the first option can appear as "no discount": a value of 0 gets style a and
                // hides the percentage text. Any other value gets style b and shows it, so "10" is
                // shown as 10%.
                if (Integer.parseInt(paymentMethod.discounts.get(ii)) == 0) {
                    setOff0Button.setBackgroundResource(R.drawable.sel_button_setoff_a);
                    setOff0Button.setTag(Integer.parseInt(paymentMethod.discounts.get(ii)));
                    ((TextView) findViewById(R.id.lblSetOff0)).setText("Sem\nDesconto");
                    findViewById(R.id.txtSetOff0).setVisibility(View.GONE);
                } else {
                    setOff0Button.setBackgroundResource(R.drawable.sel_button_setoff_b);
                    setOff0Button.setTag(Integer.parseInt(paymentMethod.discounts.get(ii)));
                    ((TextView) findViewById(R.id.lblSetOff0)).setText("Desconto");
                    ((TextView) findViewById(R.id.txtSetOff0)).setText(paymentMethod.discounts.get(ii) + "%");
                    findViewById(R.id.txtSetOff0).setVisibility(View.VISIBLE);
                }
                setOff0Button.setVisibility(View.VISIBLE);

                // An empty detail jumps to the next index and leaves the detail view as it was;
                // the row itself is already visible by then.
                if(paymentMethod.details.get(ii).equals("")){
                    continue;
                }else {
                    details0.setText(paymentMethod.details.get(ii));
                    details0.setVisibility(View.VISIBLE);
                }
            } else if(ii == 1) {
                // Rows 1 to 3 always use the discount style, even when their value is 0.
                setOff1Button.setBackgroundResource(R.drawable.sel_button_setoff_b);
                setOff1Button.setTag(Integer.parseInt(paymentMethod.discounts.get(ii)));
                ((TextView) findViewById(R.id.lblSetOff1)).setText("Desconto");
                findViewById(R.id.txtSetOff1).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txtSetOff1)).setText(paymentMethod.discounts.get(ii)+"%");
                // details1 is given its text before the empty check, but it is made visible only
                // when that text is non-empty.
                details1.setText(paymentMethod.details.get(ii));
                setOff1Button.setVisibility(View.VISIBLE);

                if(paymentMethod.details.get(ii).equals("")){
                    continue;
                }else {
                    details1.setText(paymentMethod.details.get(ii));
                    details1.setVisibility(View.VISIBLE);
                }
            } else if(ii == 2) {
                setOff2Button.setBackgroundResource(R.drawable.sel_button_setoff_b);
                setOff2Button.setTag(Integer.parseInt(paymentMethod.discounts.get(ii)));
                ((TextView)findViewById(R.id.lblSetOff2)).setText("Desconto");
                findViewById(R.id.txtSetOff2).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.txtSetOff2)).setText(paymentMethod.discounts.get(ii)+"%");

                details2.setText(paymentMethod.details.get(ii));
                setOff2Button.setVisibility(View.VISIBLE);

                if(paymentMethod.details.get(ii).equals("")){
                    continue;
                }else {
                    details2.setText(paymentMethod.details.get(ii));
                    details2.setVisibility(View.VISIBLE);
                }

            } else if(ii == 3) {
                setOff3Button.setBackgroundResource(R.drawable.sel_button_setoff_b);
                setOff3Button.setTag(Integer.parseInt(paymentMethod.discounts.get(ii)));
                ((TextView) findViewById(R.id.lblSetOff3)).setText("Desconto");
                findViewById(R.id.txtSetOff3).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txtSetOff3)).setText(paymentMethod.discounts.get(ii)+"%");
                setOff3Button.setVisibility(View.VISIBLE);

                if(paymentMethod.details.get(ii).equals("")){
                    continue;
                }else {
                    details3.setText(paymentMethod.details.get(ii));
                    details3.setVisibility(View.VISIBLE);
                }
            }
        }
        // Needs App.appState.settings set; the close-value row appears only on the new interface
        // with the feature enabled.
        MapSettings2 setting = App.appState.settings;
        if(setting.newInterface && setting.closeValueEnabled){
            closeValueButton.setVisibility(View.VISIBLE);

            // The checkbox appears only when the threshold is 0. With any other threshold the row
            // is shown without it.
            if(App.appState.settings.threshold == 0) {
                closeValueCheck.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is not passed to super, so the default back handling in onKeyDown does not
        // run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Sends the payment method, setOffValue and closeValue back with RESULT_OK, then plays the
     * exit animation after finish.
     */
    public static void returnResult(ActSetOff activity) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("formaPGTONew", activity.paymentMethod);
        bundle.putInt("setOff", activity.setOffValue);
        bundle.putBoolean("closeValue", activity.closeValue);
        resultIntent.putExtras(bundle);
        activity.setResult(RESULT_OK, resultIntent);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

    }

}
