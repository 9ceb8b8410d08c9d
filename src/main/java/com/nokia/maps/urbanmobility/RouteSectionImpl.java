/*
 * Turns one native route section record into a section held entirely as public SDK objects. The
 * constructor reads every part once: label, arrival, departure, shape points, fares, transport
 * type, intermediate stops, duration, distance, accessibility, maneuvers, links and alerts. Each
 * list is either filled by converting every native entry through its Impl class or set to an
 * immutable empty list. Getters return read-only views of the collections. equals and hashCode
 * cover every field. A static converter set through setRouteSectionConverter wraps an instance as
 * the public RouteSection.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Alert;
import com.here.android.mpa.urbanmobility.Arrival;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.Fare;
import com.here.android.mpa.urbanmobility.IntermediateStop;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Maneuver;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.ImplCache;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RouteSectionImpl {
    private String label;
    private Arrival arrival;
    private Departure departure;
    private List<GeoCoordinate> coordinates;
    private Collection<Fare> fares;
    private TransportType transportType;
    private List<IntermediateStop> intermediateStops;
    private int durationSeconds;
    private boolean accessible;
    private long distanceMeters;
    private List<Maneuver> maneuvers;
    private Collection<Link> links;
    private Collection<Alert> alerts;

    public RouteSectionImpl(RouteData.SectionInfo section){
        RouteData.OptionalValue<String> labelOpt = section.label;
        RouteData.OptionalValue<CommonTypes.TransportTypeInfo> transportTypeOpt = section.transportType;
        RouteData.OptionalValue<RouteData.ShapeInfo> geom = section.shape;

        // A missing label becomes an empty string rather than null, because hashCode and equals
        // below call methods on label directly.
        this.label = labelOpt.value == null ? "" : labelOpt.value;

        // Unlike label, shape and transport type, arrival and departure are passed straight to
        // their constructors with no presence check.
        arrival = ArrivalImpl
                .toArrival(new ArrivalImpl(section.arrival));
        departure = DepartureImpl
                .toDeparture(new DepartureImpl(section.departure));

        // Each shape point becomes a GeoCoordinate built from its latitude and longitude, in the
        // same order. For example, three points give a three-element list, and a section with no
        // shape gives an empty list.
        if (geom.isPresent()) {
            List<RouteData.PointInfo> coords = Collections
                    .unmodifiableList(geom.get().points);
            coordinates = new ArrayList<>(coords.size());
            for (RouteData.PointInfo coord : coords) {
                coordinates.add(new GeoCoordinate(coord.latitude, coord.longitude));
            }
        } else {
            // This immutable empty list is safe because nothing adds to coordinates after
            // construction and getCoordinates only hands out a read-only view.
            coordinates = (List<GeoCoordinate>) Collections.emptyList();
        }

        List<RouteData.FareInfo> fareList = Collections
                .unmodifiableList(section.fares);
        // Fares follow the same pattern as the other lists: an empty input gives the shared empty
        // list, otherwise each native fare is converted through FareImpl.toPublic.
        if(fareList.isEmpty()){
            fares = Collections.emptyList();
        } else {
            fares = new ArrayList<>(fareList.size());
            for (RouteData.FareInfo nativeFare : fareList) {
                fares.add(FareImpl
                        .toPublic(new FareImpl(nativeFare)));
            }
        }

        // An absent transport type maps to TransportType.UNKNOWN. A present one is translated by
        // TransportTypeMapper.
        transportType = transportTypeOpt.isPresent() ?
                TransportTypeMapper
                        .toSdkType(transportTypeOpt.get()) :
                TransportType.UNKNOWN;

        List<RouteData.StopInfo> stops = Collections
                .unmodifiableList(section.intermediateStops);
        // Each native stop is wrapped in IntermediateStopImpl and converted to the public type,
        // keeping the native order.
        if(stops.isEmpty()){
            intermediateStops = Collections.emptyList();
        } else {
            intermediateStops = new ArrayList<>(stops.size());
            for (RouteData.StopInfo nativeStop : stops) {
                intermediateStops.add(IntermediateStopImpl
                        .toPublic(new IntermediateStopImpl(nativeStop)));
            }
        }

        // Duration and distance are copied as they are, with no range check.
        this.durationSeconds = section.duration;
        this.distanceMeters = section.distance;
        // accessible is true whenever an accessibility value is present, whatever that value
        // holds.
        this.accessible = section.accessibility.isPresent();

        List<RouteData.ManeuverInfo> maneuverList = Collections
                .unmodifiableList(section.maneuvers);

        // Maneuvers are converted one by one through ManeuverImpl.toManeuver, keeping the native
        // order.
        if(maneuverList.isEmpty()){
            maneuvers = Collections.emptyList();
        } else {
            this.maneuvers = new ArrayList<>(maneuverList.size());
            for(RouteData.ManeuverInfo n_manoeuvre : maneuverList){
                this.maneuvers
                        .add(ManeuverImpl
                                .toManeuver(new ManeuverImpl(n_manoeuvre)));
            }
        }
        // Links are converted in a single call, LinkImpl.toPublicList, over a read-only view of
        // the native collection.
        links = LinkImpl
                .toPublicList(Collections
                        .unmodifiableCollection(section.links));

        Collection<RouteData.AlertInfo> alertList = Collections
                .unmodifiableCollection(section.alerts);
        // Alerts get the same empty-or-convert treatment through AlertImpl.toAlert.
        if(alertList.isEmpty()){
            alerts= Collections.emptyList();
        } else {
            alerts = new ArrayList<>(alertList.size());
            for(RouteData.AlertInfo alertInfo : alertList){
                alerts.add(AlertImpl
                        .toAlert(new AlertImpl(alertInfo)));
            }
        }

    }

    /**
     * Null until setRouteSectionConverter runs, and toRouteSection calls create on it directly for
     * any non-null impl.
     */
    private static SdkFactory<RouteSection, RouteSectionImpl> routeSectionConverter;
    public static RouteSection toRouteSection(RouteSectionImpl impl) {
        return impl != null ? routeSectionConverter.create(impl) : null;
    }

    /**
     * Installs the converter that toRouteSection uses. Call it before converting any non-null
     * section.
     */
    public static void setRouteSectionConverter(ImplCache<RouteSection, RouteSectionImpl> cache,
            SdkFactory<RouteSection, RouteSectionImpl> converter){
        routeSectionConverter = converter;
    }

    public int hashCode() {
        // label, arrival, departure and the collections are dereferenced without null checks. Only
        // transportType is guarded.
        int result = this.label.hashCode();
        result = 31 * result + this.arrival.hashCode();
        result = 31 * result + this.departure.hashCode();
        result = 31 * result + this.coordinates.hashCode();
        result = 31 * result + this.fares.hashCode();
        result = 31 * result + (this.transportType != null ? this.transportType.hashCode() : 0);
        result = 31 * result + this.intermediateStops.hashCode();
        result = 31 * result + this.durationSeconds;
        // Folds the 64-bit distance into an int by XORing its high and low halves. For example, a
        // distance of 1500 has zero high bits, so it contributes 1500.
        result = 31 * result + (int)(this.distanceMeters ^ this.distanceMeters >>> 32);
        result = 31 * result + (this.accessible ? 1 : 0);
        result = 31 * result + this.maneuvers.hashCode();
        result = 31 * result + this.links.hashCode();
        result = 31 * result + this.alerts.hashCode();
        return result;
    }

    public Collection<Alert> getAlerts() {
        return Collections.unmodifiableCollection(this.alerts);
    }

    public Arrival getArrival() {
        return this.arrival;
    }

    public Departure getDeparture() {
        return this.departure;
    }

    public int getDurationSeconds() {
        return this.durationSeconds;
    }

    public long getDistanceMeters() {
        return this.distanceMeters;
    }

    public boolean equals(Object o) {
        if(this == o) return true;

        if(o == null || this.getClass() != o.getClass())
            return false;

        RouteSectionImpl that = (RouteSectionImpl)o;
        // Duration, label, accessibility and distance are compared before the nested objects and
        // collections, and the first mismatch returns false. transportType is compared by
        // reference.
        return this.durationSeconds != that.durationSeconds ?
                false :
                (!this.label.equals(that.label) ?
                        false :
                        (this.accessible != that.accessible ? false :
                                (this.distanceMeters != that.distanceMeters ?
                                        false :
                                        (!this.arrival.equals(that.arrival) ?
                                                false :
                                                (!this.departure.equals(that.departure) ?
                                                        false :
                                                        (!this.coordinates.equals(that.coordinates) ?
                                                                false :
                                                                (!this.fares.equals(that.fares) ?
                                                                        false :
                                                                        (this.transportType != that.transportType ?
                                                                                false :
                                                                                (!this.intermediateStops.equals(that.intermediateStops) ?
                                                                                        false :
                                                                                        (!this.maneuvers.equals(that.maneuvers) ?
                                                                                                false :
                                                                                                (!this.links
                                                                                                        .equals(that.links) ?
                                                                                                        false :
                                                                                                        this.alerts
                                                                                                                .equals(that.alerts))))))))))));
    }

    public Collection<Fare> getFares() {
        // Read-only view. The other collection getters below do the same, so callers cannot change
        // the stored collections.
        return Collections.unmodifiableCollection(this.fares);
    }

    public List<GeoCoordinate> getCoordinates() {
        return Collections.unmodifiableList(this.coordinates);
    }

    public String getLabel() {
        return this.label;
    }

    public List<IntermediateStop> getIntermediateStops() {
        return Collections.unmodifiableList(this.intermediateStops);
    }

    public List<Maneuver> getManeuvers() {
        return Collections.unmodifiableList(this.maneuvers);
    }

    public Collection<Link> getLinks() {
        return Collections.unmodifiableCollection(this.links);
    }

    public TransportType getTransportType() {
        return this.transportType;
    }

    public boolean isAccessible() {
        return this.accessible;
    }

    static {
        // Registers the public RouteSection type with NativeRegistry once, when the class loads.
        NativeRegistry.register(RouteSection.class);
    }
}
