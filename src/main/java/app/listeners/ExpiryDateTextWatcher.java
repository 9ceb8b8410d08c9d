/*
 * Keeps the card screen's date field in dd/mm/yyyy form while the user types. beforeTextChanged
 * saves start+count as pendingCount. afterTextChanged then strips spaces and slashes, puts the
 * separators back and writes the text with the cursor at the end.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.telletec.taxion.ui.ActRegisterCard;

public final class ExpiryDateTextWatcher implements TextWatcher {
	public final ActRegisterCard card;

	@Override
	public final void afterTextChanged(Editable editable) {
		ActRegisterCard actRegisterCard = this.card;
		// Skip the change caused by the setText call below
		if (actRegisterCard.pending) {
			actRegisterCard.pending = false;
			return;
		}
		actRegisterCard.pending = true;
		EditText dateField = actRegisterCard.birthdayField;
		String text = dateField.getText().toString();
		int count = actRegisterCard.pendingCount;
		try {
			String digits = text.replace(" ", "").replace("/", "");
			int length = digits.length();
			// Re-insert the separators as dd/mm/yyyy
			if (count != 10) {
				if (count == -1) {
					StringBuilder sb = new StringBuilder();
					sb.append(digits.substring(0, 2));
					sb.append("/");
					sb.append(digits.substring(2, 4));
					sb.append("/");
					sb.append(digits.substring(4));
					text = sb.toString();
				} else if (length >= 4) {
					StringBuilder sb2 = new StringBuilder();
					sb2.append(digits.substring(0, 2));
					sb2.append("/");
					sb2.append(digits.substring(2, 4));
					sb2.append(length != 4 ? "/" : "");
					sb2.append(digits.substring(4));
					text = sb2.toString();
				} else if (length >= 2) {
					StringBuilder sb3 = new StringBuilder();
					sb3.append(digits.substring(0, 2));
					sb3.append(length == 2 ? "" : "/");
					sb3.append(digits.substring(2));
					text = sb3.toString();
				}
			}
		} catch (Exception unused) {
		}
		// This setText fires the watcher again, and the pending flag catches that call.
		dateField.setText(text);
		EditText dateField2 = actRegisterCard.birthdayField;
		dateField2.setSelection(dateField2.getText().toString().length());
	}

	public ExpiryDateTextWatcher(ActRegisterCard actRegisterCard) {
		this.card = actRegisterCard;
	}

	/**
	 * start + count is the end of the span being replaced, and afterTextChanged reads it.
	 */
	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		this.card.pendingCount = i + i2;
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}
}
