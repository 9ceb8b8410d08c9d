/*
 * Timer task that frames the dispatch map around the user and taxi markers, choosing the HERE map
 * or the Google map according to the settings. The work is posted to the UI thread because it
 * moves map cameras. With both markers it fits a box or bounds around the two, and with only the
 * user marker it centers on that marker at a fixed zoom. With no user marker it does nothing.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;

import app.model.MarkerHolder;
import app.net.AppUtils;
import maps.CameraUpdateFactory;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;

import java.util.TimerTask;

public final class DispatchMapCenterTask extends TimerTask {

    public final ActDispatch dispatch;
    /**
     * Optional point to frame with the user marker in place of the taxi marker. Null means the
     * taxi marker's position is used, and the HERE branch ignores this value entirely.
     */
    public final LatLng center;

    public DispatchMapCenterTask(ActDispatch dispatch, LatLng center) {
        this.dispatch = dispatch;
        this.center = center;
    }

    @Override
    public final void run() {
        dispatch.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (App.appState.settings.canUseHereMap()) {
                    final ActDispatch a = dispatch;
                    MarkerHolder barMap = a.userMarker;

                    if (barMap != null && a.taxiMarker != null) {
                        Map hereMap1 = a.hereMap;

                        // This will show a rectangular bounding box on the map that
                        // covers both user and taxi marker.
                        GeoBoundingBox gbox = hereMap1.getBoundingBox();
                        MapMarker mapMarker;
                        mapMarker = (MapMarker) dispatch.taxiMarker.getMarker();
                        GeoCoordinate taxi = mapMarker.getCoordinate();
                        MapMarker userMarker = (MapMarker) dispatch.userMarker.getMarker();
                        GeoCoordinate user;
                        user = userMarker.getCoordinate();

                        // Corners are ordered so topLeft gets the larger latitude and the smaller
                        // longitude. Example: with taxi (10, 20) and user (5, 15), the taxi is
                        // further north and has the larger longitude. The longitudes are swapped
                        // to give taxi (10, 15) and user (5, 20), so topLeft is (10, 15) and
                        // bottomRight is (5, 20).
                        GeoCoordinate topLeft, bottomRight;
                        if (taxi.getLatitude() > user.getLatitude()) {
                            if (taxi.getLongitude() > user.getLongitude()) {
                                // switch longitude
                                double tempLong = taxi.getLongitude();
                                taxi.setLongitude(user.getLongitude());
                                user.setLongitude(tempLong);
                            }
                            topLeft = taxi;
                            bottomRight = user;
                        } else {
                            if (user.getLongitude() > taxi.getLongitude()) {
                                // switch longitude
                                double tempLong = user.getLongitude();
                                user.setLongitude(taxi.getLongitude());
                                taxi.setLongitude(tempLong);
                            }
                            topLeft = user;
                            bottomRight = taxi;
                        }
                        gbox.setCoordinates(topLeft, bottomRight);
                        // Zooms so the whole box is visible, using the BOW animation.
                        dispatch.hereMap.zoomTo(gbox,
                                Map.Animation.BOW, 0.0F);

                    } else if (barMap != null) {
                        Map hereMap1 = a.hereMap;
                        // Centers on the user marker without animation, then sets zoom level 18;
                        // nothing happens while the HERE map is null.
                        if (hereMap1 != null) {
                            hereMap1.setCenter(
                                    ((MapMarker) barMap.getMarker()).getCoordinate(),
                                    Map.Animation.NONE);
                            dispatch.hereMap.setZoomLevel(18);
                        }
                    }

                } else {
                    try {
                        final ActDispatch a = dispatch;
                        MarkerHolder barMap = a.userMarker;

                        if (barMap != null && a.taxiMarker != null) {
                            // bounds covering the user marker and the center (or the taxi marker)
                            a.boundsBuilder = new LatLngBounds.Builder();
                            a.boundsBuilder.include(((Marker) barMap.getMarker()).getPosition());
                            dispatch.boundsBuilder.include(center != null ? center
                                    : ((Marker) dispatch.taxiMarker.getMarker()).getPosition());
                            dispatch.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                    dispatch.boundsBuilder.build(), AppUtils.dpToPx(75)));

                        } else if (barMap != null) {
                            // Only the user marker exists, so the camera zooms to level 15 on its
                            // position.
                            a.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    ((Marker) barMap.getMarker()).getPosition(), 15));
                        }
                    } catch (Exception e) {
                        // Any exception from building or animating the bounds is printed and
                        // replaced by a simpler zoom-15 move. The move targets the taxi marker, or
                        // the user marker if there is no taxi marker; with neither, nothing moves.
                        System.out.println(e.getMessage());
                        // center on the taxi marker, or else the user marker,
                        // in the default zoom level
                        final MarkerHolder marker = dispatch.taxiMarker != null ? dispatch.taxiMarker : dispatch.userMarker;

                        if (marker != null) {
                            dispatch.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    ((Marker) marker.getMarker()).getPosition(), 15));
                        }
                    }
                }
            }
        });
    }
}
