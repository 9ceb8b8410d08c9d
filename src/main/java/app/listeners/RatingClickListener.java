/*
 * Ends the rating screen on click by passing -1, the value of Android's RESULT_OK, to
 * finishWithResult.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActRating;

public final class RatingClickListener implements View.OnClickListener {
    public final ActRating rating;

    @Override
    public final void onClick(View view) {
        this.rating.finishWithResult(-1);
    }

    public RatingClickListener(ActRating rating) {
        this.rating = rating;
    }
}
