/*
 * Payment-code screen where the user enters a company code and, depending on the trip's payment
 * note, fills in voucher, e-voucher or e-ticket fields. The TripDetails and position come from the
 * intent or the saved bundle, together with a dialog state and a serialized ActionController that
 * is reattached on recreation. refreshView shows the boxes that match the note and fills the code
 * from the payment. When only the id is known, it starts a company lookup through
 * VoucherSearchTask and shows a progress bar. A result from request 101 fills the code and name
 * label from the returned FormData.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.RideListener;
import app.listeners.SuspensionDialog;
import app.listeners.VoucherCodeFocusListener;
import app.listeners.VoucherCodeWatcher;
import app.listeners.VoucherDialogListener;
import app.listeners.VoucherEditorActionListener;
import app.listeners.VoucherFocusListener;
import app.listeners.VoucherFocusListener2;
import app.listeners.VoucherSearchClickListener;
import app.listeners.VoucherSearchTask;
import app.listeners.VoucherSubmitClickListener;
import app.listeners.VoucherTicketFocusListener;
import app.listeners.ETicketPasswordFocusListener;
import app.login.ActionController;
import app.model.FormData;
import app.model.TaskState;
import app.model.TripDetails;

import br.com.telletec.taxion.gp.R;

import com.google.android.gms.maps.model.LatLng;

import app.net.AppUtils;

public class ActVoucher extends AppCompatActivity
{
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    /**
     * Filled only from a request-101 result and not written to the saved bundle.
     */
    public FormData business;
    public EditText textFocus;
    public EditText codeField;
    public TextView codeNameLabel;
    public ImageButton searchButton;
    public EditText eTicketField;
    public EditText eVoucherField;
    public EditText eTicketPasswordField;
    public EditText eVoucherPasswordField;
    public Button finalizeButton;
    public SuspensionDialog dialogHelper;
    public RelativeLayout codeNameLayout;
    /**
     * The trip whose note selects the visible boxes; saved and restored with the screen.
     */
    public TripDetails payment;
    /**
     * Passed to putSerializable, so the controller type must stay Serializable for the save and
     * reattach cycle to work.
     */
    public ActionController dispatchController;
    public LatLng position;

    /**
     * Note values: "V", "VA" and "A" show only the voucher box; "R" shows the voucher and
     * e-voucher boxes and restyles the code box; anything else shows only the e-ticket box. A null
     * payment or note throws, and onCreate catches it.
     */
    public final void refreshView() {

        if (payment.note.equals("V") ||  payment.note.equals("VA") || payment.note.equals("A")) {
            findViewById(R.id.lytBoxVoucher).setVisibility(View.VISIBLE);
            findViewById(R.id.lytBoxEVoucher).setVisibility(View.GONE);
            findViewById(R.id.lytBoxETicket).setVisibility(View.GONE);
        }else if (payment.note.equals("R")) {
            setCodeStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_top_cornes, R.color.gray_dark);
            findViewById(R.id.lytBoxVoucher).setVisibility(View.VISIBLE);
            findViewById(R.id.lytBoxEVoucher).setVisibility(View.VISIBLE);
            findViewById(R.id.lytBoxETicket).setVisibility(View.GONE);
        }else{

            findViewById(R.id.lytBoxVoucher).setVisibility(View.GONE);
            findViewById(R.id.lytBoxEVoucher).setVisibility(View.GONE);
            findViewById(R.id.lytBoxETicket).setVisibility(View.VISIBLE);
        }

        // The id goes into codeField first because the lookup branch below reads the text back
        // from that field.
        if (payment.payment != null && payment.payment.getId() != null)
        {
            codeField.setText(payment.payment.getId());
        }
        if (payment.payment != null) {
            // With a known company name, the label is shown and the progress hidden, and focus
            // moves to the e-voucher field for "R" or the e-ticket field for "E".
            if (payment.payment.companyName != null) {
                codeNameLabel.setText(payment.payment.companyName);
                codeNameLayout.setVisibility(View.VISIBLE);
                codeNameLabel.setVisibility(View.VISIBLE);
                findViewById(R.id.pbProgress).setVisibility(View.GONE);

                if (payment.note.equals("R")) {
                    eVoucherField.requestFocus();
                } else if (payment.note.equals("E")){
                    eTicketField.requestFocus();
                }

            } else if ( payment.payment.getId() != null &&  payment.payment.companyName == null) {

                 // Reached when the id is known but the company is not; e.g. an id of 123 with no
                 // name queries 123 and shows the spinner in place of the name label.
                 String codeValue = codeField.getText().toString();

                // Called from onCreate on the main thread, runOnUiThread runs the task at once
                // rather than later or in the background.
                runOnUiThread( new VoucherSearchTask(this, codeValue ));

                codeNameLayout.setVisibility(View.VISIBLE);

                findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_middle_cornes);

                codeNameLabel.setVisibility(View.GONE);
                findViewById(R.id.pbProgress).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same styling as ActValidation.setCodeStyle but with ids as parameters: tag is the box, tag2
     * the EditText, bgPosition a drawable id or 0 to clear, color a color resource id.
     */
    @SuppressLint("NewApi")
    public final void setCodeStyle(int tag, int tag2, int bgPosition, int color) {
        View lytBox = findViewById(tag);

        if (bgPosition == 0) {
            lytBox.setBackground(null);
        } else {
            lytBox.setBackgroundResource(bgPosition);
        }

        ((EditText) findViewById(tag2)).setTextColor(getResources().getColor(color));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 101 with RESULT_OK is handled; the returned FormData's name goes into the
        // code field and its email into the name label, and data must carry a "business" extra.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            business = (FormData) data.getExtras().getSerializable("business");
            codeField.setText(business.name);
            codeNameLabel.setText(business.email);
            setCodeStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_top_cornes, R.color.gray_dark);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);

        AppUtils.updateLocale();

        setContentView(R.layout.lyt_sus_voucher);

        try
        {
            textFocus = (EditText) findViewById(R.id.txtFocus);
            RelativeLayout lytCode = (RelativeLayout) findViewById(R.id.lytCode);
            codeField = (EditText) findViewById(R.id.txtCode);
            codeNameLabel = (TextView) findViewById(R.id.lblCodeName);
            searchButton = (ImageButton) findViewById(R.id.imgSearch);
            codeNameLayout = (RelativeLayout) findViewById(R.id.lytCodeName);
            eTicketField = (EditText) findViewById(R.id.txtETicket);
            eTicketPasswordField = (EditText) findViewById(R.id.txtPasswordETicket);
            eVoucherField = (EditText) findViewById(R.id.txtEVoucher);
            eVoucherPasswordField = (EditText) findViewById(R.id.txtPasswordEVoucher);
            finalizeButton = (Button) findViewById(R.id.btnFinalize);
        }
        catch (Exception e)
        {
        }

        try
        {
            searchButton.setOnClickListener(new VoucherSearchClickListener(this));
            finalizeButton.setOnClickListener(new VoucherSubmitClickListener(this));
            // Raw input type brings up a numeric keyboard without changing how the text is
            // displayed.
            codeField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            codeField.setOnFocusChangeListener(new VoucherCodeFocusListener(this));
            codeField.setOnEditorActionListener(new VoucherEditorActionListener(this));
            codeField.addTextChangedListener(new VoucherCodeWatcher(this));
            eTicketField.setOnFocusChangeListener(new VoucherTicketFocusListener(this));
            eTicketPasswordField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            eTicketPasswordField.setOnFocusChangeListener(new ETicketPasswordFocusListener(this));
            eVoucherField.setOnFocusChangeListener(new VoucherFocusListener(this));
            eVoucherPasswordField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            eVoucherPasswordField.setOnFocusChangeListener(new VoucherFocusListener2(this));

        }
        catch (Exception e)
        {
        }

        dialogHelper = new SuspensionDialog(this, this);

        try {
            if (savedInstanceState == null) {
                Intent currentIntent = getIntent();
                payment = (TripDetails) currentIntent.getSerializableExtra("payment");
                position = (LatLng) currentIntent.getParcelableExtra("position");
                dispatchController = new ActionController(this);
            } else {
                payment = (TripDetails) savedInstanceState.getSerializable("payment");
                position = (LatLng) savedInstanceState.getParcelable("position");
                TaskState dialogState = (TaskState) savedInstanceState.getSerializable("dialogMain");
                // Same dialog restore rule as the validation screen: a saved mode 3 dismisses,
                // other enabled states rebuild the dialog with its saved state.
                if (dialogState != null && dialogState.enabled) {
                    if (dialogState.mode == 3) {
                    dialogHelper.dismiss();
                } else {
                        dialogHelper = new SuspensionDialog(this, this);

                        dialogHelper.showWithIcon(dialogState.priority, dialogState.active, dialogState.loading);

                        dialogHelper.setState(dialogState);
                    }
                }
                dispatchController = (ActionController) savedInstanceState.getSerializable("ctrDisp");
                // Binds the restored controller to this activity with the dialog state it had when
                // saved.
                dispatchController.attach(this, this, (TaskState) savedInstanceState.getSerializable("dialog"));
            }

            // refreshView needs payment, which comes from the intent on a fresh start and from the
            // saved state after recreation. If it is missing, the exception is swallowed here.
            refreshView();
         }
        catch (Exception e)
        {
        }
        dialogHelper.addListener(new VoucherDialogListener(this));

        dispatchController.addListener(new RideListener(this));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putSerializable("appStatus", App.appState);

        outState.putSerializable("dialogMain", dialogHelper.state);

        // The controller's dialog state is saved apart from the controller so that attach can
        // reapply it on restore.
        outState.putSerializable("dialog", dispatchController.currentDialogState());

        outState.putSerializable("ctrDisp", dispatchController);

        outState.putSerializable("payment", payment);

        outState.putParcelable("position", position);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Closes the dialog so it does not outlive the activity's window.
        if (dialogHelper != null && dialogHelper.isShowing()) {
            dialogHelper.dismissQuietly();
        }
    }
}
