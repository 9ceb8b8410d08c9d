/*
 * Click handler that switches the dispatch screen's panel to the details view by calling
 * ActDispatch.setDetailsType with ScreenState.PanelMode.DETAILS and true; it keeps the screen and
 * ignores the clicked view.
 */
package app.listeners;

import android.view.View;

import app.model.ScreenState;
import br.com.telletec.taxion.ui.ActDispatch;

public final class DetailsClickListener implements View.OnClickListener
{
	public final ActDispatch dispatch;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public DetailsClickListener(ActDispatch dispatch)
	{
		this.dispatch = dispatch;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onClick(View v)
	{
		// exibe o painel de detalhes
		dispatch.setDetailsType(ScreenState.PanelMode.DETAILS, true);
	}

}
