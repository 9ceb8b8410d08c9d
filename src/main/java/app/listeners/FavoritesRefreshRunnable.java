/*
 * Shows up to three recent favorites in the three slots of the new main screen. All slots and the
 * address divider are hidden first, then filled in order from the loaded records.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import java.util.ArrayList;

import app.login.FavoriteController;
import app.model.FavoriteRecord;

public final class FavoritesRefreshRunnable implements Runnable {
	public final ActMainNew main;

	public FavoritesRefreshRunnable(ActMainNew amn) {
		main = amn;
	}

	@Override
	public void run() {
		// The list comes from FavoriteController.loadRecents with -1 as its argument.
		ArrayList<FavoriteRecord> records = new FavoriteController(App.instance).loadRecents(-1);
		int index = 0;
		final ActMainNew instance = main;
		(instance.findViewById(R.id.lineAddress)).setVisibility(View.GONE);
		(instance.findViewById(R.id.lytFav1)).setVisibility(View.GONE);
		(instance.findViewById(R.id.lytFav2)).setVisibility(View.GONE);
		(instance.findViewById(R.id.lytFav3)).setVisibility(View.GONE);
		// Only the first three records are checked, so a record whose latitude is "0" is skipped
		// and leaves a slot empty. With records [lat "0", A, B, C], only A and B are shown.
		for (int i = 0; i < records.size() && i <= 2; i++) {
			FavoriteRecord record = records.get(i);
			// index counts the slots already filled and picks the next slot. It differs from i
			// whenever a record was skipped.
			if (!record.latitude.equals("0")) {
				if (index != 0) {
					if (index != 1) {
						if (index != 2) {
							instance.getClass();
						} else {
							(instance.findViewById(R.id.lytFav3)).setVisibility(View.VISIBLE);
							instance.favorite3Icon.setImageResource(record.getIconResource());
							instance.favorite3Text.setText(record.name);
							instance.favorite3Text.setTag(record);
							// Favorites of type 1 or 2 get no delete icon. Every other type shows
							// one. The same rule is applied to each slot.
							if (record.type == 1 || record.type == 2) {
                                (instance.favorite3DeleteIcon).setVisibility(View.GONE);
                            } else {
                                (instance.favorite3DeleteIcon).setVisibility(View.VISIBLE);
                            }
						}
					} else {
						(instance.findViewById(R.id.lytFav2)).setVisibility(View.VISIBLE);
						instance.favorite2Icon.setImageResource(record.getIconResource());
						instance.favorite2Text.setText(record.name);
						instance.favorite2Text.setTag(record);
						if (record.type == 1 || record.type == 2) {
                            (instance.favorite2DeleteIcon).setVisibility(View.GONE);
                        } else {
                            (instance.favorite2DeleteIcon).setVisibility(View.VISIBLE);
                        }
					}
				} else {
					(instance.findViewById(R.id.lineAddress)).setVisibility(View.VISIBLE);
					(instance.findViewById(R.id.lytFav1)).setVisibility(View.VISIBLE);
					instance.favorite1Icon.setImageResource(record.getIconResource());
					instance.favorite1Text.setText(record.name);
					instance.favorite1Text.setTag(record);
					if (record.type == 1 || record.type == 2) {
                        (instance.favorite1DeleteIcon).setVisibility(View.GONE);
                    } else {
                        (instance.favorite1DeleteIcon).setVisibility(View.VISIBLE);
                    }
				}
				// index advances only for records that were shown.
				index++;
			}
		}
	}
}
