/*
 * Sets the side-menu photo from a bitmap and falls back to the default user icon when the bitmap
 * is null; because it touches a view, it has to run on the UI thread.
 */
package app.listeners;

import android.graphics.Bitmap;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMain;

public final class AvatarUpdateRunnable implements Runnable
{
    public final ActMain main;
    public final Bitmap bitmap;

    public AvatarUpdateRunnable(ActMain main, Bitmap bitmap)
    {
        this.main = main;
        this.bitmap = bitmap;
    }

    @Override
    public final void run()
    {
        ActMain act = main;

        if (bitmap == null)
        {
            act.ivPhoto.setImageResource(R.drawable.ic_user_sidemenu);
        }
        else
        {
            act.ivPhoto.setImageBitmap(bitmap);
        }
    }
}
