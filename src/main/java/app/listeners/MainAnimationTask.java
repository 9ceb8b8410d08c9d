/*
 * Runnable that pins the main screen's location layout at full opacity and then shows the current
 * address through ActMain.showAddress.
 */
package app.listeners;

import android.view.View;
import android.view.animation.AlphaAnimation;

import br.com.telletec.taxion.ui.ActMain;

public final class MainAnimationTask implements Runnable
{
	public final ActMain main;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public MainAnimationTask(ActMain main)
	{
		this.main = main;
	}

	//----------------------------------------------------------------------------------------------

	@Override public void run()
	{
		// fixa a opacidade total do layout
		View locationLayout = main.layoutLocation;
		try
		{
			// An alpha animation from 1 to 1 with zero duration and fill-after replaces any
			// running animation on the view and leaves it fully opaque; any exception here is
			// ignored, so showAddress still runs.
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			locationLayout.startAnimation(alpha);
		}
		catch (Exception e)
		{;}

		// exibe o endereço atual
		main.showAddress();
	}

}
