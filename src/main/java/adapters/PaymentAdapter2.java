/*
 * Binds PaymentMethod entries to RecyclerView cards. Each card shows a description, a type icon,
 * an optional detail line and a check mark when it is the selected method. The icon comes from
 * matching the method's code against fixed groups of codes. The check appears when the code equals
 * the note of the TripDetails given at construction. Each bind attaches a new ItemClickListener,
 * built with that card's item, to the card's container.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.telletec.taxion.gp.R;

import java.util.ArrayList;
import java.util.List;

import app.model.PaymentMethod;
import app.model.TripDetails;

public final class PaymentAdapter2 extends RecyclerView.Adapter {

    /**
     * Static, so one listener is shared by every instance of this adapter.
     */
    public static PaymentListener listener;
    /**
     * May be null, in which case no card shows a check mark.
     */
    public final TripDetails selection;
    public final List<PaymentMethod> items;

    public PaymentAdapter2(ArrayList<PaymentMethod> items, TripDetails selection) {
        this.items = items;
        this.selection = selection;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_payment, parent, false);
        // Every card uses the same layout; viewType is not consulted.
        RecyclerView.ViewHolder vh = new PaymentHolder(viewItem);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PaymentHolder cell = (PaymentHolder) holder;
        final PaymentMethod item = items.get(position);
        cell.valueText.setText(item.description);
        // icon chosen by the payment type code
        if (!item.code.equals("D") &&
            !item.code.equals("D3") &&
            !item.code.equals("D1") &&
            !item.code.equals("D5") &&
            !item.code.equals("D4") &&
            !item.code.equals("D2") &&
            !item.code.equals("D0")) {
            // This chain is reached only when the code is none of "D" and "D0" through "D5", which
            // all take the icon set in the final else. Here the first matching group wins, so "X2"
            // gets the same icon as "X".
            if (item.code.equals("M") ||
                item.code.equals("M2")) {
                cell.icon.setImageResource(R.drawable.ic_master);
            } else if (item.code.equals("I") ||
                item.code.equals("I2")) {
                cell.icon.setImageResource(R.drawable.ic_visa);
            } else if (item.code.equals("V")) {
                cell.icon.setImageResource(R.drawable.ic_voucher);
            } else if (item.code.equals("E")) {
                cell.icon.setImageResource(R.drawable.ic_eticket);
            } else if (item.code.equals("W")) {
                cell.icon.setImageResource(R.drawable.ic_wappa);
            } else if (item.code.equals("A") ||
                item.code.equals("C1") ||
                item.code.equals("C3") ||
                item.code.equals("C") ||
                item.code.equals("B") ||
                item.code.equals("B3") ||
                item.code.equals("C0") ||
                item.code.equals("C2") ||
                item.code.equals("CS")) {
                cell.icon.setImageResource(R.drawable.ic_coopataxi_card);
            } else if (item.code.equals("X") ||
                item.code.equals("X1") ||
                item.code.equals("X3") ||
                item.code.equals("X0") ||
                item.code.equals("X2")) {
                cell.icon.setImageResource(R.drawable.ic_americancard);
            } else if (item.code.equals("R")) {
                cell.icon.setImageResource(R.drawable.ic_evoucher);
            } else if (item.code.equals("VA")) {
                cell.icon.setImageResource(R.drawable.ic_voucher_a);
            } else if (item.code.equals("CH")) {
                cell.icon.setImageResource(R.drawable.ic_cheque);
            } else if (item.code.equals("11") ||
                item.code.equals("C4") ||
                item.code.equals("C5") ||
                item.code.equals("3") ||
                item.code.equals("30")) {
                cell.icon.setImageResource(R.drawable.ic_debito);
            } else if (item.code.equals("PP")) {
                cell.icon.setImageResource(R.drawable.ic_paypal);
            } else if (item.code.equals("L") ||
                item.code.equals("L1") ||
                item.code.equals("L3") ||
                item.code.equals("L0") ||
                item.code.equals("L2") ||
                item.code.equals("L4") ||
                item.code.equals("L5")) {
                cell.icon.setImageResource(R.drawable.ic_elo);
            } else if(
                item.code.equals("P")
            ) {
                cell.icon.setImageResource(R.drawable.ic_pix);
            } else {
                // An unknown code clears the drawable; without this, a recycled card would keep
                // the icon of the method it showed before.
                cell.icon.setImageDrawable(null);
            }
        } else {
            cell.icon.setImageResource(R.drawable.ic_dinheiro);
        }

        // The detail line is shown only when there is exactly one detail and it is not empty; zero
        // details or several details hide it.
        if (item.details.size() == 1 && !item.details.get(0).equals("")) {
            cell.detailsText.setVisibility(View.VISIBLE);
            cell.detailsText.setText(item.details.get(0));
        } else {
            cell.detailsText.setVisibility(View.GONE);
        }

        // The selection's note is compared with the method code, so a note of "P" checks the card
        // whose code is "P". Both branches set the visibility, so a recycled card never keeps an
        // old check.
        if (selection != null && selection.note.equals(item.code)) {
            cell.checkIcon.setVisibility(View.VISIBLE);
        } else {
            cell.checkIcon.setVisibility(View.GONE);
        }

        final ItemClickListener itemListener =
        new ItemClickListener(item);

        // Replaces any listener left on this recycled card from an earlier bind, so a click
        // reports the item now shown.
        cell.container.setOnClickListener(itemListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface PaymentListener {
        void onPaymentSelected(PaymentMethod method);
    }

    /**
     * Holds the card's views, looked up once when the card is created. Clicks on the card are
     * handled by the listener set on the container in onBindViewHolder.
     */
    public static final class PaymentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView valueText, detailsText;
        public final ImageView icon, checkIcon;
        public final RelativeLayout container;

        public PaymentHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.lyt);
            valueText = itemView.findViewById(R.id.txtValue);
            icon = itemView.findViewById(R.id.ivIco);
            final RelativeLayout discountLayout = itemView.findViewById(R.id.lytDesconto);
            final TextView discountText = itemView.findViewById(R.id.txtDesconto);
            detailsText = itemView.findViewById(R.id.txtDetails);
            checkIcon = itemView.findViewById(R.id.ivCheck);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
