/*
 * Account callback for the profile screen that acts on enum ordinals rather than enum names. Task
 * ordinal 8 with an Integer extra of 0 finishes the screen with result 1. An extra of 1 or 2 shows
 * an info dialog with the SMS cellphone confirmation text, passing code 10 or 11, 3000 and the
 * current user. Session ordinal 0 finishes with result 0, while ordinal 2 builds a force-logout
 * dialog with yes and cancel actions. All other callbacks and values are ignored.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.App;
import app.model.AccountCallback;

public final class ProfileListener implements AccountCallback {
    private final ActPerfil perfil;

    @Override
    public void onRefresh() {}

    @Override
    public void onTask(AccountAction result, Object extra) {
        // Because this switches on ordinal, the branch depends on the declaration order of
        // AccountAction. Reordering its constants changes which case runs.
        switch (result.ordinal()) {
            case 8:
                // A null or non-Integer extra is ignored.
                if (extra instanceof Integer) {
                    final int flow = (Integer) extra;

                    switch (flow) {
                        case 0:
                            perfil.finishWithResult(1);
                            break;
                        case 1:
                            perfil.dialogHelper.showWithIcon(R.drawable.ic_info, false, false);
                            // Codes 10 and 11 are what separate flow 1 from flow 2 once the dialog
                            // finishes. The text, delay and user passed are the same for both.
                            perfil.dialogHelper.finishWithResult(perfil.getString(R.string.lbl_sms_confirm_cellphone), 10, 3000, App.appState.user);
                            break;
                        case 2:
                            perfil.dialogHelper.showWithIcon(R.drawable.ic_info, false, false);
                            perfil.dialogHelper.finishWithResult(perfil.getString(R.string.lbl_sms_confirm_cellphone), 11, 3000, App.appState.user);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSession(SessionResult result) {
        // As with onTask, the cases follow the declaration order of SessionResult.
        switch (result.ordinal()) {
            case 0:
                perfil.finishWithResult(0);
                break;
            case 2:
                perfil.dialogHelper.showWithIcon(R.drawable.ic_notice, false, false);
                // The dialog cannot be cancelled and shows no progress, so the user must pick one
                // of the two actions. Both actions use code 1.
                perfil.dialogHelper.setCancelable(false);
                perfil.dialogHelper.setInfoText(perfil.getString(R.string.lbl_force_logout));
                perfil.dialogHelper.setProgressVisible(false);
                perfil.dialogHelper.showPrimaryAction(1, perfil.getString(R.string.lbl_yes));
                perfil.dialogHelper.showSecondaryAction(1, perfil.getString(R.string.lbl_cancel));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccountError(AccountResult action, AccountScreen section, String description) {}

    public ProfileListener(ActPerfil perfil) {
        this.perfil = perfil;
    }
}
