/*
 * Draws an urban transit route as map polylines and recolors them when the route switches between
 * primary and secondary rendering. buildRoutePolylines walks the route's sections in order,
 * feeding place, station and access-point coordinates to a PolylineBuilder that joins consecutive
 * points with two-point connector segments, while each section's own geometry becomes one polyline
 * colored from its transport. Polylines needing their own colors are recorded in colorsByPolyline
 * with a primary and secondary color; applyColors later picks from that pair or falls back to the
 * base color. colorsByPolyline is cleared at the start of each build.
 */
package com.nokia.maps.urbanmobility;

import android.graphics.Color;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;
import com.here.android.mpa.mapping.MapPolyline;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.nokia.maps.RouteRendererBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteSectionRenderer
    extends RouteRendererBase
{

    static final int PRIMARY_COLOR = Color.rgb( 42, 52, 62 );
    static final int SECONDARY_COLOR = Color.rgb( 142, 152, 162 );
    /**
     * ANDing a color with this keeps its red, green and blue and caps alpha at 0x88: 0xFF2A343E &
     * 0x88FFFFFF = 0x882A343E, a translucent version of an opaque color.
     */
    static final int ALPHA_MASK = Color.argb( 0x88, 0xff, 0xff, 0xff );

    public static class ColorPair
    {
        public int primaryColor;
        public int secondaryColor;

        public ColorPair( int primaryColor, int secondaryColor )
        {
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
        }
    }

    /**
     * Only polylines listed here get per-line colors in applyColors; all others use getColor.
     */
    private Map<MapPolyline, ColorPair> colorsByPolyline = new HashMap<MapPolyline, ColorPair>();

    @Override
    public Route getRoute()
    {
        // The route is cast without a check, so a route of another type makes this throw
        // ClassCastException.
        return UrbanRouteImpl.fromImpl( (UrbanRouteImpl)route );
    }

    public class PolylineBuilder
    {
        /**
         * Null until setStart or the first addPoint; while null, addPoint only records the point
         * and draws nothing.
         */
        private GeoCoordinate lastCoordinate = null;
        /**
         * Affects only the next connector segment: addPoint resets it once a segment has been
         * made.
         */
        private boolean secondaryStyle = false;
        public List<MapPolyline> polylines = new ArrayList<MapPolyline>( );

        private PolylineBuilder( )
        {
        }

        private MapPolyline createSegment( GeoCoordinate c0, GeoCoordinate c1 )
        {
            GeoPolyline polyline = new GeoPolyline( );
            polyline.add( c0 );
            polyline.add( c1 );
            MapPolyline mapPolyline = new MapPolyline( polyline );
            if( secondaryStyle )
            {
                // Stores both colors so applyColors can switch later, while the color for the
                // current render type is applied now.
                colorsByPolyline.put( mapPolyline, new ColorPair( PRIMARY_COLOR, SECONDARY_COLOR ) );
                mapPolyline.setLineColor( renderType == MapRoute.RenderType.SECONDARY? SECONDARY_COLOR : PRIMARY_COLOR);
            }
            else
            {
                mapPolyline.setLineColor( getColor() );
            }
            mapPolyline.setLineWidth( 20 );
            return mapPolyline;
        }

        public void enableSecondaryStyle( )
        {
            secondaryStyle = true;
        }

        public void addPoint( GeoCoordinate coordinate )
        {
            if( lastCoordinate != null )
            {
                // A rejected point returns before lastCoordinate changes, so it is dropped, the
                // next point is joined to the earlier one, and a pending secondary style stays
                // set.
                if( !CoordinateUtils.shouldConnect( coordinate, lastCoordinate ) )
                    return;
                polylines.add( createSegment( lastCoordinate, coordinate ) );
                secondaryStyle = false;
            }
            lastCoordinate = coordinate;
        }

        public void addPolyline( MapPolyline polyline )
        {
            polylines.add( polyline );
        }

        /**
         * Moves the anchor without drawing, so a section's own geometry is not bridged by a
         * connector segment.
         */
        public void setStart( GeoCoordinate start )
        {
            lastCoordinate = start;
        }
    }

    private void applySectionColor(MapPolyline polyline, RouteSection section)
    {
        int color;
        if( section.getDeparture().getTransport() != null )
        {
            color = section.getDeparture().getTransport().getColor();
            int altColor = color & RouteSectionRenderer.ALPHA_MASK;
            // Recorded so that applyColors can swap between the transport color and its
            // translucent form.
            colorsByPolyline.put(polyline, new RouteSectionRenderer.ColorPair(color, altColor));
            if (renderType == MapRoute.RenderType.SECONDARY)
            {
                color = altColor;
            }
        }
        else
        {
            // With no transport the base color is used and nothing is recorded, so applyColors
            // also falls back to getColor for this line.
            color = getColor();
        }
        polyline.setLineColor( color );
    }

    @Override
    public void buildRoutePolylines()
    {
        if (!(route instanceof UrbanRouteImpl))
        {
            // A route that is not urban produces no polylines at all.
            return;
        }
        UrbanRouteImpl urbanRoute = (UrbanRouteImpl)route;

        {
            colorsByPolyline.clear( );
            PolylineBuilder polylineBuilder = new PolylineBuilder( );
            List<RouteSection> sections = urbanRoute.getSections();

            polylineBuilder.setStart( urbanRoute.getStart( ) );
            for( RouteSection section : sections )
            {
                if(section.getDeparture().getPlace() != null)
                    polylineBuilder.addPoint( section.getDeparture().getPlace().getAddress().getCoordinate() );
                if(section.getDeparture().getStation() != null)
                    polylineBuilder.addPoint(section.getDeparture().getStation().getAddress().getCoordinate());
                // Style is enabled before the point is added, so the connector leading into the
                // departure access point is drawn in the secondary style.
                if(section.getDeparture().getAccessPoint() != null)
                {
                    polylineBuilder.enableSecondaryStyle( );
                    polylineBuilder.addPoint(section.getDeparture().getAccessPoint().getCoordinate());
                }

                // Geometry of zero or one point is skipped; otherwise a connector reaches its
                // first point and the anchor jumps to its last point.
                if( section.getGeometry( ).size( ) > 1 )
                {
                    List<GeoCoordinate> coordinates = new ArrayList<GeoCoordinate>( section.getGeometry( ) );
                    polylineBuilder.addPoint( coordinates.get( 0 ) );
                    MapPolyline mapPolyline = new MapPolyline( new GeoPolyline( coordinates ) );
                    applySectionColor( mapPolyline, section );
                    mapPolyline.setLineWidth( 20 );
                    polylineBuilder.addPolyline( mapPolyline );
                    polylineBuilder.setStart( coordinates.get( coordinates.size( ) - 1 ) );
                }
                // Here the point is added before the style is enabled, so the connector reaching
                // the arrival access point is normal and the one leaving it, toward the station or
                // place, is secondary.
                if(section.getArrival().getAccessPoint() != null)
                {
                    polylineBuilder.addPoint(section.getArrival().getAccessPoint().getCoordinate());
                    polylineBuilder.enableSecondaryStyle( );
                }
                if(section.getArrival().getStation() != null)
                    polylineBuilder.addPoint(section.getArrival().getStation().getAddress().getCoordinate());
                if(section.getArrival().getPlace() != null)
                    polylineBuilder.addPoint( section.getArrival().getPlace().getAddress().getCoordinate() );
            }
            // Closes the chain with a connector from the last point to the destination, unless
            // shouldConnect rejects it.
            polylineBuilder.addPoint( urbanRoute.getDestination() );
            // routePolylines is appended to here, not cleared.
            this.routePolylines.addAll( polylineBuilder.polylines );
            for( MapPolyline polyline : polylineBuilder.polylines )
                mapObjects.add( polyline );
        }
    }

    @Override
    public void applyColors()
    {
        for( MapPolyline polyline : routePolylines )
        {
            int color;
            // Lines without a recorded pair use the base color, so a change of base color reaches
            // only them.
            if( colorsByPolyline.containsKey( polyline ) )
            {
                ColorPair colorPair = colorsByPolyline.get( polyline );
                color = renderType == MapRoute.RenderType.SECONDARY? colorPair.secondaryColor : colorPair.primaryColor;
            }
            else
            {
                color = getColor( );
            }
            polyline.setLineColor( color );
        }
        updateRoute( );
    }
}
