/*
 * Sets up the HERE map on the maps screen once the map engine has started. It stores the map and
 * places a user marker at the current position. The view is centered there at zoom 18, and a taxi
 * marker goes on the destination. Last, it asks for the fastest car route between the two points,
 * and ActViewMaps.RouteListener receives the result. Both markers are kept as MarkerHolder in
 * originPlace and destinyPlace, where other code such as MapBoundsTask2 reads them.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActViewMaps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteWaypoint;

import java.io.IOException;

import app.model.MarkerHolder;

public final class MapRouteInitListener implements OnEngineInitListener {
	public final ActViewMaps viewMaps;

	@Override
	public final void onEngineInitializationCompleted(Error error) {
		// Any result other than NONE skips all map setup and only prints an error.
		if (error == Error.NONE) {
			ActViewMaps actViewMaps = viewMaps;
			// hereMap has to be set here, because every addMapObject and camera call below goes
			// through it.
			actViewMaps.hereMap = actViewMaps.hereMapFragment.getMap();
			Image image = new Image();
			try {
				// If the drawable fails to load, the error is ignored and the marker is still
				// created with this image object.
				image.setImageResource(R.drawable.marker_user_new);
			} catch (IOException e) {
			}
			ActViewMaps actViewMaps2 = viewMaps;
			MapMarker mapMarker = new MapMarker(new GeoCoordinate(actViewMaps2.currentPosition.latitude, actViewMaps2.currentPosition.longitude), image);
			actViewMaps2.originPlace = new MarkerHolder(mapMarker);
			actViewMaps2.hereMap.addMapObject(mapMarker);
			Map map = actViewMaps2.hereMap;
			GeoCoordinate geoCoordinate = new GeoCoordinate(actViewMaps2.currentPosition.latitude, actViewMaps2.currentPosition.longitude);
			Map.Animation animation = Map.Animation.NONE;
			// The first view centers on the user with no animation.
			map.setCenter(geoCoordinate, animation);
			actViewMaps2.hereMap.setZoomLevel(18.0d);
			try {
				// The same Image object is loaded again with the taxi drawable for the destination
				// marker.
				image.setImageResource(R.drawable.marker_taxi_new);
			} catch (IOException e2) {
			}
			ActViewMaps actViewMaps3 = viewMaps;
			MapMarker mapMarker2 = new MapMarker(new GeoCoordinate(actViewMaps3.destiny.latitude, actViewMaps3.destiny.longitude), image);
			actViewMaps3.destinyPlace = new MarkerHolder(mapMarker2);
			actViewMaps3.hereMap.addMapObject(mapMarker2);
			GeoCoordinate geoCoordinate2 = new GeoCoordinate(viewMaps.currentPosition.latitude, viewMaps.currentPosition.longitude);
			GeoCoordinate geoCoordinate3 = new GeoCoordinate(viewMaps.destiny.latitude, viewMaps.destiny.longitude);
			// The route runs from the current position to the destination, in that order, as the
			// only two waypoints.
			CoreRouter coreRouter = new CoreRouter();
			RoutePlan routePlan = new RoutePlan();
			routePlan.addWaypoint(new RouteWaypoint(geoCoordinate2));
			routePlan.addWaypoint(new RouteWaypoint(geoCoordinate3));
			RouteOptions routeOptions = new RouteOptions();
			routeOptions.setTransportMode(RouteOptions.TransportMode.CAR);
			routeOptions.setRouteType(RouteOptions.Type.FASTEST);
			routePlan.setRouteOptions(routeOptions);
			CoreRouter coreRouter2 = coreRouter;
			coreRouter2.calculateRoute(routePlan, viewMaps.new RouteListener());
			return;
		}
		System.out.println("ERROR: Cannot initialize MapFragment");
	}

	public MapRouteInitListener(ActViewMaps actViewMaps) {
		this.viewMaps = actViewMaps;
	}
}
