/*
 * Timer task that moves focus to the address text field of ActAddressPopup; because a Timer runs
 * its tasks on its own background thread, the focus request is posted to the UI thread with
 * runOnUiThread.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActAddressPopup;

import java.util.TimerTask;

public final class FocusFieldTask extends TimerTask
{
	public final ActAddressPopup popup;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public FocusFieldTask(ActAddressPopup popup)
	{
		this.popup = popup;
	}

	//----------------------------------------------------------------------------------------------

	@Override public void run()
	{
		// sincroniza com a tela
		popup.runOnUiThread(new Runnable() {
			@Override public final void run()
			{
				// posiciona no campo do endereço
				popup.addressText.requestFocus();
			}
		});
	}

}
