/*
 * Focus listener for the card security code field: it calls ActRegisterCard.setFieldHighlight with
 * the field's layout and text ids, using the selected rounded background while focused and the
 * plain one otherwise; unlike the other focus listeners, it passes no text color.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

public final class CodeSecurityFocusListener implements View.OnFocusChangeListener
{
	public final ActRegisterCard card;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public CodeSecurityFocusListener(ActRegisterCard card)
	{
		this.card = card;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onFocusChange(View v, boolean hasFocus)
	{
		// configura a aparência com o foco
		ActRegisterCard.setFieldHighlight(card, R.id.lytCodeSecurity, R.id.txtCodeSecurity, (hasFocus ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes));
	}

}
