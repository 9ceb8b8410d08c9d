/*
 * Submits the card form when the keyboard action is Done.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import br.com.telletec.taxion.ui.ActRegisterCard;

public final class RegisterCardEditorActionListener implements TextView.OnEditorActionListener {
	public final ActRegisterCard card;

	public RegisterCardEditorActionListener(ActRegisterCard actRegisterCard) {
		this.card = actRegisterCard;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		// Action id 6 is EditorInfo.IME_ACTION_DONE. Other actions return false so that the
		// default handling still applies.
		if (i != 6) {
			return false;
		}
		ActRegisterCard.validateAndSubmit(this.card);
		// Returning true marks the action as handled.
		return true;
	}
}
