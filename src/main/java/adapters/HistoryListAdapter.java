/*
 * Renders ride history: each Ride2 row shows a ride-type icon, a photo, date, origin, destination
 * and a star-rating image. Taps on the rating icon and on the menu button are passed to every
 * SelectionListener in the static historyListeners list, which all adapter instances share, so a
 * registered listener also receives events from rows of any other instance until it is removed.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.model.Ride2;
import app.model.SelectionListener;
import app.net.AppUtils;

public final class HistoryListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final ArrayList<Ride2> rides;

    public HistoryListAdapter(Context context, ArrayList<Ride2> data) {
        this.inflater = LayoutInflater.from(context);
        this.rides = data;
    }

    @Override
    public int getCount() {
        return rides.size();
    }

    @Override
    public Object getItem(int i) {
        try {
            return rides.get(i);
        } catch (Exception ex) {
        }
        // An out-of-range index returns an empty string rather than a Ride2.
        return "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {return true;}

    public static final class HistoryViewHolder {
        public CircleImageView photoView;
        public ImageView rideIcon;
        public TextView dateView;
        public TextView originView;
        public TextView destinationView;
        public ImageView ratingIcon;
        public ImageView menuButton;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        HistoryViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.lyt_lst_history, parent, false);

            holder = new HistoryViewHolder();
            holder.photoView = (CircleImageView) view.findViewById(R.id.ivPhoto);
            holder.rideIcon = (ImageView) view.findViewById(R.id.ivRide);
            holder.dateView = (TextView) view.findViewById(R.id.txtDate);
            holder.originView = (TextView) view.findViewById(R.id.txtOrigin);
            holder.destinationView = (TextView) view.findViewById(R.id.txtDestination);
            holder.ratingIcon = (ImageView) view.findViewById(R.id.ivRating);
            holder.menuButton = (ImageView) view.findViewById(R.id.btnMenu);

            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }

        // Only type "S" picks the scheduled icon; a null or any other type falls back to the
        // regular ride icon.
        holder.rideIcon.setImageResource(rides.get(pos).type != null && rides.get(pos).type.equals("S") ? R.drawable.ic_ride_scheduled_history : R.drawable.ic_ride_history);

        // Without photo bytes a bundled placeholder is shown; otherwise the bytes are decoded
        // through AppUtils.bytesToBitmap.
        if(rides.get(pos).photo == null) {
            holder.photoView.setImageResource(R.drawable.ic_fotocooperado_medium);
        } else {
            holder.photoView.setImageBitmap(AppUtils.bytesToBitmap(rides.get(pos).photo));
        }

        holder.dateView.setText(rides.get(pos).date);
        holder.originView.setText(rides.get(pos).street + ", " + rides.get(pos).number + " - " + rides.get(pos).city);
        holder.destinationView.setText(rides.get(pos).destination);

        // The drawable is found by name at runtime: a rating of 4 looks up "ic_avaliacao_stars_4"
        // in this app's package, and getIdentifier returns 0 when no such drawable exists.
        String ratingPrefix = "ic_avaliacao_stars_" + String.valueOf(rides.get(pos).rating);
        int resourceId = App.instance.getResources().getIdentifier(ratingPrefix, "drawable", App.instance.getPackageName());

        holder.ratingIcon.setImageResource(resourceId);

        holder.ratingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ride2 ride = rides.get(pos);

                // The rating icon calls onDeselect while the menu button calls onSelect, each with
                // the ride at this row's position at the time of the tap.
                for(SelectionListener listener : (ArrayList<SelectionListener>) historyListeners) {
                    listener.onDeselect(ride);
                }
            }
        });

        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ride2 ride = rides.get(pos);

                for(SelectionListener listener : (ArrayList<SelectionListener>) historyListeners) {
                    listener.onSelect(ride);
                }
            }
        });

        return view;
    }

    /**
     * A raw static list cast to ArrayList<SelectionListener> at each use; anything added must
     * implement SelectionListener or the notify loops throw ClassCastException.
     */
    public static final ArrayList historyListeners = new ArrayList();
}
