/*
 * When run, asks the profile screen's user controller to log out with a dialog. It passes 0, the
 * PERFIL account screen and true for both flags.
 */
package app.listeners;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActPerfil;

public final class PerfilTabTask implements Runnable
{
    public final ActPerfil perfil;

    public void run()
    {
        perfil.userController.postLogoutWithDialog(0, AccountCallback.AccountScreen.PERFIL, true, true);
    }

    public PerfilTabTask(ActPerfil perfil)
    {
        this.perfil = perfil;
    }
}
