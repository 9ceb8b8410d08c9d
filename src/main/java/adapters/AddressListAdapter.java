/*
 * Binds a list of Favorite records to rows showing a star icon, the record's name and a one-line
 * address built from its street, complement and formatted address. Rows are recycled through an
 * AddressViewHolder stored as the view tag, so the child views are looked up once per inflated row
 * and later binds only set text.
 */
package adapters;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

import app.model.Favorite;

import java.util.ArrayList;

public final class AddressListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final ArrayList<Favorite> addresses;

    public AddressListAdapter(Context context, ArrayList<Favorite> data) {
        Message.obtain();
        this.inflater = LayoutInflater.from(context);
        this.addresses = data;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        // An out-of-range index is caught here and yields an empty string rather than a Favorite,
        // so callers cannot assume the returned type.
        try {
            return addresses.get(i);
        } catch (Exception ex) {
        }
        return "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {return true;}

    public static final class AddressViewHolder {
        public ImageView iconView;
        public TextView valueView;
        public TextView complementView;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        AddressViewHolder holder;

        if (view == null) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it to the parent a second time.
            view = inflater.inflate(R.layout.lyt_lst_destination_new, parent, false);

            holder = new AddressViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.ivIco);
            holder.valueView = (TextView) view.findViewById(R.id.txtValue);
            holder.complementView = (TextView) view.findViewById(R.id.txtComplement);

            view.setTag(holder);
        } else {
            holder = (AddressViewHolder) view.getTag();
        }

        holder.iconView.setImageResource(R.drawable.ic_star_black_24dp);
        holder.valueView.setText(addresses.get(pos).name);

        String address = "";
        String addressNew = addresses.get(pos).street;
        if(addressNew != null && !addressNew.equals("")) {
            // Only the text before the first comma is kept: street "Rua A, 10, Centro" with
            // complement " Apto 5 " yields "Rua A, Apto 5".
            address += addresses.get(pos).street.split(",")[0];

        }

        String numberNew = addresses.get(pos).complement;
        if(numberNew != null && !numberNew.trim().equals("")) {
            address += ", "+ addresses.get(pos).complement.trim();
        }

        // The formatted address is used only when neither street nor complement produced any text;
        // if it is null too, the row shows an empty line.
        if(address.equals("")) {
            String fallbackNew = addresses.get(pos).formattedAddress;
            if(fallbackNew != null) {
                address =  fallbackNew;            }
        }
        holder.complementView.setText(address);

        return view;
    }
}
