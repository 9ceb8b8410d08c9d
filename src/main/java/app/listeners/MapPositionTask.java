/*
 * Timer job that decides, for each position change, whether to send the new position or only
 * refresh the address shown. It sends when animation was requested, when the target differs from
 * the last sent positionRef, or when no source address is known yet, and then records the target
 * as positionRef. Otherwise the UI thread shows either a no-internet message or the session's
 * street.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import app.net.AppUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.TimerTask;

public final class MapPositionTask extends TimerTask {

	public final boolean animated;
	public final LatLng origin;
	public final LatLng target;
	public final ActMain main;

    public MapPositionTask(ActMain actMain, boolean animate, LatLng position, LatLng location) {
    	this.main = actMain;
    	this.animated = animate;
		this.target = position;
		this.origin = location;
    }

	public final void run() {
        // target must be non-null here. Example: with animated false and a known source, the same
        // target arriving twice is sent only the first time.
        if (animated || !target.equals(main.positionRef) || main.source == null) {
        	ActMain.sendPosition(main, origin, target);
        	main.positionRef = target;
            return;
        }
        
	    // The timer runs on its own thread, so the text update is posted to the UI thread.
	    main.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        if (!AppUtils.isNetworkAvailable()) {
		        	main.txtLocation.setText(main.getString(R.string.lbl_no_internet_connection));
		        } else {
			        // Without a session, the previous source is kept before showAddress runs.
			        if (App.session != null) {
			        	main.source = App.session.getStreet();
			        }
			        
			        main.showAddress();
		        }
			}
		});
	}
}
