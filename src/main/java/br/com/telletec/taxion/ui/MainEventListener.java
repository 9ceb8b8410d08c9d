/*
 * Handles account-callback events for the main screen: avatar updates, app-version notices and,
 * above all, the outcome of an account check. onAccountError first requests taxi rides, then
 * branches on the result's ordinal. For ordinal 0 it sets up the taxi buttons and opens the screen
 * named by the AccountScreen ordinal when App.appState.timeout is 2, or login otherwise. It then
 * opens any dispatch pending from sentFrom or data and may prompt for card registration. Ordinal 4
 * clears local data and returns to login, and ordinal 2 shows a redirect message.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import br.com.telletec.taxion.gp.R;
import app.login.Helper;
import app.model.AccountCallback;

public final class MainEventListener implements AccountCallback {

    public final ActMain activity;

    public MainEventListener(ActMain c) {
        this.activity = c;
    }

    @Override
    public void onTask(final AccountAction action, final Object object) {
        if (action == AccountAction.AVATAR) { // User avatar
            // A null avatar leaves the current photo unchanged.
            if (object != null) {
                ActMain.updateUserPhoto(activity, (Bitmap) object);
            }

        } else if (action == AccountAction.NEW_VERSION_APP) { // New app version
            // Level 1 offers only exit or update, with action code 7; level 2 offers later or
            // update, with code 6; any other level shows nothing.
            Integer level = (Integer) object;
            if (level == 1) {
                activity.dialog.showWithIcon(R.drawable.ic_info, false, false);
                activity.dialog.setInfoText(activity.getString(R.string.msg_version_expired));
                activity.dialog.showPrimaryAction(7, activity.getString(R.string.lbl_exit));
                activity.dialog.showSecondaryAction(7, activity.getString(R.string.lbl_update));
            } else if (level == 2) {
                activity.dialog.showWithIcon(R.drawable.ic_info, false, false);
                activity.dialog.setInfoText(activity.getString(R.string.msg_new_app));
                activity.dialog.showPrimaryAction(6, activity.getString(R.string.lbl_after));
                activity.dialog.showSecondaryAction(6, activity.getString(R.string.lbl_update));
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSession(SessionResult result) {

    }

    @Override
    public void onAccountError(AccountResult result, AccountScreen screen, String data) {
        // Any exception from requestTaxiRides is swallowed, so the result handling below still
        // runs.
        try {
            activity.requestTaxiRides(-1, true, false);
        } catch (Exception ex) {
        }
        // Both result and screen are matched by ordinal, so reordering their enum constants
        // changes the branches.
        switch (result.ordinal()) {

            case 0:
                activity.setupTaxiButtons();
                switch (screen.ordinal()) {
                    case 0:
                        activity.updateUserHeader();
                        activity.sync.startSync();
                        break;
                    case 1: // Account
                        // For every screen branch except screen 0, a timeout of 2 opens the screen
                        // and any other value sends the user to login instead.
                        if (App.appState.timeout == 2) {
                            activity.clearPendingAction();
                            Intent navigate = new Intent(activity, ActPerfil.class);
                            navigate.setFlags(android.R.id.background);
                            // Request codes 410, 610, 710 and 810 let the activity tell the
                            // profile, favorites, settings and cards results apart.
                            activity.startActivityForResult(navigate, 410);
                        } else {
                            ActMain.openLogin(activity);
                        }
                        break;
                    case 3: // Favorites
                        if (App.appState.timeout == 2) {
                            activity.clearPendingAction();
                            Intent navigate = new Intent(activity, ActFavorite.class);
                            navigate.setFlags(android.R.id.background);
                            activity.startActivityForResult(navigate, 610);
                        } else {
                            ActMain.openLogin(activity);
                        }
                        break;
                    case 15: // Settings
                        if (App.appState.timeout == 2) {
                            activity.clearPendingAction();
                            Intent navigate = new Intent(activity, ActConfig.class);
                            navigate.setFlags(android.R.id.background);
                            activity.startActivityForResult(navigate, 710);
                        } else {
                            ActMain.openLogin(activity);
                        }
                        break;
                    case 17: // Cards
                        if (App.appState.timeout == 2) {
                            // The cards screen receives the session's latitude and longitude; with
                            // no session, card registration opens instead.
                            if (App.session != null) {
                                activity.clearPendingAction();
                                Intent navigate = new Intent(activity, ActCards.class);
                                navigate.setFlags(android.R.id.background);
                                navigate.putExtra("lat", App.session.getLatitude());
                                navigate.putExtra("lng", App.session.getLongitude());
                                activity.startActivityForResult(navigate, 810);
                            } else {
                                activity.openRegisterCard();
                            }
                        } else {
                            ActMain.openLogin(activity);
                        }
                        break;

                    case 11: // Confirmation dialog
                        if (App.appState.timeout == 2) {
                            // An empty favorite name shows an alert that closes after 4000 with
                            // result -1; otherwise a yes/no confirmation with action code 5
                            // appears.
                            if (Helper.textEquals(activity.txtNameFavorite, "")) {
                                activity.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                                activity.dialog.finishWithResult(activity.getString(R.string.msg_main_5), -1, 4000, null);
                            } else {
                                activity.dialog.showWithIcon(R.drawable.ic_notice, false, false);
                                activity.dialog.setInfoText(activity.getString(R.string.msg_main_4));
                                activity.dialog.showPrimaryAction(5, activity.getString(R.string.lbl_yes));
                                activity.dialog.showSecondaryAction(5, activity.getString(R.string.lbl_no));
                            }
                        } else {
                            ActMain.openLogin(activity);
                        }
                        break;

                    case 4: // Dispatch
                        if (App.appState.timeout == 2) {
                            activity.openDispatch(null, null);
                        } else {
                            ActMain.openLogin(activity);
                        }
                        break;

                    case 5:
                    case 16: // Solicitation
                        // Screens 5 and 16 both open the full solicitation screen with the
                        // discount, taxi type ordinal and call-screen type held in ActMain's
                        // static fields.
                        if (App.appState.timeout == 2) {
                            activity.openSolicitation(App.session, ActSolicitation.ScreenType.FULL, ActMain.desconto,
                                    ActMain.taxiType.ordinal(), ActMain.tipoTelaLigar);
                        } else {
                            ActMain.openLogin(activity);
                        }
                        break;

                    default:
                        break;
                }

                if (App.appState.timeout == 2) {
                    // Sender "C" opens the stored ride id if there is one, and "A", "P" and "H"
                    // pass both id and sender. With no sender, a data value of "1" opens a plain
                    // dispatch unless the screen was DISPATCH. Both fields are cleared afterwards,
                    // so a pending dispatch is opened only once.
                    if (activity.sentFrom != null && activity.sentFrom.equals("C")) {
                        if (activity.stringCorridaID == null) {
                            activity.openDispatch(null, null);
                        } else {
                            activity.openDispatch(activity.stringCorridaID, activity.sentFrom);
                        }

                    } else if (activity.sentFrom != null && (activity.sentFrom.equals("A") || activity.sentFrom.equals("P"))) {
                        activity.openDispatch(activity.stringCorridaID, activity.sentFrom);

                    } else if (activity.sentFrom != null && activity.sentFrom.equals("H")) {
                        activity.openDispatch(activity.stringCorridaID, activity.sentFrom);

                    } else if (data != null && screen != AccountScreen.DISPATCH && data.equals("1")) {
                        activity.openDispatch(null, null);
                    }
                    activity.sentFrom = null;
                    activity.stringCorridaID = null;
                }

                // statusDone is set after the first pass, so this check does not repeat while it
                // stays true. The card prompt appears only when soundEnabled is true and places is
                // null or empty.
                if (!activity.statusDone && App.appState.timeout == 2) {
                    if (App.appState.settings.soundEnabled && (App.appState.settings.places == null || App.appState.settings.places.size() == 0)) {
                        activity.openRegisterCard();
                    }
                    activity.statusDone = true;
                }

                break;

            case 4:
                // Local data is cleared before updateUserHeader, so the header is rebuilt from the
                // emptied data.
                activity.clientCtr.clearLocalData();
                activity.updateUserHeader();
                ActMain.openLogin(activity);
                break;

            case 2:
                activity.dialog.showWithIcon(R.drawable.ic_info, false, false);
                // The message closes after 3000 with result code 50.
                activity.dialog.finishWithResult(activity.getString(R.string.lbl_directing_login), 50,
                        3000, null);
                break;

        }
    }

}
