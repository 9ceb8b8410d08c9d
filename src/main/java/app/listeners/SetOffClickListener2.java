/*
 * Click handler that confirms the set-off screen: it stores the Integer tagged on setOff3Button as
 * the chosen value, copies the close-value checkbox state and returns through
 * ActSetOff.returnResult.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSetOff;

public final class SetOffClickListener2 implements View.OnClickListener
{
	public final ActSetOff setOff;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public SetOffClickListener2(ActSetOff setOff)
	{
		this.setOff = setOff;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onClick(View v)
	{

		// confirma o valor selecionado
		ActSetOff setOff = this.setOff;
		// The tag is unboxed, so it must be an Integer and not null.
		setOff.setOffValue = (Integer) setOff.setOff3Button.getTag();
		setOff.closeValue = setOff.closeValueCheck.isChecked();
		ActSetOff.returnResult(setOff);
	}

}
