/*
 * Station search request whose body is a name search, a coordinate search or a lookup by station
 * ids. Setters locate the body through getBodyOfType and change it only when its type matches;
 * otherwise they do nothing. onActivate marks the matching NetworkManager search flag as active,
 * and parseResponse clears that flag before turning the raw response into a public
 * StationSearchResult. createBody supplies the StationListParser used to read responses.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.StationSearchRequest;
import com.here.android.mpa.urbanmobility.StationSearchResult;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.NetworkManager;
import com.nokia.maps.SdkFactory;
import app.parse.CoordinateStationRequest;
import app.parse.NameStationRequest;
import app.parse.NearbyStationRequest;
import app.parse.RequestParams2;
import app.parse.ResponseParser;
import app.parse.StationIdsRequest;
import app.parse.StationListParser;
import app.parse.Validation;
import model.GeoPoint;
import model.OptionalValue;
import model.StationSearchResponse;

import java.util.Set;

/**
 * Station search whose request body depends on the constructor used. Setters and the maximum count only
 * affect bodies of the matching type.
 */
public class StationSearchRequestImpl extends UrbanRequest<StationSearchResult, StationSearchResponse, RequestParams2> {

    static {
        NativeRegistry.register(StationSearchRequest.class);
    }

    private static SdkFactory<StationSearchRequest, StationSearchRequestImpl> requestFactory;

    /**
     * Searches by name around the coordinate when a name is given, otherwise by coordinate only.
     */
    public StationSearchRequestImpl(String clientId, String clientSecret, String providerId,
                                    GeoCoordinate geoCoordinate, String name, RequestManager.ResponseListener<StationSearchResult> listener) {

        // A null or empty name selects the coordinate search; both branches build the same
        // GeoPoint from the coordinate's latitude and longitude.
        super(47,
                name != null && !name.isEmpty()
                ? new NameStationRequest(clientId, clientSecret, providerId, new GeoPoint(geoCoordinate.getLatitude(), geoCoordinate.getLongitude()), name)
                : new CoordinateStationRequest(clientId, clientSecret, providerId, new GeoPoint(geoCoordinate.getLatitude(), geoCoordinate.getLongitude())),
                listener);
    }

    public StationSearchRequestImpl(String clientId, String clientSecret, String providerId,
                                    Set<String> stationsIds, RequestManager.ResponseListener<StationSearchResult> listener) {

        // The given set of station ids is passed unchanged into the id-lookup body.
        super(47, new StationIdsRequest(clientId, clientSecret, providerId, stationsIds), listener);
    }

    public static StationSearchRequest toPublic(StationSearchRequestImpl impl) {
        // A null argument gives null; a non-null one needs requestFactory to have been set first.
        return (impl != null ? requestFactory.create(impl) : null);
    }

    /**
     * Sets the factory used by {@link #toPublic}.
     */
    public static void setRequestFactory(SdkFactory<StationSearchRequest, StationSearchRequestImpl> factory) {
        requestFactory = factory;
    }

    private void setNetworkActive(boolean networkActive) {
        // Chooses the NetworkManager flag by body type; id lookups and any other body type use the
        // default flag.
        if (body instanceof NameStationRequest) {
            NetworkManager.getInstance().setNameSearchActive(networkActive);
        } else if (body instanceof CoordinateStationRequest) {
            NetworkManager.getInstance().setCoordinateSearchActive(networkActive);
        } else {
            NetworkManager.getInstance().setDefaultActive(networkActive);
        }
    }

    private static NameStationRequest.MatchingType toInternalMatching(StationSearchRequest.NameMatchingMethod matching) {
        // FUZZY and STRICT map to their internal counterparts and null stays null. Any other value
        // throws.
        if (StationSearchRequest.NameMatchingMethod.FUZZY == matching)
            return NameStationRequest.MatchingType.FUZZY;
        else if (StationSearchRequest.NameMatchingMethod.STRICT == matching)
            return NameStationRequest.MatchingType.STRICT;
        else if (null == matching)
            return null;
        throw new RuntimeException("Unknown value for Station NameMatchingMethod: " + matching);
    }

    @Override
    public void setMaxResults(int code) {
        // Only a body that is a NearbyStationRequest takes a result limit; for any other body the
        // call has no effect.
        final OptionalValue<NearbyStationRequest> nearby = getBodyOfType(NearbyStationRequest.class);
        if (nearby.isPresent()) {
            NearbyStationRequest request = nearby.get();
            Integer maxResults = code;
            // Validation.checkPositive is called before the value is stored, so a value that fails
            // the check is never written.
            Validation.checkPositive(maxResults, "Max results number must be greater than 0.");
            request.maxResults = maxResults;
        }
    }

    @Override
    public ResponseParser createBody() {
        return new StationListParser();
    }

    @Override
    public StationSearchResult parseResponse(StationSearchResponse rawResult) {
        // The flag is cleared before conversion, so it is reset even if conversion throws.
        setNetworkActive(false);
        return StationSearchResultImpl.toPublic(new StationSearchResultImpl(rawResult));
    }

    @Override
    public void onActivate() {
        setNetworkActive(true);
    }

    public void setNameMatchingMethod(StationSearchRequest.NameMatchingMethod method) {
        final OptionalValue<NameStationRequest> nameRequest = getBodyOfType(NameStationRequest.class);
        if (nameRequest.isPresent()) {
            // A null method also passes through and sets the body's matching to null.
            nameRequest.get().matching = toInternalMatching(method);
        }
    }

    public void setRadius(int radius) {
        final OptionalValue<NearbyStationRequest> nearby = getBodyOfType(NearbyStationRequest.class);
        if (nearby.isPresent()) {
            NearbyStationRequest request = nearby.get();
            Integer value = radius;
            // Validation.checkNonNegative is called before storing the radius, so a radius of 0
            // can still pass.
            Validation.checkNonNegative(value, "Radius can't be negative.");
            request.radius = value;
        }
    }

    private <T extends RequestParams2> OptionalValue<T> getBodyOfType(Class<T> type) {
        // isAssignableFrom accepts the given type and its subclasses; a body that does not match
        // yields an OptionalValue built from null, which the callers test with isPresent.
        return OptionalValue.of((type.isAssignableFrom(body.getClass()) ? type.cast(body) : null));
    }
}
