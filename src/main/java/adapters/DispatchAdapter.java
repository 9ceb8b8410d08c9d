/*
 * Turns a list of ListItem entries into list rows that each show a fixed radio icon beside the
 * item's code and name joined by " - ". The first draw of a row inflates the layout and caches its
 * text and icon views in a DispatchViewHolder set as the view's tag. Recycled rows read that tag
 * back instead of searching the layout again.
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

import app.model.ListItem;

public final class DispatchAdapter extends BaseAdapter {

	// ==========================================
    // Nested Classes
    // ========================================== 

	public static final class DispatchViewHolder {
		public TextView valueText;
		public ImageView icon;
	}

	// ==========================================
    // Members
	// ========================================== 

    public final LayoutInflater inflater;
	public final ArrayList<ListItem> items;
    
    // ==========================================
    // Constructor
	// ========================================== 

    public DispatchAdapter(ActDispatch act, ArrayList<ListItem> values) {
        inflater = LayoutInflater.from(act);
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
		// An out-of-range position makes the list throw, and the catch returns an empty string
		// instead, so callers cannot assume the result is a ListItem.
		try {
			return this.items.get(position);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are added or removed.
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
		DispatchViewHolder holderItem;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lyt_lst_item_pgto, null);
			holderItem = new DispatchViewHolder();
			holderItem.valueText = (TextView) convertView.findViewById(R.id.txtValue);
			holderItem.icon = (ImageView) convertView.findViewById(R.id.ivIco);
			convertView.setTag(holderItem);
		} else {
			holderItem = (DispatchViewHolder) convertView.getTag();
		}
		holderItem.icon.setImageResource(R.drawable.ic_radio);
		// Example: code 12 and name "North" give the text "12 - North"; a null code or name throws
		// on toString.
		holderItem.valueText.setText(this.items.get(position).code.toString() + " - " + this.items.get(position).name.toString());
		return convertView;
	}

}
