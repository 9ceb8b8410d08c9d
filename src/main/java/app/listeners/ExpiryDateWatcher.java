/*
 * Text watcher that masks the card expiry field by putting a slash after the first two characters.
 * beforeTextChanged stores start plus count in card.errorCount, and afterTextChanged reads it to
 * choose how to reformat; card.pending stops the callback that its own setText causes from
 * reformatting again.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.telletec.taxion.ui.ActRegisterCard;

public final class ExpiryDateWatcher implements TextWatcher
{
	public final ActRegisterCard card;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public ExpiryDateWatcher(ActRegisterCard card)
	{
		this.card = card;
	}

	//----------------------------------------------------------------------------------------------

	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// Deleting the last character of "12/25" gives start 4 plus count 1, so 5.
		card.errorCount = start + count;
	}

	@Override public void onTextChanged(CharSequence s, int start, int before, int count)
	{;}

	@Override public void afterTextChanged(Editable s)
	{
		// formata a data de vencimento do cartão
		ActRegisterCard card = this.card;
		// The nested call fired by setText below clears the flag and returns unchanged.
		if (card.pending)
		{
			card.pending = false;
			return;
		}

		// tenta aplicar a máscara ao texto digitado
		card.pending = true;
		EditText expiryField = card.cardValidField;
		String text = expiryField.getText().toString();
		try
		{
			String mask = text.replace(" ", "").replace("/", "");
			int length = mask.length();
			// 5 leaves the text as typed, so a deleted slash is not re-added; with -1, fewer than
			// two characters makes substring throw, which is swallowed and leaves the text
			// unchanged.
			if (card.errorCount != 5)
			{
				if (card.errorCount == -1)
					text = mask.substring(0, 2) + "/" + mask.substring(2);
				else
				{
					// "1225" becomes "12/25", "12" stays "12", one digit is left alone.
					if (length >= 2)
						text = mask.substring(0, 2) + (length == 2 ? "" : "/") + mask.substring(2);
				} // if (errorCount == -1)
			} // if (errorCount != 5)
		}
		catch (Exception e)
		{;}

		// atualiza o display
		expiryField.setText(text);
		expiryField.setSelection(expiryField.getText().toString().length());
	}

}
