/*
 * Shows PaymentMethod entries as rows with the method's description, an icon chosen from its
 * string code, and an optional detail line. The icon is found by comparing the code with equals
 * against fixed groups of code strings, each group sharing one drawable. The detail line shows
 * only when the method carries exactly one non-empty detail. Rows are recycled through a
 * PaymentDetailViewHolder kept in each view's tag, and the constructor's list is read directly.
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

import app.model.PaymentMethod;

public final class PaymentDetailAdapter extends BaseAdapter {

	// ==========================================
    // Nested Classes
    // ========================================== 

	public static final class PaymentDetailViewHolder {
		public TextView valueText;
		public ImageView icon;
		public TextView detailsText;
	}

	// ==========================================
    // Members
	// ========================================== 

    public final LayoutInflater inflater;
	/**
	 * The caller's list; each getView reads description, code and details from the entry at that
	 * position.
	 */
	public final ArrayList<PaymentMethod> items;
    
    // ==========================================
    // Constructor
	// ========================================== 

    public PaymentDetailAdapter(Context context, ArrayList<PaymentMethod> values) {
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
		// PaymentMethod would be.
		try {
			return this.items.get(position);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	// ==========================================
    // BaseAdapter Methods
	// ========================================== 

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentDetailViewHolder holderItem;
		if (convertView == null) {
			// Uses the same row layout as PaymentAdapter and DispatchAdapter; its text, icon and
			// detail views are looked up once here and cached in the holder.
			convertView = inflater.inflate(R.layout.lyt_lst_item_pgto, null);
			holderItem = new PaymentDetailViewHolder();
			holderItem.valueText = (TextView) convertView.findViewById(R.id.txtValue);
			holderItem.icon = (ImageView) convertView.findViewById(R.id.ivIco);
			RelativeLayout discountLayout = (RelativeLayout) convertView.findViewById(R.id.lytDesconto);
			TextView discountText = (TextView) convertView.findViewById(R.id.txtDesconto);
			holderItem.detailsText = (TextView) convertView.findViewById(R.id.txtDetails);
			convertView.setTag(holderItem);
		} else {
			holderItem = (PaymentDetailViewHolder) convertView.getTag();
		}
		holderItem.valueText.setText(items.get(position).description);
		// code is read with equals, so a null code throws; matching is exact and case-sensitive on
		// the whole string, so "d" or "D6" match nothing in this group.
		if (items.get(position).code.equals("D")
				|| items.get(position).code.equals("D3")
				|| items.get(position).code.equals("D1")
				|| items.get(position).code.equals("D5")
				|| items.get(position).code.equals("D4")
				|| items.get(position).code.equals("D2")
				|| items.get(position).code.equals("D0")) {
			holderItem.icon.setImageResource(R.drawable.ic_dinheiro);
		} else if (items.get(position).code.equals("M")
				|| items.get(position).code.equals("M2")) {
			holderItem.icon.setImageResource(R.drawable.ic_master);
		} else if (items.get(position).code.equals("I")
				|| items.get(position).code.equals("I2")) {
			holderItem.icon.setImageResource(R.drawable.ic_visa);
		} else if (items.get(position).code.equals("V")) {
			holderItem.icon.setImageResource(R.drawable.ic_voucher);
		} else if (items.get(position).code.equals("E")) {
			holderItem.icon.setImageResource(R.drawable.ic_eticket);
		} else if (items.get(position).code.equals("W")) {
			holderItem.icon.setImageResource(R.drawable.ic_wappa);
		} else if (items.get(position).code.equals("A")
				|| items.get(position).code.equals("C1")
				|| items.get(position).code.equals("C3")
				|| items.get(position).code.equals("C")
				|| items.get(position).code.equals("B")
				|| items.get(position).code.equals("B3")
				|| items.get(position).code.equals("C0")
				|| items.get(position).code.equals("C2")
				|| items.get(position).code.equals("CS")) {
			// Example: code "C2" fails the six earlier tests and lands here; no string appears in
			// two groups, so the order of tests never changes which drawable a code gets.
			holderItem.icon.setImageResource(R.drawable.ic_coopataxi_card);
		} else if (items.get(position).code.equals("X")
				|| items.get(position).code.equals("X1")
				|| items.get(position).code.equals("X3")
				|| items.get(position).code.equals("X0")
				|| items.get(position).code.equals("X2")) {
			holderItem.icon.setImageResource(R.drawable.ic_americancard);
		} else if (items.get(position).code.equals("R")) {
			holderItem.icon.setImageResource(R.drawable.ic_evoucher);
		} else if (items.get(position).code.equals("VA")) {
			holderItem.icon.setImageResource(R.drawable.ic_voucher_a);
		} else if (items.get(position).code.equals("CH")) {
			holderItem.icon.setImageResource(R.drawable.ic_cheque);
		} else if (items.get(position).code.equals("11")
				|| items.get(position).code.equals("C4")
				|| items.get(position).code.equals("C5")
				|| items.get(position).code.equals("3")
				|| items.get(position).code.equals("30")) {
			// Whole-string matching keeps "3" and "30" apart here, and "31" matches neither.
			holderItem.icon.setImageResource(R.drawable.ic_debito);
		} else if (items.get(position).code.equals("PP")) {
			holderItem.icon.setImageResource(R.drawable.ic_paypal);
		} else if (items.get(position).code.equals("L")
				|| items.get(position).code.equals("L1")
				|| items.get(position).code.equals("L3")
				|| items.get(position).code.equals("L0")
				|| items.get(position).code.equals("L2")
				|| items.get(position).code.equals("L4")
				|| items.get(position).code.equals("L5")) {
			holderItem.icon.setImageResource(R.drawable.ic_elo);
		} else if (items.get(position).code.equals("P")) {
			holderItem.icon.setImageResource(R.drawable.ic_pix);
        } else {
			// Any code in no group, such as "Z", clears the icon so a recycled row keeps no image
			// from its previous item.
			holderItem.icon.setImageDrawable(null);
		}
		// Example: details holding one entry "Gate 3" shows that text; an empty list, a single ""
		// or two entries hide the line. size is called directly, so a null details list throws.
		if (items.get(position).details.size() == 1
				&& !items.get(position).details.get(0).equals("")) {
			holderItem.detailsText.setVisibility(View.VISIBLE);
			holderItem.detailsText.setText(items.get(position).details.get(0));
		} else {
			holderItem.detailsText.setVisibility(View.GONE);
		}
		return convertView;
	}

}
