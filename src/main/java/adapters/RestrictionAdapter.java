/*
 * Lists Waypoint entries as rows with a label and a checkbox, and each tap writes the checked
 * state straight back into that entry's selected field. Rows are recycled through a holder kept as
 * the view's tag. Each bind sets the checkbox from its entry, so a recycled row shows the state of
 * the entry it now displays.
 */
package adapters;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

import java.util.ArrayList;

import app.model.Waypoint;

public final class RestrictionAdapter extends BaseAdapter  {

	public final ArrayList<Waypoint> items;
	public final LayoutInflater inflater;


	public RestrictionAdapter(Context context,
							  ArrayList<Waypoint> items) {
		Message.obtain();
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position returns an empty string instead of throwing.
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
		final RestrictionHolder holder;
		if (convertView == null) {
			convertView =
			inflater.inflate(R.layout.lyt_lst_restriction, parent, false);
			holder = new RestrictionHolder();
			holder.label = convertView.findViewById(R.id.txtName);
			holder.checkBox = convertView.findViewById(R.id.chkValue);
			convertView.setTag(holder);
		} else {
			holder = (RestrictionHolder) convertView.getTag();
		}

		holder.label.setText(items.get(position).label);
		holder.checkBox.setChecked(items.get(position).selected);

		// Set again on every bind so a click writes to the entry now at this position. The items
		// list is changed in place, so the caller sees the selections through its own reference to
		// it.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				items.get(position).selected = holder.checkBox.isChecked();
			}
		});
		return convertView;
	}


	public final static class RestrictionHolder {
		public TextView label;
		public CheckBox checkBox;
	}

}
