/*
 * Backs an autocomplete field with place predictions from the Places SDK, showing each one as a
 * row with primary and secondary text. DestinationFilter replaces the predictions list as a whole
 * after querying the places client with this adapter's bounds and session token. The filter also
 * appends one extra row, which getView draws as a footer instead of place text. When favourites
 * are enabled, a row's icon hands that row's prediction to the shared static listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

import app.model.MapSettings2;

public final class DestinationAdapter extends ArrayAdapter implements Filterable {

    /**
     * Static, so one listener is shared by every instance; when showFavorites is true it must be
     * set before a favourite icon is tapped.
     */
    public static PredictionListener listener;
    public final LayoutInflater inflater;

    /**
     * DestinationFilter.publishResults reassigns this field rather than mutating it, and it
     * installs an empty list instead of null.
     */
    public ArrayList<AutocompletePrediction> predictions =
        new ArrayList<>();
    public final PlacesClient placesClient;
    /**
     * Location bias sent with each query; the constructor may replace these default corners.
     */
    public RectangularBounds bounds =   RectangularBounds.newInstance(
          new LatLng(-23.25125, -43.764327),
          new LatLng(-22.613576, -43.163916));
    /**
     * Created once per adapter and reused for every query the filter sends, so all lookups from
     * this adapter share one session.
     */
    public final AutocompleteSessionToken sessionToken;
    public final boolean showFavorites;

    public DestinationAdapter(Context context, PlacesClient placesClient,
                              boolean showFavorites) {
        super(context, R.layout.lyt_lst_destination_new);
        this.inflater = LayoutInflater.from(context);
        this.placesClient = placesClient;
        final MapSettings2 mapKey = App.appState.settings;
        // A different rectangle replaces the default bias only when settings exist and their
        // apiKey is exactly "L1"; null settings or any other value keep the default.
        if (mapKey != null && mapKey.apiKey.equals("L1")) {
            bounds = RectangularBounds.newInstance(
                new LatLng(-23.068638, -42.232136),
                new LatLng(-22.852143, -41.971790));
        }
        sessionToken = AutocompleteSessionToken.newInstance();
        this.showFavorites = showFavorites;
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public Object getItem(int position) {
        return predictions.get(position);
    }

    public interface PredictionListener {
        void onFavorite(AutocompletePrediction item);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DestinationHolder holder;
        if (convertView == null) {
            convertView =
            inflater.inflate(R.layout.lyt_lst_destination_new, null);
            holder = new DestinationHolder();
            holder.dataLayout = convertView.findViewById(R.id.lytData);
            holder.googleLayout = convertView.findViewById(R.id.lytGoogle);
            holder.valueText = convertView.findViewById(R.id.txtValue);
            holder.complementText = convertView.findViewById(R.id.txtComplement);
            holder.favIcon = convertView.findViewById(R.id.ivFav);
            convertView.setTag(holder);
        } else {
            holder = (DestinationHolder) convertView.getTag();
        }

        final AutocompletePrediction prediction = predictions.get(position);
        // Every row except the last shows place text, and the last row shows only the footer
        // layout. For example, 3 predictions from the query become a list of 4: rows 0 to 2 show
        // places and row 3 is the footer.
        if (position != predictions.size() - 1) {
            holder.dataLayout.setVisibility(View.VISIBLE);
            holder.googleLayout.setVisibility(View.GONE);
            holder.valueText.setText(prediction.getPrimaryText(null));
            holder.complementText.setText(prediction.getSecondaryText(null));
        } else {
            holder.dataLayout.setVisibility(View.GONE);
            holder.googleLayout.setVisibility(View.VISIBLE);
        }

        // The click handler captures this row's prediction and is set again on every bind, so a
        // recycled view reports the prediction now at its position.
        if (showFavorites) {
            holder.favIcon.setVisibility(View.VISIBLE);
            holder.favIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFavorite(prediction);
                    }
                });
        }

        
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter bound to this adapter, which reads the adapter's bounds,
        // token and client when it runs.
        return new DestinationFilter(this);
    }

    public static final class DestinationHolder {
        public RelativeLayout dataLayout, googleLayout;
        public TextView valueText, complementText;
        public ImageView favIcon;
    }
}
