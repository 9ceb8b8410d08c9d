/*
 * Timer task that, when its timer fires, shows the soft keyboard for the value text of the
 * SuspensionDialog held by ActMainNew, using the application instance as context; mainNew.dialog
 * must be set by then.
 */
package app.listeners;

import app.net.AppUtils;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask
{
	public final ActMainNew mainNew;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public RefreshTask(ActMainNew mainNew)
	{
		this.mainNew = mainNew;
	}

	//----------------------------------------------------------------------------------------------

	@Override public void run()
	{
		// exibe o teclado no campo do diálogo
		SuspensionDialog dialog = mainNew.dialog;
		AppUtils.showKeyboard(App.instance, dialog.valueText);
	}

}
