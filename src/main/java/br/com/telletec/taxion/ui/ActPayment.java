/*
 * Shows the driver, plate, cooperative, vehicle, phone and price of a ride, and lets the user
 * review the value, change the card or confirm payment. onCreate binds views and click listeners.
 * It then takes the Ride from the intent, or from the saved bundle along with the serialized
 * ActionController and loading dialog state, and fills the views through updateViews. While the
 * screen exists, ActDispatch.activeInstance holds a PaymentDispatchListener for it; onDestroy
 * clears it. closeWithResult finishes the screen, mapping 0 to RESULT_OK and any other value to
 * RESULT_CANCELED.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.login.ActionController;
import app.listeners.PaymentClickListener3;
import app.listeners.PaymentClickListener2;
import app.listeners.PaymentCallback;
import app.listeners.PaymentCardRunnable;
import app.listeners.PaymentResultListener;
import app.listeners.PaymentReviewClickListener;
import app.listeners.SuspensionDialog;
import app.model.CreditCard;
import app.model.Ride;
import app.model.Session;
import app.model.TaskState;
import app.net.AppUtils;

public class ActPayment extends AppCompatActivity {
	
	public static final int zeroCode = 0;
	public SuspensionDialog dialog;
	public CircleImageView photoView;
	public TextView nameView, plateView, coopView, vehicleView, phoneView, valueView, cardNumberView, cardNameView;
	public ImageView cardFlagView;
	public Button changeCardButton, valueReviewButton, confirmButton;
	public ActionController dispatcher;
	/**
	 * Ride shown on screen; when null, updateViews leaves every view as laid out.
	 */
	public Ride ride;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Add opening animation
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    	AppUtils.updateLocale();
    	
		setContentView(R.layout.lyt_act_payment);
    	getSupportActionBar().setTitle(R.string.lbl_payment);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setDisplayShowHomeEnabled(true);
    	
    	try {
    		photoView = (CircleImageView)findViewById(R.id.ivPhoto);
    		nameView = (TextView)findViewById(R.id.txtNome);
    		plateView = (TextView)findViewById(R.id.txtPlaca);
    		coopView = (TextView)findViewById(R.id.txtCoop);
        	vehicleView = (TextView)findViewById(R.id.txtViatura);
        	phoneView = (TextView)findViewById(R.id.txtTelefone);
        	valueView = (TextView)findViewById(R.id.txtValor);
        	valueReviewButton = (Button)findViewById(R.id.btnValueReview);
        	confirmButton = (Button)findViewById(R.id.btnConfirmPayment);
        	cardNumberView = (TextView)findViewById(R.id.txtNumberCard);
        	cardNameView = (TextView)findViewById(R.id.txtNameCard);
        	cardFlagView = (ImageView)findViewById(R.id.ivFlagCard);
        	changeCardButton = (Button)findViewById(R.id.btnChangeCard);
        } catch (Exception e) {
        }
    	
    	try {
	    	// Bind components to listeners
	    	valueReviewButton.setOnClickListener(new PaymentReviewClickListener(this));
	    	confirmButton.setOnClickListener(new PaymentClickListener2(this));
	    	changeCardButton.setOnClickListener(new PaymentClickListener3(this));
    	} catch (Exception e) {
		}
    	
    	dialog = new SuspensionDialog(this, this);
    	
    	// Restore and view filling share one try, so a missing extra or a null view is only logged
    	// and onCreate still registers its listeners below.
    	try {
	    	if (savedInstanceState == null) {
				dispatcher = new ActionController(this);
				ride = (Ride)getIntent().getExtras().getSerializable("ride");
				if (ride != null) {
					ride.paymentType.equals("PP");
				}
			} else {
				// The saved session is kept aside here and applied further down only if it is
				// newer.
				Session savedSession = (Session)savedInstanceState.getSerializable("appStatus");
				TaskState loadingState = (TaskState)savedInstanceState.getSerializable("dialogMain");
				// An enabled saved dialog is dismissed for mode 3, otherwise rebuilt with its
				// saved icon arguments and state.
				if (loadingState != null && loadingState.enabled) {
					if (loadingState.mode == 3) {
						dialog.dismiss();
					} else {
						dialog = new SuspensionDialog(this, this);
						dialog.showWithIcon(loadingState.priority, loadingState.active, loadingState.loading);
						dialog.setState(loadingState);
					}
				}
				ride = (Ride)savedInstanceState.getSerializable("ride");
				dispatcher = (ActionController)savedInstanceState.getSerializable("ctrDisp");
				// The deserialized controller must be attached to this activity and its saved
				// dialog state before it is used.
				dispatcher.attach(this, this, (TaskState)savedInstanceState.getSerializable("dialog"));
				// The saved session wins when there is no current one or its lastUpdate is later;
				// for example saved 200 against current 150 restores it, while 100 against 150
				// keeps the current one.
				if (App.appState == null || savedSession.lastUpdate > App.appState.lastUpdate) {
	    			// Keep the saved app status when it is newer
	    			App.setAppStatus(savedSession);
	    		}
			}
	    	// Runs in both branches, so the screen is filled on first launch and after a restore.
	    	updateViews();
    	} catch (Exception e) {
			Log.e("ActRating", "restoreActivity: " + e.getMessage());
		}
    	
    	// Set outside the try, so it is registered even when restoring failed.
    	ActDispatch.activeInstance = new PaymentDispatchListener(this);
		dialog.addListener(new PaymentCallback(this));
		dispatcher.addListener(new PaymentResultListener(this));
	}
	
	@Override
	public final void onDestroy() {
		// Cleared so that no listener for a destroyed screen stays in the static field.
		ActDispatch.activeInstance = null;
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismissQuietly();
		}
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("appStatus", App.appState);
		outState.putSerializable("ride", ride);
		outState.putSerializable("dialogMain", dialog.state);
		outState.putSerializable("dialog", dispatcher.currentDialogState());
		outState.putSerializable("ctrDisp", dispatcher);
    }
	
	/**
	 * Name, plate and cooperative are trimmed, and a null one is shown as an empty string; the
	 * photo is decoded only when present.
	 */
	public final void updateViews() {
		if (ride != null) {
			if (ride.photo != null) {
				photoView.setImageBitmap(AppUtils.bytesToBitmap(ride.photo));
			}
			nameView.setText((ride.driversName != null) ? ride.driversName.trim() : "");
    		plateView.setText((ride.plate != null) ? ride.plate.trim() : "");
    		coopView.setText((ride.coopName != null) ? ride.coopName.trim() : "");
    		vehicleView.setText(ride.vtr);
    		phoneView.setText(AppUtils.formatPhone(ride.coopPhone));
    		// The price is shown with an "R$ " prefix, for example price 25.5 becomes "R$ 25.5".
    		valueView.setText("R$ " + ride.price);
    		// Only paymentType "CS" looks up the stored card by ride.userCardIdentifier and posts
    		// it, possibly null, to PaymentCardRunnable on the UI thread.
    		if (ride.paymentType.equals("CS")) {
    			CreditCard card = findVehicleById(ride.userCardIdentifier);
    			runOnUiThread(new PaymentCardRunnable(this, card));
    		}
		}
	}
	
	/**
	 * Scans App.appState.settings.places in order and returns the first entry whose
	 * userCardIdentifier equals cardId, or null when none does.
	 */
	public static CreditCard findVehicleById(String cardId) {
		for (CreditCard device : App.appState.settings.places) {
    		if (device.userCardIdentifier.equals(cardId)) {
    			return device;
    		}
    	}
        return null;
    }
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * closeWithResult(0) gives RESULT_OK; onSupportNavigateUp passes -1, which gives
	 * RESULT_CANCELED.
	 */
	public final void closeWithResult(int callResult) {
		if (callResult == 0) {
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	@Override
	public final boolean onSupportNavigateUp() {
		closeWithResult(-1);
		return false;
	}
}
