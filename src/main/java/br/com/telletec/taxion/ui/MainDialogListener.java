/*
 * Routes the main screen's dialog buttons and timed messages to actions by the integer code the
 * dialog was shown with. onResult and onUpdate first dismiss main.dialog and then pick a branch by
 * code, while onChange acts without touching the dialog. Everything is reached through the held
 * ActMain and the shared App.session, so the screen's dialog, favorite name field, DAO helper and
 * sync must exist before any button is pressed. A code with no branch does nothing beyond that
 * dismissal.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.provider.Settings;

import app.listeners.MainUpdateRunnable;
import app.model.Favorite;
import app.model.ResultCallback;

/**
 * Handles the main screen's dialog buttons by the code each dialog was shown with.
 */
public final class MainDialogListener implements ResultCallback {

    /**
     * Held for the listener's whole life; every branch reads the screen's dialog, fields and
     * helpers through it.
     */
    public final ActMain main;

    public MainDialogListener(ActMain main) {
        this.main = main;
    }

    /**
     * Left button: 2 (exit) logs out and ends the app, 5 (yes) saves the address as a favorite,
     * 7 (exit, version expired) ends the app; the others only close the dialog.
     */
    @Override
    public final void onResult(int type, Object result) {
        // Dismissed before any branch runs, so the dialog is already closed when logout or finish
        // leaves the screen.
        main.dialog.dismiss();
        if (type == 2) {
            ActMain.logout(main);
        } else if (type == 5) {
            // The favorite copies whatever address the session holds at this moment, with the name
            // typed in the dialog trimmed of surrounding spaces; the coordinates are stored as
            // their decimal text.
            Favorite favorite = new Favorite();
            favorite.name = main.txtNameFavorite.getText().toString().trim();
            favorite.street = App.session.getStreet();
            favorite.number = App.session.getHouseNumber();
            favorite.complement = App.session.complement;
            favorite.neighborhood = App.session.getDistrict();
            favorite.city = App.session.getCity();
            favorite.state = App.session.state;
            favorite.latitude = String.valueOf(App.session.getLatitude());
            favorite.longitude = String.valueOf(App.session.getLongitude());
            favorite.active = 1;
            // The helper receives the favorite before startSync is called, so the sync always
            // starts after the helper call has returned.
            main.daoHelper.isFavorite(favorite);
            main.sync.startSync();
        } else if (type == 7) {
            main.finish();
            // System.exit follows finish, so the whole process ends and not just this screen.
            System.exit(0);
        }
    }

    /**
     * Right button: 1 opens the location settings, 3 the wireless settings, 6 and 7 the store, 10
     * sends the location to the typed e-mail.
     */
    @Override
    public final void onUpdate(int type, Object result) {
        main.dialog.dismiss();
        if (type == 1) {
            main.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if (type == 3) {
            main.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } else if (type == 6 || type == 7) {
            ActMain.openPlayStore(main);
        } else if (type == 10) {
            // The e-mail text is read from the dismissed dialog's field now and passed by value to
            // MainUpdateRunnable, which is queued on the UI thread.
            main.runOnUiThread(new MainUpdateRunnable(main, main.dialog.valueText.getText().toString()));
        }
    }

    /**
     * Timed messages: 50 opens the login, 110 (no Play services) closes the screen.
     */
    @Override
    public final void onChange(int type, Object result) {
        // Unlike the two button callbacks, this one leaves the dialog as it is.
        if (type == 50) {
            ActMain.openLogin(main);
        } else if (type == 110) {
            main.finish();
        }
    }

    /**
     * Errors, status changes and details are ignored by this listener.
     */
    @Override
    public final void onError(int type) {
    }

    @Override
    public final void onStatus(int status) {
    }

    @Override
    public final void onDetails(Object result1, Object result2, Object result3, String tag) {
    }
}
