/*
 * Lists PaymentOption entries as rows showing the type's label, an optional numeric badge and an
 * icon. The badge shows only when the option's index is above zero. The icon is chosen by testing
 * the numeric typeCode against fixed groups of codes, several of which share one drawable. Rows
 * are recycled through a PaymentViewHolder kept in each view's tag, and the list from the
 * constructor is read directly on every call.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

import java.util.ArrayList;

import app.model.PaymentOption;

public final class PaymentAdapter extends BaseAdapter {

	// ==========================================
    // Nested Classes
    // ========================================== 

	public static final class PaymentViewHolder {
		public TextView valueText;
		public ImageView icon;
		public RelativeLayout discountLayout;
		public TextView discountText;
	}

	// ==========================================
    // Members
	// ========================================== 

    public final LayoutInflater inflater;
	/**
	 * The caller's own list; getCount and getView index straight into it.
	 */
	public final ArrayList<PaymentOption> items;
    
    // ==========================================
    // Constructor
	// ========================================== 

    public PaymentAdapter(Context context, ArrayList<PaymentOption> values) {
        inflater = LayoutInflater.from(context);
        items = values;
    }
    
    // ==========================================
    // AdapterView Methods
	// =========================================

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An invalid position makes get throw; the catch returns an empty string where a
		// PaymentOption would be.
		try {
			return this.items.get(position);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than the options
		// themselves.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row reports itself enabled, so the list lets any of them be clicked.
		return true;
	}

	// ==========================================
    // BaseAdapter Methods
	// ========================================== 

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PaymentViewHolder holderItem;
		if (convertView == null) {
			// With a null parent the root element's layout_ attributes are not applied when
			// inflating.
			convertView = inflater.inflate(R.layout.lyt_lst_item_pgto, null);
			holderItem = new PaymentViewHolder();
			holderItem.valueText = (TextView) convertView.findViewById(R.id.txtValue);
			holderItem.icon = (ImageView) convertView.findViewById(R.id.ivIco);
			holderItem.discountLayout = (RelativeLayout) convertView.findViewById(R.id.lytDesconto);
			holderItem.discountText = (TextView) convertView.findViewById(R.id.txtDesconto);
			convertView.setTag(holderItem);
		} else {
			holderItem = (PaymentViewHolder) convertView.getTag();
		}
		// The label comes from the option's type, so an option whose type is null throws here.
		holderItem.valueText.setText(items.get(position).type.label);
		// Example: an index of 10 shows the badge reading "10"; 0 or below hides it, which also
		// clears a badge left on a recycled row.
		if (items.get(position).index > 0) {
			holderItem.discountText.setText(String.valueOf(items.get(position).index));
			holderItem.discountLayout.setVisibility(View.VISIBLE);
		} else {
			holderItem.discountLayout.setVisibility(View.GONE);
		}
		// Groups are tested in order and the first match wins, but each code appears in only one
		// group, so order does not change the result. Example: code 26 fails the first two groups
		// and gets the third group's drawable.
		if (items.get(position).typeCode == 0
				|| items.get(position).typeCode == 14
				|| items.get(position).typeCode == 15
				|| items.get(position).typeCode == 16
				|| items.get(position).typeCode == 17
				|| items.get(position).typeCode == 25
				|| items.get(position).typeCode == 30) {
			holderItem.icon.setImageResource(R.drawable.ic_dinheiro);
		} else if (items.get(position).typeCode == 2
				|| items.get(position).typeCode == 27) {
			holderItem.icon.setImageResource(R.drawable.ic_master);
		} else if (items.get(position).typeCode == 1
				|| items.get(position).typeCode == 26) {
			holderItem.icon.setImageResource(R.drawable.ic_visa);
		} else if (items.get(position).typeCode == 3) {
			holderItem.icon.setImageResource(R.drawable.ic_voucher);
		} else if (items.get(position).typeCode == 4) {
			holderItem.icon.setImageResource(R.drawable.ic_eticket);
		} else if (items.get(position).typeCode == 5) {
			holderItem.icon.setImageResource(R.drawable.ic_wappa);
		} else if (items.get(position).typeCode == 6
				|| items.get(position).typeCode == 18
				|| items.get(position).typeCode == 19
				|| items.get(position).typeCode == 24
				|| items.get(position).typeCode == 28
				|| items.get(position).typeCode == 29
				|| items.get(position).typeCode == 31
				|| items.get(position).typeCode == 32) {
			holderItem.icon.setImageResource(R.drawable.ic_coopataxi_card);
		} else if (items.get(position).typeCode == 7
				|| items.get(position).typeCode == 20
				|| items.get(position).typeCode == 21
				|| items.get(position).typeCode == 35
				|| items.get(position).typeCode == 36) {
			holderItem.icon.setImageResource(R.drawable.ic_americancard);
		} else if (items.get(position).typeCode == 8) {
			holderItem.icon.setImageResource(R.drawable.ic_evoucher);
		} else if (items.get(position).typeCode == 9) {
			holderItem.icon.setImageResource(R.drawable.ic_voucher_a);
		} else if (items.get(position).typeCode == 10) {
			holderItem.icon.setImageResource(R.drawable.ic_cheque);
		} else if (items.get(position).typeCode == 11
				|| items.get(position).typeCode == 37
				|| items.get(position).typeCode == 38
				|| items.get(position).typeCode == 41
				|| items.get(position).typeCode == 42) {
			holderItem.icon.setImageResource(R.drawable.ic_debito);
		} else if (items.get(position).typeCode == 12) {
			holderItem.icon.setImageResource(R.drawable.ic_paypal);
		} else if (items.get(position).typeCode == 13
				|| items.get(position).typeCode == 22
				|| items.get(position).typeCode == 23
				|| items.get(position).typeCode == 33
				|| items.get(position).typeCode == 34
				|| items.get(position).typeCode == 39
				|| items.get(position).typeCode == 40
				|| items.get(position).typeCode == 43
				|| items.get(position).typeCode == 44) {
			holderItem.icon.setImageResource(R.drawable.ic_elo);
		} else if (items.get(position).typeCode == 45) {
			holderItem.icon.setImageResource(R.drawable.ic_pix);
        } else {
			// Only codes outside 0 to 45 reach here, since every value in that range belongs to
			// some group above; clearing the image keeps a recycled row from showing its previous
			// icon.
			holderItem.icon.setImageDrawable(null);
		}
		return convertView;
	}

}
