/*
 * Focus listener for the profile e-mail row: it chooses a background and a text color resource
 * from the focus state and applies them through ActPerfil.setRowStyle with the row's layout and
 * text ids.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;

public final class EmailFocusListener2 implements View.OnFocusChangeListener
{
	public final ActPerfil profile;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public EmailFocusListener2(ActPerfil profile)
	{
		this.profile = profile;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onFocusChange(View v, boolean hasFocus)
	{
		// configura o elemento da tela com o foco
		int drawable, color;
		ActPerfil profile = this.profile;
		if (hasFocus)
		{
			drawable = R.drawable.mol_bottom_cornes_select;
			color = R.color.black;
		}
		else
		{
			// Mode 0 is the state before ProfileSubmitClickListener switches the screen to editing
			// and sets mode 1, so an unfocused row then gets the enabled-look background; once
			// editing, it uses the plain one.
			drawable = profile.mode == 0 ? R.drawable.mol_bottom_cornes_enabled : R.drawable.mol_bottom_cornes;
			color = R.color.gray_dark;
		}
		profile.setRowStyle(R.id.lytEmail, R.id.txtEmail, drawable, color);
	}

}
