/*
 * Handles the confirm button of the address screen: it returns the screen to MAIN mode, then acts
 * by screenType and action. Type 3 finishes only if the adjusted point lies within 200, in
 * haversineDistance's units, of the base point. Type 4 saves the chosen place as a recent entry,
 * deactivates stored favorites with the same name, starts a sync and finishes with -1. Action 1
 * moves from the origin to the destination field, and action 3 does nothing more.
 */
package br.com.telletec.taxion.ui;

import android.content.ContentValues;
import android.view.View;

import br.com.telletec.taxion.gp.R;
import app.login.FavoriteController;
import app.login.FavoriteSync;
import app.model.FavoriteRecord;
import app.model.Place2;
import app.storage.DatabaseHelper;
import app.storage.FavoriteRouteDao;
import app.net.AppUtils;

public final class AddressConfirmClickListener implements View.OnClickListener {

    public final ActAddress activity;

    public AddressConfirmClickListener(ActAddress c) {
        this.activity = c;
    }

    @Override
    public void onClick(View view) {
        activity.screenMode = ActAddress.ScreenMode.MAIN;

        boolean distance = true;

        if (activity.screenType == 3) {
            // Coordinates are narrowed to float before the distance call, so only about seven
            // significant digits take part. Beyond 200 a dialog offers reposition or recalculate
            // and the screen stays open.
            if (AppUtils.haversineDistance((float) activity.baseAddress.location.latitude, (float) activity.baseAddress.location.longitude,
                    (float) activity.auxAddress.location.latitude, (float) activity.auxAddress.location.longitude) > 200.0) {
                distance = false;
                activity.showDialog(activity.getString(R.string.msg_solicitation_26), 2,
                        activity.getString(R.string.lbl_reposition), activity.getString(R.string.lbl_recalculate));
            }
            if (distance) {
                activity.finishWithResult(0, true);
            }

        } else {
            if (activity.screenType == 4) {
                Place2 place = activity.auxAddress;

                FavoriteController controller = new FavoriteController(App.instance);
                FavoriteRecord favoriteRecord = new FavoriteRecord();
                // Action 4 records type and status 1; any other action under screenType 4 records
                // 2 for both.
                if (activity.action == 4) {
                    favoriteRecord.type = 1;
                    favoriteRecord.status = 1;
                } else {
                    favoriteRecord.type = 2;
                    favoriteRecord.status = 2;
                }
                favoriteRecord.name = place.formattedAddress;
                favoriteRecord.street = place.street;
                favoriteRecord.number = place.number;
                favoriteRecord.neighborhood = place.neighborhood;
                favoriteRecord.city = place.city;
                favoriteRecord.state = place.state;
                favoriteRecord.date = System.currentTimeMillis();
                // Coordinates are stored as text with a comma decimal separator, e.g. -23.55
                // becomes "-23,55".
                favoriteRecord.latitude = String.valueOf(activity.auxAddress.location.latitude).replace(".", ",");
                favoriteRecord.longitude = String.valueOf(activity.auxAddress.location.longitude).replace(".", ",");
                controller.saveRecent(favoriteRecord);

                // Deactivate the stored favorites with this name
                String name = activity.auxAddress.formattedAddress;
                FavoriteRouteDao dao = controller.favorites;
                // The raw update goes through the static DatabaseHelper.database after dao.open()
                // and is followed by DatabaseHelper.close(). The name passes through dao.escape
                // because it is inlined into the where clause.
                dao.open();
                ContentValues values = new ContentValues();
                values.put("active", Integer.valueOf(0));
                DatabaseHelper.database.update("favorite", values, "name='" + dao.escape(name) + "'", null);
                DatabaseHelper.close();

                controller.isFavorite(AppUtils.toModel(favoriteRecord));
                FavoriteSync sync = new FavoriteSync(App.instance);
                sync.startSync();

            } else if (activity.action == 1) {
                activity.originInput.setText(activity.origin.getDisplayAddress(true));
                activity.switchPanel(false, true);
                activity.destinyInput.requestFocus();
                // Returning here skips finishWithResult, so the screen stays open for the
                // destination to be typed.
                return;

            } else if (activity.action == 3) {
                return;
            }
            activity.finishWithResult(-1, true);
        }
    }
}
