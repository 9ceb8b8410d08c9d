/*
 * Runnable that sends a score, rating id and comment through the rating screen's dispatch
 * controller. Any exception is caught and dropped, so a failed submission leaves no trace here.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActRating;

public final class RatingSubmitTask implements Runnable {
    public final ActRating rating;
    public final float score;
    public final int ratingId;
    public final String comment;

    @Override
    public final void run() {
        ActRating actRating = this.rating;
        try {
            actRating.dispatchController.sendRating(this.ratingId, this.score, this.comment);
        } catch (Exception unused) {
        }
    }

    public RatingSubmitTask(ActRating actRating, int ratingId, float score, String comment) {
        this.rating = actRating;
        this.ratingId = ratingId;
        this.score = score;
        this.comment = comment;
    }
}
