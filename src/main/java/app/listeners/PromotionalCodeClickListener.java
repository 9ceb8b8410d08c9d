/*
 * Click handler that moves input to the promotional code field by calling
 * ActSolicitation.focusNextField with that field's id and true; the clicked view is ignored, so
 * any view can carry this listener.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class PromotionalCodeClickListener implements View.OnClickListener
{
	public final ActSolicitation solicitation;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public PromotionalCodeClickListener(ActSolicitation solicitation)
	{
		this.solicitation = solicitation;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onClick(View v)
	{
		// posiciona no campo do código promocional
		solicitation.focusNextField(R.id.txtPromotionalCode, true);
	}

}
