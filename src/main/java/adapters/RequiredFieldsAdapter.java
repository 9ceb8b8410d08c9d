/*
 * Shows a list of ItemLabel fields as labelled text inputs on an ActRequiredFields screen and
 * writes typed values back. When an input loses focus with a changed value, updateValue stores the
 * value in this adapter's item and in the screen's requiredFields entry at the same index. It then
 * refreshes the list and moves the selection to the next row, whose input requests focus when it
 * is bound again. Row backgrounds depend on position, so together the rows form one rounded block.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActRequiredFields;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.util.ClsCustomEditText;

import java.util.ArrayList;

import app.model.ItemLabel;

import app.listeners.LoadRestrictionsRunnable;

public final class RequiredFieldsAdapter extends BaseAdapter {

	public final LayoutInflater inflater;
	public static RequiredFieldsListener listener;
	public final ArrayList<ItemLabel> items;
	/**
	 * Supplies the list view and the requiredFields list, which must be indexed in step with
	 * items.
	 */
	public final ActRequiredFields requiredFieldsScreen;

	public interface RequiredFieldsListener {

	}

	public RequiredFieldsAdapter(ActRequiredFields requiredFieldsScreen,
								 ArrayList<ItemLabel> items) {
		inflater = LayoutInflater.from(requiredFieldsScreen);
		this.requiredFieldsScreen = requiredFieldsScreen;
		this.items = items;
	}

	/**
	 * The screen's requiredFields must have at least position+1 entries. The selection does not
	 * move from the last row: with 4 rows, updating position 3 leaves the selection alone, while
	 * updating position 1 selects row 2.
	 */
	public void updateValue(int position, String value) {
		items.get(position).extra = value;
		notifyDataSetChanged();
		requiredFieldsScreen.requiredFields.get(position).extra = value;
		if (position < requiredFieldsScreen.listView.getCount() - 1) {
			requiredFieldsScreen.listView.setSelection(position + 1);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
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
		final RequiredFieldHolder holder;
		if (convertView == null) {
			convertView =
			inflater.inflate(R.layout.lyt_lst_required_fields, parent, false);
			holder = new RequiredFieldHolder();
			holder.container = convertView.findViewById(R.id.lyt);
			holder.label = convertView.findViewById(R.id.txtName);
			holder.input = convertView.findViewById(R.id.txtValue);
			convertView.setTag(holder);
		} else {
			holder = (RequiredFieldHolder) convertView.getTag();
		}

		holder.label.setText(items.get(position).title);
		if (items.get(position).description != null && !items.get(position).description
		.equals("")) {
			holder.input.setHint(items.get(position).description);
		} else {
			// A null or empty description falls back to the generic type-here hint.
			holder.input.setHint(App.instance.getString(R.string.lbl_type_here));
		}
		// A single row gets the fully rounded background. Otherwise the first row gets top
		// corners, the last gets bottom corners and the rest get middle; with 3 rows that gives
		// top, middle, bottom.
		if (items.size() - 1 == 0) {
			holder.container.setBackgroundResource(R.drawable.mol_login_enabled);
		} else if (position == 0) {
			holder.container.setBackgroundResource(R.drawable.mol_top_cornes_enabled);
		} else if (items.size() - 1 == position) {
			holder.container.setBackgroundResource(R.drawable.mol_bottom_cornes_enabled);
		} else {
			holder.container.setBackgroundResource(R.drawable.mol_middle_cornes_enabled);
		}

		if (items.get(position).extra != null) {
			holder.input.setText(items.get(position).extra);
		} else {
			holder.input.setText("");
		}
		// Works with updateValue's setSelection, so after a save redraws the list, focus lands on
		// the next field.
		if (position == requiredFieldsScreen.listView.getSelectedItemPosition()) {
			holder.input.requestFocus();
		}

		holder.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Because equals against a null stored value is false, a field with nothing
					// stored is saved on blur even when left empty, which stores an empty string.
					// After that, a blur saves only when the text differs from the stored value.
					if ((!holder.edited && items.get(position).extra == null) ||
						!holder.input.getText().toString().equals(items.get(position).extra)) {
						updateValue(position, holder.input.getText().toString());
						holder.edited = true;
					}
				}
			}
		});
		holder.input.setOnEditTextImeBackListener(
			new ClsCustomEditText.OnEditTextImeBackListener() {
			});
		return convertView;
	}

	public final static class RequiredFieldHolder {
		public RelativeLayout container;
		public TextView label;
		public ClsCustomEditText input;
		/**
		 * Kept on the holder rather than on the item, so it carries over when the row view is
		 * recycled for another position.
		 */
		public boolean edited;
	}
}
