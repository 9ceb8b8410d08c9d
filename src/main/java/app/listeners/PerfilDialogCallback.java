/*
 * Result callback for the profile screen's dialogs. Results and updates dismiss the dialog; a
 * result with status 1 also clears local user data and shows a non-cancelable logout message for
 * 2000 ms. Change events either finish the screen with the current tab or start validation.
 * Details, errors and status events are ignored.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;

import app.model.ResultCallback;
import app.model.UserAccount;

public final class PerfilDialogCallback implements ResultCallback {

    public final ActPerfil perfil;

    public PerfilDialogCallback(ActPerfil perfil) {
        this.perfil = perfil;
    }

    @Override
    public final void onResult(int status, Object payload) {
        perfil.dialogHelper.dismiss();

        if (status == 1) {
            // logout
            perfil.userController.clearLocalData();
            perfil.dialogHelper.setCancelable(false);
            perfil.dialogHelper.finishWithResult(perfil.getString(R.string.lbl_logout_done), 1, 2000, 0);
        }
    }

    @Override
    public final void onDetails(Object statusObj, Object nameObj, Object phoneObj, String action) {
    }

    @Override
    public final void onError(int errorCode) {
    }

    @Override
    public final void onUpdate(int status, Object payload) {
        perfil.dialogHelper.dismiss();
    }

    @Override
    public final void onChange(int status, Object payload) {
        // Status 1 carries the current tab as an Integer, while 10 and 11 carry a UserAccount and
        // map to validation flows 1 and 2. Any other status is ignored.
        switch (status) {
            case 1:
                int onCurrentTab = (Integer) payload;
                perfil.finishWithResult(onCurrentTab);
                break;
            case 10:
                ActPerfil.startValidation(1, (UserAccount) payload, perfil);
                break;
            case 11:
                ActPerfil.startValidation(2, (UserAccount) payload, perfil);
                break;
        }
    }

    @Override
    public final void onStatus(int status) {
    }
}
