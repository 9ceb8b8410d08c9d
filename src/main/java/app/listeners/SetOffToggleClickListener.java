/*
 * Click handler whose action depends on the threshold in the app settings: at 0 it flips the
 * close-value checkbox, otherwise it returns a set-off of 0 with closeValue true through
 * ActSetOff.returnResult.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSetOff;
import br.com.telletec.taxion.ui.App;

public final class SetOffToggleClickListener implements View.OnClickListener
{
	public final ActSetOff setOff;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public SetOffToggleClickListener(ActSetOff setOff)
	{
		this.setOff = setOff;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onClick(View v)
	{
		// alterna a opção ou confirma o valor zero
		double zeroFare = App.appState.settings.threshold;
		ActSetOff setOff = this.setOff;
		// The float 0.0f widens to 0.0, so only an exact zero threshold toggles the box.
		if (zeroFare == 0.0f)
			setOff.closeValueCheck.setChecked(!setOff.closeValueCheck.isChecked());
		else // confirma o valor zero
		{
			setOff.setOffValue = 0;
			setOff.closeValue = true;
			ActSetOff.returnResult(setOff);
		}
		}
}
