/*
 * Handles results and updates from the dialogs on the main screen, branching on the code it gets.
 * onResult covers reset, dismissal and the full exit path. onUpdate moves on to the ride request,
 * position search, store page or payment steps. Both methods dismiss the shared dialog first.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.SolicitationResetTask;

import app.login.ConfigController;
import app.model.AccountCallback;
import app.model.ResultCallback;
import app.model.TripDetails;
import app.net.AppUtils;

public final class MainActionCallback implements ResultCallback {
	public final ActMainNew amn;

	@Override
	public final void onChange(int i, Object obj) {
	}

	@Override
	public final void onDetails(Object obj, Object obj2, Object obj3, String str) {
	}

	@Override
	public final void onError(int i) {
	}

	@Override
	public final void onResult(int i, Object obj) {
		this.amn.dialog.dismiss();
		// Code 3 resets the request on the UI thread, 14 only dismisses, and any other code except
		// 2 does nothing more.
		if (i != 2) {
			if (i == 3) {
				ActMainNew actMainNew = this.amn;
				actMainNew.runOnUiThread(new SolicitationResetTask(actMainNew));
			} else if (i == 14) {
				this.amn.dialog.dismiss();
			}
			return;
		}
		// Code 2 exits the app. Before the process ends it saves the session location, logs out if
		// a token exists and backs up the database when loginState is 1.
		if (App.session != null) {
			ConfigController configController = this.amn.addressController;
			double latitude = App.session.getLatitude();
			double longitude = App.session.getLongitude();
			configController.dbHelper.updateLocation(latitude, longitude);
		}
		try {
			if (App.appState.token != null) {
				this.amn.userController.postLogoutWithDialog(0, AccountCallback.AccountScreen.LOGOUT_SESSION, false, false);
			}
		} catch (Exception unused2) {
		}
		if (App.appState.loginState == 1) {
			try {
				AppUtils.backupDatabase();
			} catch (Exception unused3) {
			}
		}
		// System.exit ends the process after onDestroy and finish, so any step that must happen
		// has to come before this line.
		this.amn.onDestroy();
		this.amn.finish();
		System.exit(0);
	}

	@Override
	public final void onStatus(int i) {
	}

	@Override
	public final void onUpdate(int i, Object obj) {
		this.amn.dialog.dismiss();
		// Code 3 shows the ride request, 10 searches the position typed into the dialog, 14 opens
		// the store page, 20 opens payment and other codes do nothing.
		if (i != 3) {
			if (i != 10) {
				if (i != 14) {
					if (i == 20) {
						TripDetails tripDetails = this.amn.ride.details;
						// Only latitude is compared. If there are no trip details, or the latitude
						// differs, the payment step flow runs instead of the direct payment
						// screen.
						if (tripDetails == null || this.amn.position.latitude != tripDetails.location.latitude) {
							this.amn.openPaymentStep(2001);
						} else {
							this.amn.openPayment(2001);
						}
					}
				} else {
					this.amn.dialog.dismiss();
					AppUtils.openPlayStore();
				}
				return;
			}
			ActMainNew actMainNew = this.amn;
			actMainNew.runOnUiThread(new MainPositionRunnable(actMainNew, this.amn.dialog.valueText.getText().toString()));
			return;
		}
		this.amn.showRideRequest(this.amn.ride);
	}

	public MainActionCallback(ActMainNew actMainNew) {
		this.amn = actMainNew;
	}
}
