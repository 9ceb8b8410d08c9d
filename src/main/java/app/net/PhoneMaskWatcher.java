/*
 * Reformats a phone field after every edit. It keeps only the digits, at most eleven, rebuilds the
 * masked text and writes it back only when it differs, with a flag so that its own write is not
 * formatted again.
 */
package app.net;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Masks a phone field while the user types: "(21) 99999-9999" for eleven digits, "(21) 9999-9999" for ten.
 */
public final class PhoneMaskWatcher implements TextWatcher {
    final EditText field;
    boolean updating;

    public PhoneMaskWatcher(EditText field) {
        this.field = field;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // setText below fires this watcher again; the flag makes that nested call return at once.
        if (updating) {
            return;
        }
        String digits = editable.toString().replaceAll("[^0-9]", "");
        if (digits.length() > 11) {
            // Extra digits, such as a pasted 13-digit number, are cut down to the first eleven.
            digits = digits.substring(0, 11);
        }
        int l = digits.length();
        String text;
        if (l == 0) {
            text = "";
        } else if (l <= 2) {
            text = "(" + digits;
        } else if (l <= 6) {
            // Three to six digits get no dash yet, so "219999" gives "(21) 9999".
            text = "(" + digits.substring(0, 2) + ") " + digits.substring(2);
        } else {
            // The dash sits before the last four digits: ten digits give a four-digit prefix, eleven a five-digit one.
            int dash = l == 11 ? 7 : Math.min(6, l);
            // Seven to ten digits break after the sixth digit, so "2199999" gives "(21) 9999-9",
            // while eleven digits give "(21) 99999-9999".
            text = "(" + digits.substring(0, 2) + ") " + digits.substring(2, dash) + (dash < l ? "-" + digits.substring(dash) : "");
        }
        // Text that is already masked is left alone, so the field is not set again and the cursor
        // is not moved without need.
        if (!text.equals(editable.toString())) {
            updating = true;
            field.setText(text);
            field.setSelection(text.length());
            updating = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
