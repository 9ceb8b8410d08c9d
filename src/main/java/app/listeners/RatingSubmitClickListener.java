/*
 * Reads the ride code, star rating and comment from the rating screen and submits them through
 * RatingSubmitTask on the UI thread.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActRating;

public final class RatingSubmitClickListener implements View.OnClickListener {
	public final ActRating rating;

	public RatingSubmitClickListener(ActRating rating) {
		this.rating = rating;
	}

	@Override
	public void onClick(View view) {
		final ActRating instance = rating;
        // The code must hold a plain integer. A value such as "12a" throws NumberFormatException
        // before anything is sent.
        int rideId = Integer.parseInt(instance.rideHistory.code);
        float score = instance.ratingBar.getRating();
        String comment = instance.observationField.getText().toString();
		instance.runOnUiThread(new RatingSubmitTask(instance, rideId, score, comment));
	}
}
