/*
 * Groups a card number into blocks separated by spaces while the user types. beforeTextChanged
 * stores start plus count, the end of the range about to be replaced, in the screen's retryCount.
 * afterTextChanged strips dots and spaces, regroups the digits based on that value, writes the
 * text back and puts the cursor at the end. The shared pending flag stops the recursion, because
 * setText fires afterTextChanged again. On that second call pending is true, so it is cleared and
 * the method returns.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.telletec.taxion.ui.ActRegisterCard;

public final class CardNumberTextWatcher implements TextWatcher {
    private final ActRegisterCard card;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Example: typing at the end of "1234 5" gives start 6 and count 0, so retryCount becomes
        // 6.
        card.retryCount = start + count;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (card.pending) {
            card.pending = false;
            return;
        }

        card.pending = true;
        String formatted = card.cardNumberField.getText().toString();

        // If there are too few digits for a fixed substring, such as fewer than 12 when current is
        // -1, an index exception is caught. The original text is then set back unchanged.
        try {
            final String digits = formatted.replace(".", "").replace(" ", "");
            final int length = digits.length();
            final int current = card.retryCount;

            // Below 19 the layout is 4-4-4-rest. A value of -1 forces all four groups at once.
            if (current < 19) {
                if (current == -1) {
                    formatted = digits.substring(0, 4) + " " +
                            digits.substring(4, 8) + " " +
                            digits.substring(8, 12) + " " +
                            digits.substring(12);
                } else if (length < 12) {
                    // Example: 9 digits "123456789" become "1234 5678 9", and exactly 8 digits
                    // become "1234 5678" with no trailing space. Fewer than 4 digits are left as
                    // typed.
                    if (length >= 8) {
                        formatted = digits.substring(0, 4) + " " +
                                digits.substring(4, 8) + (length == 8 ? "" : " ") +
                                digits.substring(8);
                    } else if (length >= 4) {
                        formatted = digits.substring(0, 4) + (length == 4 ? "" : " ") +
                                digits.substring(4);
                    }
                } else {
                    // With 12 or more digits, "1234567890123456" becomes "1234 5678 9012 3456".
                    formatted = digits.substring(0, 4) + " " +
                            digits.substring(4, 8) + " " +
                            digits.substring(8, 12) + (length == 12 ? "" : " ") +
                            digits.substring(12);
                }
            } else if (current <= 20) {
                // When current is 19 or 20 and there are more than 16 digits, the layout switches
                // to 5-4-4-rest. For example, "12345678901234567" becomes "12345 6789 0123 4567".
                // At 21 or above, the text is left as it is.
                if (length > 16) {
                    formatted = digits.substring(0, 5) + " " +
                            digits.substring(5, 9) + " " +
                            digits.substring(9, 13) + " " +
                            digits.substring(13);
                } else {
                    formatted = digits.substring(0, 4) + " " +
                            digits.substring(4, 8) + " " +
                            digits.substring(8, 12) + (length == 12 ? "" : " ") +
                            digits.substring(12);
                }
            }
        } catch (Exception ignored) {
        }

        // This setText fires the watcher again, and that call is absorbed by the pending flag. The
        // cursor is then moved to the end of the reformatted text.
        card.cardNumberField.setText(formatted);
        card.cardNumberField.setSelection(card.cardNumberField.getText().toString().length());
    }

    public CardNumberTextWatcher(ActRegisterCard card) {
        this.card = card;
    }
}
