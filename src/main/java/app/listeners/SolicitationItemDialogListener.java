/*
 * Applies a payment method picked from a dialog to the solicitation screen. It stores the card
 * identifier, works out the discount, tags and selects the method, and moves focus to the field
 * the method needs. When several discounts apply, the choice goes to openSetOff instead.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import adapters.CardListAdapter;
import app.login.Helper;
import app.model.CreditCard;
import app.model.PaymentMethod;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

/**
 * Aplica a seleção feita na lista de métodos de pagamento e abre os fluxos secundários quando necessário.
 */
public final class SolicitationItemDialogListener implements DialogInterface.OnClickListener {
    public final ActSolicitation solicitation;
    public final ListAdapter adapter;

    public SolicitationItemDialogListener(ActSolicitation solicitation, CardListAdapter adapter) {
        this.solicitation = solicitation;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        // index is the dialog row position. It picks the method from the adapter and is also used
        // as the position in that method's cards list.
        PaymentMethod temp = (PaymentMethod) adapter.getItem(index);
        CreditCard selected = temp.cards.get(index);
        String label = selected.userCardIdentifier;
        solicitation.cardUserID = label;
        // Car types 3 and 4, and methods with no discounts, skip discounts entirely and go to the
        // zero-discount branch below.
        if (solicitation.typeCar != 3 && solicitation.typeCar != 4 && temp.discounts.size() > 0) {
            if (temp.discounts.size() == 1) {
                // With exactly one discount, that value is parsed as an integer. For example, "10"
                // gives 10, and a non-numeric value throws NumberFormatException.
                solicitation.desconto = Integer.parseInt(temp.discounts.get(0));
                solicitation.setPaymentText(temp, solicitation.desconto);
                solicitation.txtFormaPGTO.setTag(temp);
                solicitation.selectPaymentByCode(temp.code, true);
                // Focus moves only once a destination is filled in. "E" goes to the ticket field,
                // "R" and "V" go to the code field, and every other code goes to the promotional
                // code field.
                if (!Helper.textEquals(solicitation.txtDestination, "")) {
                    if (temp.code.equals("E")) {
                        solicitation.focusNextField(R.id.txtETicket, false);
                    } else if (temp.code.equals("R") || temp.code.equals("V")) {
                        solicitation.focusNextField(R.id.txtCode, false);
                    } else {
                        solicitation.focusNextField(R.id.txtPromotionalCode, false);
                    }
                }
            } else {
                // Two or more discounts open the discount chooser. desconto, the payment text and
                // the focus are left unchanged here.
                ActSolicitation.openSetOff(solicitation, temp);
            }
        } else {
            // The discount is reset to 0 so a value from a previous method does not carry over.
            solicitation.desconto = 0.0;
            solicitation.setPaymentText(temp, 0.0);
            solicitation.txtFormaPGTO.setTag(temp);
            solicitation.selectPaymentByCode(temp.code, true);
            if (!Helper.textEquals(solicitation.txtDestination, "")) {
                if (temp.code.equals("E")) {
                    solicitation.focusNextField(R.id.txtETicket, false);
                } else if (temp.code.equals("R") || temp.code.equals("V")) {
                    solicitation.focusNextField(R.id.txtCode, false);
                } else {
                    solicitation.focusNextField(R.id.txtPromotionalCode, false);
                }
            }
        }
    }
}
