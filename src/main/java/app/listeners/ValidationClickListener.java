/*
 * Click handler that starts code validation: it reads the code field's text at click time and runs
 * a ValidationRunnable with the screen and that text through runOnUiThread, which runs it at once
 * because clicks arrive on the UI thread.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActValidation;

public final class ValidationClickListener implements View.OnClickListener
{
	public final ActValidation validation;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public ValidationClickListener(ActValidation validation)
	{
		this.validation = validation;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onClick(View v)
	{
		// dispara a validação
		ActValidation validation = this.validation;
		validation.runOnUiThread(new ValidationRunnable(validation, validation.codeField.getText().toString()));
	}

}
