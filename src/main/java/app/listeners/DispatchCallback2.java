/*
 * Routes dispatch events from the ride controller to the dispatch screen by numeric id. Most
 * branches dismiss the shared progress dialog, then open chat, call a phone number, show an order
 * or error, finish the screen, or open a map. Work that touches views is handed to runOnUiThread
 * through small runnables.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;

import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import app.model.ResultCallback;

public final class DispatchCallback2 implements ResultCallback {
	public final ActDispatch dispatch;

	public DispatchCallback2(ActDispatch dispatch) {
		this.dispatch = dispatch;
	}

	@Override
    public void onError(int code) {

    }

	@Override
    public void onStatus(int status) {
		final ActDispatch instance = dispatch;
		// Status 7 opens the chat only when a ride id is set. Without a ride it passes an empty
		// status and a null photo.
		if(status == 7) {
			if (instance.corridaId != null) {
				instance.dialog.dismiss();
				String orderId = dispatch.corridaId;
				String address = dispatch.ride != null ? dispatch.ride.status : "";
				byte[] driver = dispatch.ride != null ? dispatch.ride.photo : null;
				instance.openChat(orderId, address, driver);
			}
		}
    }

	@Override
    public void onResult(int id, Object obj) {
		final ActDispatch instance = dispatch;
		// Ids 2 and 5 place a call and ids 9 and 10 do nothing, and all four then dismiss the
		// dialog below. Ids 3, 4 and 8 dismiss it themselves and return. Any other id returns
		// without dismissing.
		switch(id) {
			case 2:
				instance.callPhone(instance.cooperatedPhoneText.getText().toString());
				break;
			case 3:
				instance.dialog.dismiss();
                // The ride's id is passed on here; this throws if ride is null.
                String rideId = instance.ride.id;
				int etaMinutes = (Integer) obj;
				instance.runOnUiThread(new DispatchRunnable(instance, rideId, etaMinutes));
				return;
			case 4:
				instance.dialog.dismiss();
                // Only the text before the first "|" is shown, so "Fail|x" shows "Fail".
                String errorMessage = ((String)obj).split("\\|")[0];
                instance.runOnUiThread(new DispatchStringRunnable(instance, errorMessage));
				return;
			case 5:
				instance.callPhone(instance.coopPhoneText.getText().toString());
				break;
			case 8:
				instance.dialog.dismiss();
				// The order is reloaded by the stored ride id and shown with mode 1.
				instance.showOrder(instance.loadOrder(instance.corridaId), 1);
				return;
			case 9:
			case 10:
				break;
			default:
				return;
		}
		instance.dialog.dismiss();
    }

	@Override
    public void onUpdate(int id, Object obj) {
		final ActDispatch instance = dispatch;
		switch(id) {
			case 4:
				instance.dialog.dismiss();
				// payload is "rideId|minutes"
				String[] response = ((String)obj).split("\\|");
				// For "123|5" the ride id is "123" and the ETA is 5. A payload without "|" or with
				// a non-numeric second part throws here.
				String rideId = response[0];
				int etaMinutes = Integer.parseInt(response[1]);
                instance.runOnUiThread(new DispatchRunnable(instance, rideId, etaMinutes));
				return;
			case 7:
                // The dialog's mode is set to -1, then the dialog is dismissed after the switch.
                instance.dialog.state.mode = -1;
				break;
			case 8:
				instance.dialog.dismiss();
                instance.finishWithResult(0);
				return;
			case 9:
				instance.dialog.dismiss();
                String errorMessage = (String) obj;
                instance.runOnUiThread(new DispatchStringRunnable2(instance, errorMessage));
				return;
			case 10:
				instance.dialog.dismiss();
				LatLng coordinates = (LatLng) obj;
                // Builds "geo:0,0?q=" followed by the encoded text "lat,lng@lat,lng". Any comma
                // decimal separator is turned into a dot, so -23.5 and -46.6 give the query
                // "-23.5,-46.6@-23.5,-46.6".
                String coordinateUri = String.format(Locale.ENGLISH, "geo:0,0?q=") + Uri.encode(String.format("%s@%s,%s", String.valueOf(coordinates.latitude).replace(",", ".") + "," + String.valueOf(coordinates.longitude).replace(",", "."), String.valueOf(coordinates.latitude).replace(",", "."), String.valueOf(coordinates.longitude).replace(",", ".")), "UTF-8");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(coordinateUri));
                instance.startActivity(intent);
				return;
		}
		// Ids that are not handled above still dismiss the dialog.
		instance.dialog.dismiss();
    }

    @Override
    public void onDetails(Object summary, Object paymentMethod, Object currency, String notes) {
    }

    @Override
	public void onChange(int id, Object obj) {
		final ActDispatch instance = dispatch;
		// Id 0 opens the main screen and then also falls through to finishWithResult(0). Id 10
		// finishes only when obj is Boolean true. Any other id does nothing.
		if(id == 0) {
            instance.startActivity(new Intent(instance, ActMain.class));
		} else if(id != 10 || !(Boolean) obj) {
			return;
		}
		instance.finishWithResult(0);
    }
}
