/*
 * Sets the side-menu user photo from the given bitmap and falls back to the default user icon when
 * the bitmap is null.
 */
package app.listeners;

import android.graphics.Bitmap;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMainNew;

public final class MainAvatarTask implements Runnable {

	/**
	 * May be null; run() then shows ic_user_sidemenu instead.
	 */
	public final Bitmap bitmap;
	public final ActMainNew main;

    public MainAvatarTask(ActMainNew actMain, Bitmap bitmap2) {
        this.main = actMain;
    	this.bitmap = bitmap2;
    }

    public final void run() {
		if (bitmap == null) {
			main.userPhoto.setImageResource(R.drawable.ic_user_sidemenu);
		} else {
			main.userPhoto.setImageBitmap(bitmap);
		}
    }
}
