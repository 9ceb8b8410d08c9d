/*
 * Shows PlaceMarker results as rows with a name and a shortened address, backed by ArrayAdapter
 * over the same list the adapter keeps as destinations. Its Filter never narrows anything: it
 * reports the whole list and only triggers a refresh or an invalidation, so the rows stay whatever
 * the caller put in the list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

import app.model.PlaceMarker;
import app.net.AppUtils;

import java.util.ArrayList;

public final class DestinationListAdapter extends ArrayAdapter<PlaceMarker> implements Filterable {
    public final LayoutInflater inflater;
    public final ArrayList<PlaceMarker> destinations;

    public DestinationListAdapter(Context context, ArrayList data) {
        super(context, R.layout.lyt_lst_destination, data);

        this.inflater = LayoutInflater.from(context);

        this.destinations = data;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence filter) {
                FilterResults filterResults = new FilterResults();
                if (destinations != null) {
                    filterResults.values = destinations;
                    filterResults.count = destinations.size();
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence contraint, FilterResults results) {
                // A count of zero, including the null-list case, invalidates the data set instead
                // of just signalling a change.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    public static final class DestinationViewHolder {
        public RelativeLayout dataLayout;
        public RelativeLayout googleLayout;

        public TextView valueView;
        public TextView complementView;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        DestinationViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.lyt_lst_destination, null);

            holder = new DestinationViewHolder();
            holder.dataLayout = (RelativeLayout) view.findViewById(R.id.lytData);
            holder.googleLayout = (RelativeLayout) view.findViewById(R.id.lytGoogle);
            holder.valueView = (TextView) view.findViewById(R.id.txtValue);
            holder.complementView = (TextView) view.findViewById(R.id.txtComplement);

            view.setTag(holder);
        } else {
            holder = (DestinationViewHolder) view.getTag();
        }

        // Both layouts are reset on every bind so the data block is visible and the other block
        // stays hidden, even on recycled views.
        holder.dataLayout.setVisibility(View.VISIBLE);
        holder.googleLayout.setVisibility(View.GONE);
        holder.valueView.setText(getItem(pos).name);

        String strAddress = "";
        String[] address = getItem(pos).address.split("<br/>");

        if (address.length > 0) {
            strAddress += address[0];
        }

        // The second "<br/>" segment is appended only when its first character is not numeric:
        // "Rua A, 10<br/>Centro" shows "Rua A, 10 - Centro", while "Rua A<br/>123" shows just "Rua
        // A".
        if (address.length > 1 && !AppUtils.isNumeric(address[1].substring(0, 1))) {
            strAddress += " - " + address[1];
        }

        holder.complementView.setText(strAddress);

        return view;
    }
}
