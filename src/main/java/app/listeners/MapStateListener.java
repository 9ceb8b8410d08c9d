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
		// firstLaunch marks that the map moved during a drag. onTouchDown clears it and onTouchUp
		// reads it, then clears it too.
		main.firstLaunch = true;
	}

	@Override
	public void onTouchDown() {
		final ActMain instance = main;
		instance.firstLaunch = false;
		// On press, pending location, pending and sync timers are stopped so no lookup completes
		// mid-drag. A locating message is shown instead.
		if (!instance.editAddressVisible) {
			if (instance.locationTimer != null) {
				instance.locationTimer.cancel();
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
				instance.runOnUiThread(new FadeInTask(instance.locationLayout));
			} catch (Exception e) {
			}
			instance.showLocatingMessage(instance.getString(R.string.lbl_waiting));
			instance.resetLocationUI();
		}
	}

	@Override
	public void onTouchUp() {
		final ActMain instance = main;
		if (!instance.editAddressVisible) {
			// True when no map exists at all, or when there was no drag and a session exists.
			boolean useApiMap = (instance.mapHelper == null && instance.hereMap == null) || !instance.firstLaunch && App.session != null;
			if (!useApiMap) {
				if (instance.locationTimer != null) {
					instance.locationTimer.cancel();
				}
				// After a drag the location lookup is rescheduled, 1 s for the locate task and
				// 1500 ms for the update, from the current map centre.
				instance.locationTimer = new Timer();
				instance.locationTimer.schedule(new LocateTimerTask(instance), 1000L);
				LatLng mapCenter = App.appState.profile.usesHereMap() && instance.hereMapFragment != null
						? new LatLng(instance.hereMap.getCenter().getLatitude(), instance.hereMap.getCenter().getLongitude())
						: instance.mapHelper.e().a;
				ActMain.scheduleLocationUpdate(instance, mapCenter, mapCenter, 1500, false);
			} else {
				// With a session and no drag, the address is just shown again. Without a map and
				// session, the lookup runs immediately with 0 delay.
				if (App.session != null) {
					instance.runOnUiThread(new MapFadeTask(instance));
					instance.showAddress();
				} else {
					if (instance.locationTimer != null) {
						instance.locationTimer.cancel();
					}
					instance.locationTimer = new Timer();
					instance.locationTimer.schedule(new LocateTimerTask(instance), 1000L);
					LatLng mapCenter = App.appState.profile.usesHereMap()
							? new LatLng(instance.hereMap.getCenter().getLatitude(), instance.hereMap.getCenter().getLongitude())
							: instance.mapHelper.e().a;
					ActMain.scheduleLocationUpdate(instance, mapCenter, mapCenter, 0, false);
				}
			}
		}
		instance.firstLaunch = false;
	}

	@Override
	public void onLayoutChanged() {
	}
}
