/*
 * Formats ActRegisterCard's document field as a CPF-style mask (three digits, dot, three, dot,
 * three, dash, rest) while the user types. beforeTextChanged records start plus count in
 * card.pendingCount, and afterTextChanged strips the separators, rebuilds the mask from the bare
 * digits and writes it back with the cursor at the end. card.pending keeps that write from being
 * formatted a second time.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.telletec.taxion.ui.ActRegisterCard;

final public class DocumentMaskWatcher implements TextWatcher {
    final ActRegisterCard card;

    public DocumentMaskWatcher(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // setText below re-enters this method; the flag makes that nested call just clear itself
        // and return, so each user edit is formatted once.
        if (card.pending) {
            card.pending = false;
            return;
        } else {
            card.pending = true;
        }
        EditText field = card.cpfField;
        String text = field.getText().toString();
        int p = card.pendingCount;
        try {
            String digits = text.replace(".", "").replace("/", "").replace("-", "");
            int l = digits.length();
            // A pendingCount of 14 skips formatting and writes the text back as typed; -1 forces
            // the full pattern.
            if (p != 14) {
                if (p == -1) {
                    // This needs at least nine digits; with fewer, substring throws and the catch
                    // leaves the text unformatted.
                    text = (digits.substring(0, 3) + "." + digits.substring(3, 6) + "." + digits.substring(6, 9) + "-" + digits.substring(9));
                } else if (l < 9) {
                    if (l >= 6) {
                        // Example: "123.456.7" strips to "1234567" (l=7) and comes back as
                        // "123.456" + "." + "7"; with l=2 neither inner branch matches and the
                        // text stays as typed.
                        text = (digits.substring(0, 3) + "." + digits.substring(3, 6) + ((l != 6) ? "." : "") + digits.substring(6));
                    } else if (l >= 3) {
                        text = (digits.substring(0, 3) + ((l != 3) ? "." : "") + digits.substring(3));
                    }
                } else {
                    // Example: nine digits "123456789" give "123.456.789" with no dash, and a
                    // tenth digit adds "-" before it.
                    text = (digits.substring(0, 3) + "." + digits.substring(3, 6) + "." + digits.substring(6, 9) + ((l == 9) ? "" : "-") + digits.substring(9));
                }
            }
        } catch (Exception e) {
            //ignore
        }
        field.setText(text);
        // The cursor always goes to the end, even if the edit was made in the middle.
        card.cpfField.setSelection(card.cpfField.getText().toString().length());
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        card.pendingCount = start + (count);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {


    }
}
