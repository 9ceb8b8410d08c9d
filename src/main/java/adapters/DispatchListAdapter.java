/*
 * Lists LabeledCode entries as plain text rows, reusing a PaymentViewHolder stored in each row's
 * tag. The constructor takes an ActDispatch, used only to obtain a LayoutInflater.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;

import java.util.ArrayList;

import app.model.LabeledCode;

public final class DispatchListAdapter extends BaseAdapter {
	public final LayoutInflater inflater;
	public final ArrayList<LabeledCode> payments;

	public DispatchListAdapter(ActDispatch context, ArrayList data) {
		this.inflater = LayoutInflater.from(context);
		this.payments = data;
	}

	@Override
	public int getCount() {
		return payments.size();
	}

	@Override
	public Object getItem(int i) {
		try {
			return payments.get(i);
		} catch (Exception ex) {
		}
		// Out-of-range indexes are caught and return an empty string instead of a LabeledCode.
		return "";
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public boolean isEnabled(int position) {return true;}

	public static final class PaymentViewHolder {
		public TextView textView;
		public ImageView iconView;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		PaymentViewHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.lyt_lst_item_pgto, null);

			holder = new PaymentViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.txtValue);
			holder.iconView = (ImageView) view.findViewById(R.id.ivIco);

			view.setTag(holder);
		} else {
			holder = (PaymentViewHolder) view.getTag();
		}

		// The layout's icon is hidden on every bind; only the entry's text, converted with
		// toString, is shown.
		holder.iconView.setVisibility(View.GONE);
		holder.textView.setText(payments.get(pos).text.toString());

		return view;
	}
}
