/*
 * Feeds a menu list from an array of label strings, drawing each label beside an icon chosen by
 * its position. The icon table depends on the array length: exactly four labels use a four-slot
 * table, and any other length uses a five-slot one that puts an extra icon at position 2 and
 * shifts the later ones down by one. Rows are recycled through a MenuViewHolder kept in each
 * view's tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

public final class MenuAdapter extends ArrayAdapter<Object> {

	// ==========================================
    // Nested Classes
    // ========================================== 

	public static final class MenuViewHolder {
		public TextView valueText;
		public ImageView icon;
	}

	// ==========================================
    // Members
	// ========================================== 

	public final String[] labels;
    public final LayoutInflater inflater;

    // ==========================================
    // Constructor
	// ========================================== 
    
    public MenuAdapter(Context context, String[] values) {
        // The same array goes to the superclass and to labels, so both see one set of entries.
        super(context, R.layout.lyt_lst_item, values);
        labels = values;
        inflater = LayoutInflater.from(context);
    }
    
    // ==========================================
    // ArrayAdapter Methods
	// =========================================

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// An index outside the array throws, and the catch returns an empty string in its place.
		try {
			return labels[position];
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// ==========================================
    // BaseAdapter Methods
	// ========================================== 

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holderItem;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lyt_lst_item, null);
			holderItem = new MenuViewHolder();
			holderItem.valueText = (TextView) convertView.findViewById(R.id.txtValue);
			holderItem.icon = (ImageView) convertView.findViewById(R.id.ivIco);
			convertView.setTag(holderItem);
		} else {
			holderItem = (MenuViewHolder) convertView.getTag();
		}
		holderItem.valueText.setText(labels[position]);
		// A four-entry menu has no "view" item
		if (labels.length == 4) {
			// Example: with four labels, position 2 gets the new-ride icon; with five, position 2
			// gets the view icon and new-ride moves to position 3.
			switch (position) {
			case 0:
				holderItem.icon.setImageResource(R.drawable.ic_rating);
				break;
			case 1:
				holderItem.icon.setImageResource(R.drawable.ic_eraser);
				break;
			case 2:
				holderItem.icon.setImageResource(R.drawable.ic_newride);
				break;
			case 3:
				holderItem.icon.setImageResource(R.drawable.ic_balloon_blue);
				break;
			}
		} else {
			// Positions past 4 match no case and set no icon, so such a row keeps whatever image
			// its recycled view last showed.
			switch (position) {
			case 0:
				holderItem.icon.setImageResource(R.drawable.ic_rating);
				break;
			case 1:
				holderItem.icon.setImageResource(R.drawable.ic_eraser);
				break;
			case 2:
				holderItem.icon.setImageResource(R.drawable.ic_view);
				break;
			case 3:
				holderItem.icon.setImageResource(R.drawable.ic_newride);
				break;
			case 4:
				holderItem.icon.setImageResource(R.drawable.ic_balloon_blue);
				break;
			}
		}
		return convertView;
	}

}
