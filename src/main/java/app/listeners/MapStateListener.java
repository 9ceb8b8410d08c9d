/*
 * Reacts to touches on the main map layout to drive the pick-up location lookup. firstStart is
 * shared with the activity: a move sets it, and a press and a release clear it. A press stops the
 * running timers and shows a waiting state. A release either schedules a new lookup at the map
 * center or shows the address again.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.model.ClsCustomRelativeLayout;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;

import java.util.Timer;

public final class MapStateListener implements ClsCustomRelativeLayout.TouchListener {
	public final ActMain main;

	public MapStateListener(ActMain main) {
		this.main = main;
	}

	@Override
	public void onTouchMove() {
		// A move between down and up marks the gesture as a drag, and onTouchUp checks this flag.
		main.firstStart = true;
	}

	@Override
	public void onTouchDown() {
		final ActMain instance = main;
		instance.firstStart = false;
		// While the address editor is visible, touches leave the timers and UI alone.
		if (!instance.visibleLookEditAddress) {
			if (instance.timeUpdateLocation != null) {
				// timeUpdateLocation is cancelled but not cleared, because onTouchUp replaces it
				// with a new Timer.
				instance.timeUpdateLocation.cancel();
			}
			if (instance.pendingTimer != null) {
				instance.pendingTimer.cancel();
				instance.pendingTimer = null;
			}
			if (instance.syncTimer != null) {
				instance.syncTimer.cancel();
				instance.syncTimer = null;
			}
			try {
				// Any exception from posting the fade-in is ignored, so the waiting message is
				// still shown.
				instance.runOnUiThread(new FadeInTask(instance.layoutLocation));
			} catch (Exception e) {
			}
			instance.showLocatingMessage(instance.getString(R.string.lbl_waiting));
			instance.resetLocationUI();
		}
	}

	@Override
	public void onTouchUp() {
		final ActMain instance = main;
		if (!instance.visibleLookEditAddress) {
			// The lookup below runs when at least one map exists and either the map was dragged or
			// there is no session.
			boolean useApiMap = (instance.mapa == null && instance.mMap == null) || !instance.firstStart && App.session != null;
			if (!useApiMap) {
				if (instance.timeUpdateLocation != null) {
					instance.timeUpdateLocation.cancel();
				}
				instance.timeUpdateLocation = new Timer();
				// The locate task runs once, 1000 ms after the finger is lifted.
				instance.timeUpdateLocation.schedule(new LocateTimerTask(instance), 1000L);
				// The center is read from mMap when canUseHereMap() is true and mapHere is set.
				// Otherwise it is the Google camera target.
				LatLng mapCenter = App.appState.settings.canUseHereMap() && instance.mapHere != null
						? new LatLng(instance.mMap.getCenter().getLatitude(), instance.mMap.getCenter().getLongitude())
						: instance.mapa.getCameraPosition().target;
				ActMain.scheduleLocationUpdate(instance, mapCenter, mapCenter, 1500, false);
			} else {
				// With a session and no drag, the address is just shown again. Without a session,
				// the locate task is rescheduled and, when a map exists, the lookup runs with 0 delay.
				if (App.session != null) {
					instance.runOnUiThread(new MapFadeTask(instance));
					instance.showAddress();
				} else {
					if (instance.timeUpdateLocation != null) {
						instance.timeUpdateLocation.cancel();
					}
					instance.timeUpdateLocation = new Timer();
					instance.timeUpdateLocation.schedule(new LocateTimerTask(instance), 1000L);
					if (instance.mapa != null || instance.mMap != null) {
						LatLng mapCenter = App.appState.settings.canUseHereMap() && instance.mMap != null
								? new LatLng(instance.mMap.getCenter().getLatitude(), instance.mMap.getCenter().getLongitude())
								: instance.mapa.getCameraPosition().target;
						ActMain.scheduleLocationUpdate(instance, mapCenter, mapCenter, 0, false);
					}
				}
			}
		}
		// The flag is cleared on every release, so the next gesture starts without a drag mark.
		instance.firstStart = false;
	}

	@Override
	public void onLayoutChanged() {
	}
}
