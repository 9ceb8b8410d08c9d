package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActRegisterCard;

/**
 * Click listener for ActRegisterCard that runs its validation and submit.
 */
public final class RegisterCardClickListener implements View.OnClickListener {

    public final ActRegisterCard card;

    public RegisterCardClickListener(ActRegisterCard card) {
        this.card = card;
    }

    @Override public final void onClick(View view) {
        // Validation and submission are left to the activity; the clicked view is not used.
        ActRegisterCard.validateAndSubmit(card);
    }
}
