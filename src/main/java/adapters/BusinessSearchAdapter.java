/*
 * Adapts a list of FormData records into list-view rows that each hold two text views. The mode
 * fixed at construction picks which FormData fields fill them. Mode 0 shows email over name, mode
 * 1 shows notes alone and mode 2 shows reference alone. Rows are recycled through a holder stored
 * as the view's tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

import java.util.ArrayList;

import app.model.FormData;

public final class BusinessSearchAdapter extends BaseAdapter  {

	public final LayoutInflater inflater;
	public final ArrayList<FormData> items;
	/**
	 * Read on every bind; only the values 0, 1 and 2 have a branch in getView.
	 */
	public final int mode;

	public BusinessSearchAdapter(int mode,
								 Context context,
								 ArrayList<FormData> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position yields an empty string rather than an exception, so callers may
		// receive an object that is not a FormData.
		try {
			return items.get(position);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BusinessHolder holder;
		// A fresh row is inflated and its two text views are looked up once; later binds of a
		// recycled row fetch them from the tag.
		if (convertView == null) {
			convertView =
			inflater.inflate(R.layout.lyt_lst_search_business, parent, false);
			holder = new BusinessHolder();
			holder.nameText = convertView.findViewById(R.id.txtNameBusiness);
			holder.codeText = convertView.findViewById(R.id.txtCode);
			convertView.setTag(holder);
		} else {
			holder = (BusinessHolder) convertView.getTag();
		}

		switch (mode) {
			case 0:
				holder.nameText.setText(items.get(position).email);
				holder.codeText.setText(items.get(position).name);
				break;
			case 1:
				holder.nameText.setText(items.get(position).notes);
				// Only the first text is used in this mode, so the second is set to empty.
				holder.codeText.setText("");
				break;
			case 2:
				holder.nameText.setText(items.get(position).reference);
				holder.codeText.setText("");
				break;
		}

		return convertView;
	}

	public final static class BusinessHolder {
		public TextView nameText, codeText;
	}
}
