/*
 * On the request screen, moves the user on to payment selection when the keyboard action is Done
 * or Next.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public final class SolicitationEditorActionListener2 implements TextView.OnEditorActionListener {
	public final ActSolicitation solicitation;

	public SolicitationEditorActionListener2(ActSolicitation actSolicitation) {
		this.solicitation = actSolicitation;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		// Ids 6 and 5 are EditorInfo.IME_ACTION_DONE and IME_ACTION_NEXT. Any other id returns
		// false and is left to the default handling.
		if (!(i == 6 || i == 5)) {
			return false;
		}
		// The usePaymentTypes setting chooses between the payment type picker and the plain
		// payment list.
		if (App.appState.settings.usePaymentTypes) {
			ActSolicitation actSolicitation = this.solicitation;
			int i2 = ActSolicitation.DEFAULT_VALUE;
			actSolicitation.showPaymentTypes();
		} else {
			ActSolicitation actSolicitation2 = this.solicitation;
			int i3 = ActSolicitation.DEFAULT_VALUE;
			actSolicitation2.showPaymentList();
		}
		// Returning true marks the action as handled, so the default Next or Done handling is
		// skipped.
		return true;
	}
}
