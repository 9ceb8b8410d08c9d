/*
 * Fills the navigation header from the app state. When timeout equals 2, it shows the user's name,
 * titles the login entry as profile and decodes the stored image. Otherwise it shows the unknown
 * label and an enter title. In both cases it hands the photo, which may be null, to
 * updateUserPhoto.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

public final class MainNavHeaderTask implements Runnable {

    public final ActMainNew main;

	public MainNavHeaderTask(ActMainNew actMain) {
		this.main = actMain;
	}

    public final void run() {
        // Stays null in the else branch, so updateUserPhoto receives null there.
        Bitmap photo = null;
        if (App.appState.timeout == 2) {
			main.userName.setText(App.appState.user.getName());
        	main.navigationView.getMenu().findItem(R.id.nav_login).setTitle(main.getString(R.string.lbl_perfil));
        	photo = AppUtils.bytesToBitmap(App.appState.user.image);
	    } else {
			main.userName.setText(main.getString(R.string.lbl_unknown));
        	main.navigationView.getMenu().findItem(R.id.nav_login).setTitle(main.getString(R.string.lbl_enter));
        }
        ActMainNew.updateUserPhoto(main, photo);
    }
}
