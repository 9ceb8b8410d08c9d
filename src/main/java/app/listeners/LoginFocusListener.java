/*
 * Switches the look of the login cellphone stage when its field gains or loses focus.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActLoginNew;

public final class LoginFocusListener implements View.OnFocusChangeListener {
	public final ActLoginNew login;

	@Override
	public final void onFocusChange(View view, boolean z) {
		int i;
		int i2;
		ActLoginNew actLoginNew;
		// A focused field gets the highlighted background and black text. An unfocused one gets
		// the plain background and dark gray text.
		if (z) {
			actLoginNew = this.login;
			int i3 = ActLoginNew.DEFAULT_VALUE;
			i2 = R.drawable.mol_login_select;
			i = R.color.black;
		} else {
			actLoginNew = this.login;
			int i4 = ActLoginNew.DEFAULT_VALUE;
			i2 = R.drawable.mol_login;
			i = R.color.gray_dark;
		}
		// Both cases apply their styling to the same cellphone layout and label.
		actLoginNew.setStageStyle(R.id.lytStageCellphoneCad, R.id.txtStageCellphoneCad, i2, i);
	}

	public LoginFocusListener(ActLoginNew actLoginNew) {
		this.login = actLoginNew;
	}
}
