/*
 * Handles TaxiCallback events for ActMain; only three callbacks do anything and the rest are
 * empty. onList redraws markers for the list items on whichever map is active, the HERE map in
 * mMap or the marker map in mapa. It uses the previous list to remove old markers and to find
 * items whose position moved, which it animates. onProgress either reconfigures the taxi-type
 * layouts, discount button and cards menu item from App.appState.settings, or starts a login flow,
 * depending on the code. onLogout dismisses the activity's dialog.
 */
package br.com.telletec.taxion.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;

import br.com.telletec.taxion.gp.R;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.MapMarker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.listeners.LatLngAnimator;
import app.listeners.MarkerAnimator2;
import app.model.AccountCallback;
import app.model.ListItem;
import app.model.TaxiCallback;
import app.model.TripParcel;
import maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MapUpdateListener implements TaxiCallback {
    public final ActMain activity;

    @Override
    public final void onAccepted(CallbackResult result) {}

    @Override
    public final void onMessage(String message) {}

    @Override
    public final void onResponse(CallbackResult result, String response) {}

    @Override
    public final void onDetails(CallbackResult result, String label, String details) {}

    @Override
    public final void onCount(CallbackResult result, Integer count) {}

    @Override
    public final void onLogout() {
        activity.dialog.dismiss();
    }

    @Override
    public final void onStatusChanged(CallbackResult result) {}

    @Override
    public final void onNoData() {}

    @Override
    public final void onAlert(CallbackResult result, String message, String code) {}

    @Override
    public final void onObject(Object f) {}

    @Override
    public final void onDispatchList(CallbackResult result, ArrayList<ListItem> l) {}

    @Override
    public final void onRequested(CallbackResult result) {}

    @Override
    public final void onPayload(CallbackResult result, Object payload) {}

    @Override
    public final void onFailed(CallbackResult result) {}

    @Override
    public final void onSucceeded(CallbackResult result) {}

    @Override
    public final void onTimedOut(CallbackResult result) {}

    @Override
    public final void onList(List values) {
        // The previous list is kept in markers before makers takes the new one; the HERE branch
        // uses it to remove last round's map objects.
        activity.markers = activity.makers;
        activity.makers = values;
        // Settings pick the map engine. The HERE path draws only when mMap exists and the other
        // only when mapa exists; with neither, the lists are swapped and nothing is drawn.
        if (App.appState.settings.canUseHereMap()) {
            Image icon;
            if (activity.mMap != null) {
                if (activity.markers != null) {
                    for (int index = 0; index < activity.markers.size(); ++index) {
                        // Each previous item's payload must be the MapMarker this method stored on
                        // it in the last call.
                        activity.mMap.removeMapObject((MapMarker) activity.markers.get(index).payload);
                    }
                }
                // A null list still removes the old markers but draws none.
                if (values != null) {
                    for (int index = 0; index < values.size(); ++index) {
                        icon = new Image();
                        try {
                            // size holds the drawable resource id for the icon; an IOException is
                            // ignored, leaving the marker with an empty image.
                            icon.setImageResource(((TripParcel) values.get(index)).size);
                        } catch (IOException ignored) {
                        }
                        // An item whose label findMarker cannot resolve is drawn straight at its
                        // new location without animation.
                        if (activity.findMarker(((TripParcel) values.get(index)).label) == null) {
                            MapMarker grass = new MapMarker(new GeoCoordinate(((TripParcel) values.get(index)).location.latitude, ((TripParcel) values.get(index)).location.longitude), icon);
                            activity.mMap.addMapObject(grass);
                            // makers is now the same list as values, so this stores the marker on
                            // the item just drawn, letting the next call remove it.
                            activity.makers.get(index).payload = grass;
                        } else {
                            // A known label is first drawn at the location findMarker returns and
                            // then moved toward the new one below.
                            MapMarker grass = new MapMarker(new GeoCoordinate(activity.findMarker(((TripParcel) values.get(index)).label).location.latitude, activity.findMarker(((TripParcel) values.get(index)).label).location.longitude), icon);
                            activity.mMap.addMapObject(grass);
                            activity.makers.get(index).payload = grass;
                            // Only latitude is compared: equal latitudes leave the marker at the
                            // found location even if longitude differs. Found -23.51 and new
                            // -23.50 start an animation from -23.51 toward -23.50.
                            if (activity.findMarker(((TripParcel) values.get(index)).label).location.latitude != ((TripParcel) values.get(index)).location.latitude) {
                                final LatLng endLatLng = ((TripParcel) values.get(index)).location;
                                try {
                                    // new Handler() binds to the calling thread's Looper, so
                                    // onList must run on a thread that has one, such as the UI
                                    // thread; any exception here just skips the animation.
                                    final Handler handler = new Handler();
                                    final long start = SystemClock.uptimeMillis();
                                    final GeoCoordinate startLatLng = grass.getCoordinate();
                                    final MapMarker finalMarker = grass;
                                    final LinearInterpolator interpolator = new LinearInterpolator();
                                    // The animator receives the start time, interpolator, both end
                                    // points, the marker and the handler it was posted on.
                                    handler.post(new MarkerAnimator2(start, interpolator, endLatLng, startLatLng, finalMarker, handler));
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                }
            }
        } else if (activity.mapa != null) {
            // clear() removes every marker from mapa at once, so unlike the HERE path no stored
            // payloads are needed for removal.
            activity.mapa.clear();
            if (values != null) {
                for (int index = 0; index < values.size(); ++index) {
                    if (activity.findMarker(((TripParcel) values.get(index)).label) == null) {
                        MarkerOptions options = new MarkerOptions();
                        options.position(((TripParcel) values.get(index)).location);
                        options.icon(BitmapDescriptorFactory.fromResource(((TripParcel) values.get(index)).size));
                        Marker grass = activity.mapa.addMarker(options);
                        activity.makers.get(index).payload = grass;
                    } else {
                        MarkerOptions options = new MarkerOptions();
                        options.position(activity.findMarker(((TripParcel) values.get(index)).label).location);
                        options.icon(BitmapDescriptorFactory.fromResource(((TripParcel) values.get(index)).size));
                        final Marker grass = activity.mapa.addMarker(options);
                        activity.makers.get(index).payload = grass;
                        // Same latitude-only check as the HERE path; an exception while setting up
                        // the animation is swallowed and the marker stays where it was drawn.
                        if (activity.findMarker(((TripParcel) values.get(index)).label).location.latitude != ((TripParcel) values.get(index)).location.latitude) {
                            final LatLng endLatLng = ((TripParcel) values.get(index)).location;
                            try {
                                final Handler handler = new Handler();
                                final long start = SystemClock.uptimeMillis();
                                final Projection projection = activity.mapa.getProjection();
                                // The start point comes from a round trip through the map
                                // projection: marker position to screen point, then back to
                                // LatLng.
                                final LatLng startLatLng = projection.toLatLng(projection.toScreenLocation(grass.getPosition()));
                                final Marker finalMarker = grass;
                                final LinearInterpolator interpolator = new LinearInterpolator();
                                handler.post(new LatLngAnimator(start, interpolator, endLatLng, startLatLng, finalMarker, handler));
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onProgress(CallbackResult result, int code) {
        // Code -1 reconfigures the screen, 0 and 1 start login for SOLICITATION and
        // SOLICITATION_OFF, and any other code is ignored.
        if (code == -1) {
            // Posted through runOnUiThread so the view changes run on the UI thread whatever
            // thread delivers this callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Settings are checked in the order routeOnline, useGps, darkTheme, then the
                    // default branch; the first true one decides which taxi layout is visible.
                    if (App.appState.settings.routeOnline) {
                        // Any type other than YELLOW or CAMIONETA is reset to YELLOW; those two
                        // are kept.
                        if (ActMain.taxiType != ActMain.TaxiType.YELLOW &&  ActMain.taxiType != ActMain.TaxiType.CAMIONETA) {
                            activity.setTaxiType(ActMain.TaxiType.YELLOW);
                        }
                        activity.findViewById(R.id.lytTaxi).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi2).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi3).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.lytTaxi4).setVisibility(View.GONE);
                    } else if (App.appState.settings.useGps) {
                        if (ActMain.taxiType != ActMain.TaxiType.YELLOW &&  ActMain.taxiType != ActMain.TaxiType.CAMIONETA) {
                            activity.setTaxiType(ActMain.TaxiType.YELLOW);
                        }
                        activity.findViewById(R.id.lytTaxi).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi2).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.lytTaxi3).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi4).setVisibility(View.GONE);
                    } else if (App.appState.settings.darkTheme) {
                        if (ActMain.taxiType != ActMain.TaxiType.YELLOW &&  ActMain.taxiType != ActMain.TaxiType.CAMIONETA) {
                            activity.setTaxiType(ActMain.TaxiType.YELLOW);
                        }
                        activity.findViewById(R.id.lytTaxi).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi2).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi3).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi4).setVisibility(View.VISIBLE);
                    } else {
                        // In the default branch only CAMIONETA is forced to YELLOW, so the other
                        // types are kept.
                        if (ActMain.taxiType == ActMain.TaxiType.CAMIONETA) {
                            activity.setTaxiType(ActMain.TaxiType.YELLOW);
                        }
                        activity.findViewById(R.id.lytTaxi2).setVisibility(View.GONE);
                        // lytTaxi appears only with avoidHighways; nightMode then hides
                        // ivTaxiAzul, and nothing in this method makes it visible again.
                        if (App.appState.settings.avoidHighways) {
                            activity.findViewById(R.id.lytTaxi).setVisibility(View.VISIBLE);
                            if (App.appState.settings.nightMode) {
                                activity.ivTaxiAzul.setVisibility(View.GONE);
                            }
                        } else {
                            activity.findViewById(R.id.lytTaxi).setVisibility(View.GONE);
                        }
                        activity.findViewById(R.id.lytTaxi3).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi4).setVisibility(View.GONE);
                    }
                    // Whichever branch ran above, avoidTolls alone controls the discount button
                    // and showLabels alone the cards menu item.
                    if (App.appState.settings.avoidTolls) {
                        activity.findViewById(R.id.btnCallDesconto).setVisibility(View.VISIBLE);
                    } else {
                        activity.findViewById(R.id.btnCallDesconto).setVisibility(View.GONE);
                    }
                    if (App.appState.settings.showLabels) {
                        activity.navigationView.getMenu().findItem(R.id.nav_cards).setVisible(true);
                    } else {
                        activity.navigationView.getMenu().findItem(R.id.nav_cards).setVisible(false);
                    }
                }
            });
        } else {
            if (code == 0) {
                activity.loginAction(AccountCallback.AccountScreen.SOLICITATION);
            } else if (code == 1) {
                activity.loginAction(AccountCallback.AccountScreen.SOLICITATION_OFF);
            }
        }
    }

    @Override
    public final void onRemoved(CallbackResult result) {}

    @Override
    public final void onRated(CallbackResult result) {}

    @Override
    public final void onSaved(CallbackResult result, Object values) {}

    @Override
    public final void onCleared(CallbackResult result) {}

    @Override
    public final void onReset() {}

    @Override
    public final void onHide() {}

    @Override
    public final void onChanged(CallbackResult result, Object values) {}

    @Override
    public final void onCancel() {}

    public MapUpdateListener(ActMain activity) {
        super();
        this.activity = activity;
    }
}
