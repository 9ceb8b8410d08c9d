/*
 * Shows Favorite records with a favorite or unfavorite icon, a name and a "street, complement"
 * line, recycling rows through a FavoriteViewHolder. When a Handler is given, tapping the icon
 * toggles the record's status in place and tapping the button area posts the record to that
 * handler; with a null handler the rows are display-only. Status 1 is drawn as favorite and any
 * other value as unfavorite.
 */
package adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

import app.model.Favorite;

import java.util.ArrayList;

public final class FavoriteListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final ArrayList<Favorite> favorites;
    public final Handler handler;

    public FavoriteListAdapter(Context context, ArrayList data, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.favorites = data;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int i) {
        try {
            return favorites.get(i);
        } catch (Exception ex) {
        }
        // An out-of-range index returns an empty string instead of a Favorite.
        return "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {return true;}

    public static final class FavoriteViewHolder {
        public ImageView favoriteIcon;
        public TextView nameView;
        public TextView addressView;
        public RelativeLayout buttonLayout;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        final FavoriteViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.lyt_lst_favorite, parent, false);

            holder = new FavoriteViewHolder();
            holder.favoriteIcon = (ImageView) view.findViewById(R.id.ivFavorite);
            holder.nameView = (TextView) view.findViewById(R.id.txtName);
            holder.addressView = (TextView) view.findViewById(R.id.txtAddress);
            holder.buttonLayout = (RelativeLayout) view.findViewById(R.id.lytButton);

            view.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) view.getTag();
        }

        holder.favoriteIcon.setImageResource(favorites.get(pos).status == 1 ? R.drawable.ic_favorite : R.drawable.ic_unfavorite);
        holder.nameView.setText(favorites.get(pos).name);
        holder.addressView.setText(favorites.get(pos).street + ", " + favorites.get(pos).complement);

        if (handler != null) {
            // Keeps the icon from taking focus when touched, so a tap goes straight to its click
            // listener.
            holder.favoriteIcon.setFocusableInTouchMode(false);

            holder.favoriteIcon.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Status 2 flips to 1 and every other value flips to 2; the Favorite
                            // object in the list and the icon are changed directly without
                            // notifying the adapter, so the new state survives rebinds because it
                            // lives in the list item.
                            if (favorites.get(pos).status == 2) {
                                holder.favoriteIcon.setImageResource(R.drawable.ic_favorite);
                                favorites.get(pos).status = 1;
                            } else {
                                holder.favoriteIcon.setImageResource(R.drawable.ic_unfavorite);
                                favorites.get(pos).status = 2;
                            }
                        }
                    }
            );

            holder.buttonLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            final Bundle bundle = new Bundle();
                            // The Favorite is stored under the key "resp" and the message's what
                            // is the R.string.fav_solicitation id, so a receiver can recognise it
                            // by that id and read the record from that key.
                            bundle.putSerializable("resp", favorites.get(pos));

                            final Message message = handler.obtainMessage(R.string.fav_solicitation);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
            );
        }

        return view;
    }
}
