/*
 * Shows the address dialog for one chosen place prediction, with the msg_solicitation_27 text and
 * the prediction's primary text, then attaches cancel and save buttons that both carry that
 * prediction.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAddress;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

public final class AddressSuggestionTask implements Runnable {

	public final ActAddress address;
	public final AutocompletePrediction prediction;

	public AddressSuggestionTask(ActAddress address, AutocompletePrediction prediction) {
		this.address = address;
		this.prediction = prediction;
	}

	@Override
	public void run() {
		// Passing null to getPrimaryText applies no style spans, and String.valueOf turns the
		// result into a plain String.
		address.dialog.showWithValue(address.getString(R.string.msg_solicitation_27),
				String.valueOf(prediction.getPrimaryText(null)));
		address.dialog.setButtonAction(address.getString(R.string.lbl_cancel), 3,
				1, prediction);
		address.dialog.setButtonAction(address.getString(R.string.lbl_save), 3,
				2, prediction);
	}
}
