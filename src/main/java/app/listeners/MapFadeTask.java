/*
 * Sets the opacity of the location layout at once by starting a zero-length alpha animation whose
 * start and end values are the same and keeping the result after it ends.
 */
package app.listeners;

import android.view.View;
import android.view.animation.AlphaAnimation;

import br.com.telletec.taxion.ui.ActMain;

public final class MapFadeTask implements Runnable {

	public final float alpha;
	public final ActMain main;
	
    public MapFadeTask(ActMain actMain) {
    	this.main = actMain;
		// Always 1, so the layout ends up fully opaque.
		this.alpha = 1F;
    }

    public final void run() {
        View view = main.layoutLocation;
        float alphaValue = alpha;
        // Any exception, for example from a missing layout, is swallowed and the view keeps its
        // current opacity.
        try {
            AlphaAnimation alphaAnim = new AlphaAnimation(alphaValue, alphaValue);
            alphaAnim.setDuration(0);
            // Fill-after keeps the final alpha applied once the zero-length animation has
            // finished.
            alphaAnim.setFillAfter(true);
            view.startAnimation(alphaAnim);
            return;
        } catch (Exception e) { }
    }
    
}
