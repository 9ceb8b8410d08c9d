/*
 * Lists the payment methods from App.appState.settings.items in a RecyclerView and returns the
 * chosen TripDetails to the caller. openSetOff, openVoucher and showPaymentMethodDialog start the
 * follow-up steps. The set-off and voucher results come back through onActivityResult, which fills
 * in the payment and calls finishWithPayment(true). finishWithPayment sets sharing and count from
 * discountAllowed, attaches the current position and returns the payment as the "payment" extra
 * with RESULT_OK. Back and up navigation call it with false, which returns RESULT_CANCELED.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.telletec.taxion.gp.R;

import com.google.android.gms.maps.model.LatLng;

import adapters.CardListAdapter;
import adapters.PaymentAdapter2;
import androidx.core.content.ContextCompat;
import app.login.ActionController;
import app.listeners.PaymentDialogCallback;
import app.listeners.PaymentItemClickListener;
import app.listeners.PaymentRunnable2;
import app.listeners.PaymentResultCallback;
import app.listeners.PaymentResultHandler;
import app.listeners.PaymentSaveRunnable;
import app.listeners.SuspensionDialog;
import app.model.MapArea;
import app.model.PaymentBusiness;
import app.model.PaymentMethod;
import app.model.Session;
import app.model.TripDetails;
import app.net.AppUtils;

public class ActPaymentNew extends AppCompatActivity {

	public SuspensionDialog dialog;
	public ActionController dispatcher;
	public RecyclerView paymentList;
	public TripDetails payment;
	/**
	 * Position passed in by the caller; it is copied into the payment when it is returned.
	 */
	public LatLng position;
	/**
	 * -1 turns sharing off on return; 0 or more turns it on, and exactly 0 also resets the count
	 * to 0.
	 */
	public int discountAllowed = -1;
	public MapArea area;
	public LinearLayoutManager layoutManager;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Activity animation
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    	AppUtils.updateLocale();
		// Activity content view
		setContentView(R.layout.lyt_act_payment_new);
		// Action bar set up
    	getSupportActionBar().setTitle(R.string.lbl_methods_payment);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setDisplayShowHomeEnabled(true);
    	// Binding views to view controls
    	try {
    		paymentList = (RecyclerView)findViewById(R.id.lvPayment);
    	} catch (Exception e) {
    	}
    	try {
    		// A vertical list with a drawable divider between rows.
    		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    		DividerItemDecoration itemListDecor = new DividerItemDecoration(App.instance, DividerItemDecoration.VERTICAL);
    		itemListDecor.setDrawable(ContextCompat.getDrawable(App.instance, R.drawable.line_divider));
    		paymentList.addItemDecoration(itemListDecor);
    		paymentList.setLayoutManager(layoutManager);
    	} catch (Exception e) {
    	}
    	dialog = new SuspensionDialog(this, this);
    	// A fresh controller is made on every create, including after a restore.
    	dispatcher = new ActionController(this);
    	if (savedInstanceState == null) {
    		Intent data = getIntent();
    		payment = (TripDetails)data.getExtras().getSerializable("payment");
			position = (LatLng)data.getExtras().getParcelable("position");
			area = data.getExtras().getParcelable("area");
			// PaymentSaveRunnable gets the area only on first launch.
			runOnUiThread(new PaymentSaveRunnable(this, area));
    	} else {
    		App.setAppStatus((Session)savedInstanceState.getSerializable("appStatus"));
    		payment = savedInstanceState.getParcelable("payment");
    		position = savedInstanceState.getParcelable("position");
    		discountAllowed = savedInstanceState.getInt("discountAllowed");
    	}
    	// The adapter reads the app-wide settings, so App.appState must be set in both branches
    	// before this line.
    	PaymentAdapter2 adapter = new PaymentAdapter2(App.appState.settings.items, payment);
    	// The handler goes into a field set through the PaymentAdapter2 class, shared by all of
    	// its instances, and points at this activity.
    	PaymentAdapter2.listener = new PaymentResultHandler(this);
    	paymentList.setAdapter(adapter);
    	dialog.addListener(new PaymentDialogCallback(this));
    	dispatcher.addListener(new PaymentResultCallback(this));
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("appStatus", App.appState);
		outState.putParcelable("payment", payment);
		outState.putParcelable("position", position);
		outState.putInt("discountAllowed", discountAllowed);
		outState.putParcelable("area", area);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back is consumed here, so it cancels through finishWithPayment instead of the
		// default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithPayment(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final boolean onSupportNavigateUp() {
		finishWithPayment(false);
		return false;
	}
	
	public final void finishWithPayment(boolean confirm) {
		if (confirm) {
			Intent data = new Intent();
			Bundle b = new Bundle();
			// For example discountAllowed 2 sets sharing and keeps count; 0 sets sharing and count
			// 0; -1 clears sharing.
			if (discountAllowed > -1) {
				payment.sharing = true;
				if (discountAllowed == 0) {
					payment.count = 0;
				}
			} else {
				payment.sharing = false;
			}
			// The position is attached to the payment just before it is returned.
			payment.location = position;
			b.putParcelable("payment", payment);
			data.putExtras(b);
			setResult(Activity.RESULT_OK, data);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The set-off screen returns setOff as count and closeValue as confirmed, and the payment
		// is returned at once; a cancel only resets count to 0 and this screen stays open.
		case 105:
			if (resultCode == Activity.RESULT_OK) {
				payment.count = data.getExtras().getInt("setOff");
				payment.confirmed = data.getExtras().getBoolean("closeValue");
				finishWithPayment(true);
			} else {
				payment.count = 0;
			}
			break;
		case 106:
			// On success PaymentRunnable2 is posted to the UI thread and this screen stays open.
			if (resultCode == Activity.RESULT_OK) {
				runOnUiThread(new PaymentRunnable2(this));
			}
			break;
		case 107:
			// The voucher screen's paymentBusiness becomes payment.payment and the payment is
			// returned; a cancel changes nothing.
			if (resultCode == Activity.RESULT_OK) {
				PaymentBusiness paymentBusiness = data.getExtras().getParcelable("paymentBusiness");
				payment.payment = paymentBusiness;
				finishWithPayment(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the set-off screen with the chosen method under "formaPGTONew"; its answer comes back
	 * as request code 105.
	 */
	public static void openSetOff(ActPaymentNew obj, PaymentMethod paymentMethod) {
		Intent intent = new Intent(obj, ActSetOff.class);
		intent.setFlags(android.R.id.background);
		intent.putExtra("formaPGTONew", paymentMethod);
		obj.startActivityForResult(intent, 105);
	}

	/**
	 * Opens the voucher screen for the chosen payment. Its result comes back to onActivityResult
	 * under request code 107.
	 */
	public final void openVoucher(TripDetails details) {
		Intent intent = new Intent(this, ActVoucher.class);
		intent.setFlags(android.R.id.background);
		intent.putExtra("payment", (Parcelable) details);
		intent.putExtra("position", position);
		startActivityForResult(intent, 107);
	}

	/**
	 * The dialog cannot be cancelled with back or an outside touch, so it stays open until a card
	 * row is picked; PaymentItemClickListener gets the pick together with the adapter.
	 */
	public static void showPaymentMethodDialog(ActPaymentNew obj, final PaymentMethod paymentMethod) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(obj);
		dialogBuilder.setCancelable(false);
		CardListAdapter cardListAdapter = new CardListAdapter(obj, paymentMethod.cards, false, paymentMethod);
		dialogBuilder.setAdapter(cardListAdapter, new PaymentItemClickListener(obj, cardListAdapter));
		AlertDialog inputDialog = dialogBuilder.create();
		inputDialog.show();
	}
}
