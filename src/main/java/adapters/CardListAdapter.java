/*
 * Lists saved CreditCard records with name, number and a brand icon, and can offer a delete button
 * on each row. Rows reuse a CardViewHolder kept in the view tag. A delete tap removes nothing
 * itself: it sets up the dialog of the hosting ActCards screen with the card attached, so the
 * adapter must be built with an ActCards context for that path to work.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCards;

import app.model.CreditCard;
import app.model.PaymentMethod;
import app.net.AppUtils;

import java.util.ArrayList;

public final class CardListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final ArrayList<CreditCard> cards;
    /**
     * Fixed for the adapter's lifetime, so every row either offers the delete button or hides it.
     */
    public final boolean showDeleteButton;
    public final Context context;

    public static CardActionListener cardActionListener;

    @Override
    public boolean isEnabled(int position) {return true;}

    public final PaymentMethod defaultItem;

    public interface CardActionListener {}

    public CardListAdapter(Context context, ArrayList<CreditCard> data, boolean showDeleteButton, PaymentMethod defaultItem) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.cards = data;
        this.showDeleteButton = showDeleteButton;
        this.defaultItem = defaultItem;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        try {
            // With a defaultItem set, every position returns that PaymentMethod instead of a card;
            // otherwise it returns the card at i, or null when i is out of range.
            return (defaultItem == null ? cards.get(i) : defaultItem);

        } catch (Exception ex) {
        }
        return null;
    }

    public static final class CardViewHolder {
        public TextView cardName;
        public TextView cardNumber;
        public ImageView cardIcon;
        public ImageView deleteButton;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View inView, ViewGroup parent) {
        CardViewHolder holder;

        if (inView == null) {
            inView = inflater.inflate(R.layout.lyt_lst_card, parent, false);

            holder = new CardViewHolder();
            holder.cardName = (TextView) inView.findViewById(R.id.txtCardName);
            holder.cardNumber = (TextView) inView.findViewById(R.id.txtCardNumber);
            holder.cardIcon = (ImageView) inView.findViewById(R.id.ivCard);
            holder.deleteButton = (ImageView) inView.findViewById(R.id.ivDelete);
            inView.setTag(holder);
        } else {
            holder = (CardViewHolder) inView.getTag();
        }

        // The button is only ever hidden here, never shown again; recycled rows still end up
        // correct because showDeleteButton is final and the same for all rows.
        if(!showDeleteButton) {
            holder.deleteButton.setVisibility(View.GONE);
        }

        holder.cardName.setText(cards.get(pos).name);
        holder.cardNumber.setText(cards.get(pos).number);
        // The card's brand is turned into a drawable id by AppUtils.cardFlagIcon.
        holder.cardIcon.setImageResource(AppUtils.cardFlagIcon(cards.get(pos).brand));

        // A new listener replaces the old one on every bind, so a recycled row always acts on the
        // card at its current pos.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View arg0) {
                                                       CreditCard object = (CreditCard) cards.get(pos);

                                                       // Ask the cards screen to confirm deleting this card
                                                       ActCards activity = (ActCards) context;

                                                       // The cast above throws ClassCastException unless
                                                       // the adapter was created with an ActCards context.
                                                       // The dialog is given a "no" action and a "yes"
                                                       // action that carries the CreditCard object, so the
                                                       // chosen card travels with the confirming button.
                                                       activity.dialog.showWithIcon(R.drawable.ic_notice, false, false);
                                                       activity.dialog.setInfoText("Deseja realmente apagar o cartão " + object.number + "?");
                                                       activity.dialog.showPrimaryAction(1, activity.getString(R.string.lbl_no));
                                                       activity.dialog.setButtonAction(activity.getString(R.string.lbl_yes), 1, 2,
                                                               object);
                                                   }
                                               }
        );

        return inView;
    }
}
