/*
 * Builds a city-coverage request. The constructor creates CityCoverageParams from the app
 * credentials and a country-code comparison. The setters check each query option and store it into
 * the params object inherited from UrbanRequest. onStart marks a request as pending on the
 * ItemActions singleton, and parseResponse clears that flag before wrapping the response in a
 * CityCoverageResultImpl and converting it to the public result. The static requestFactory must be
 * installed through setFactory before toCityCoverageRequest is called with a non-null argument.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.CityCoverageRequest;
import com.here.android.mpa.urbanmobility.CityCoverageResult;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.ItemActions;
import com.nokia.maps.SdkFactory;
import data.CityCoverageResponse;
import data.Coordinates;
import parse.CityCoverageParams;
import parse.CityCoverageParser;
import parse.ParseChecks;
import parse.ResponseParser;

import java.util.Date;
import java.util.Locale;

/**
 *   @hide
 */
public class CityCoverageRequestImpl extends UrbanRequest
        <CityCoverageResult, CityCoverageResponse, CityCoverageParams> {
    /**
     * Set through setFactory; toCityCoverageRequest uses it to wrap an implementation in the
     * public CityCoverageRequest type.
     */
    private static SdkFactory<CityCoverageRequest, CityCoverageRequestImpl> requestFactory;

    static {
        NativeRegistry.ensureInitialized(CityCoverageRequest.class);
    }

    /**
     * @hide
     */
    @Override
    public void onStart() {
        // Paired with the reset in parseResponse, so the pending flag stays true from start until
        // the response is parsed.
        ItemActions.getInstance().setRequestPending(true);
    }



    /**
     * @hide
     */
    @Override
    public void setMaxResults(final int value) {
        Integer maxResults = value;
        // The int is boxed so it can be handed to the ParseChecks helper; zero and negative values
        // fail this check, e.g. 0 fails while 1 passes.
        ParseChecks.requirePositive(maxResults, "Max results should be greater that zero.");
        params.maxResults = maxResults;
    }

    /**
     * @hide
     */
    @Override
    public ResponseParser createParams() {
        return new CityCoverageParser();
    }

    /**
     * @hide
     */
    public void setRadius(final int value) {
        Integer radius = value;
        // Unlike max results and nearby max, zero passes this check.
        ParseChecks.requireNonNegative(radius, "Radius can't be negative.");
        params.radius = radius;
    }

    /**
     * @hide
     */
    public void setCenter(final GeoCoordinate coordinate) {
        // A null coordinate clears the center; otherwise latitude and longitude are copied into a
        // new Coordinates.
        params.center = null != coordinate ? new Coordinates(
                coordinate.getLatitude(), coordinate.getLongitude()) : null;
    }

    /**
     * @hide
     */
    public void setNearbyMax(final int value) {
        Integer nearbyMax = value;
        ParseChecks.requirePositive(nearbyMax, "Nearby max should be greater that zero.");
        params.nearbyMax = nearbyMax;
    }

    /**
     * @hide
     */
    public void setUpdateType(CityCoverageRequest.UpdateType value) {
        // Stays 0 when value is null; otherwise UPDATED maps to 3, NEW to 2 and any other constant
        // to 1.
        int result = 0;
        if (null != value) {
            switch (value) {
                case UPDATED:
                    result = 3;
                    break;
                case NEW:
                    result = 2;
                    break;
                default:
                    result = 1;
            }
        }
        params.updateType = result;
    }

    /**
     * @hide
     */
    public void setSince(final Date value) {
        params.since = value;
    }

    /**
     * @hide
     */
    public CityCoverageRequestImpl(String featureId, String appId,
                                   String appCode, RequestManager.ResponseListener<CityCoverageResult> listener) {
        // The last argument is true only when the engine's country code equals the ISO3 country
        // code of Locale.CHINA.
        super(48, new CityCoverageParams(featureId, appId, appCode,
                MapsEngine.getCountryCode().equals(Locale.CHINA.getISO3Country())), listener);
    }

    /**
     * @hide
     */
    public static CityCoverageRequest toCityCoverageRequest(CityCoverageRequestImpl requestImpl) {
        // Null passes through as null without touching the factory.
        return requestImpl != null ? requestFactory.create(requestImpl) : null;
    }

    /**
     * @hide
     */
    public static void setFactory(SdkFactory<CityCoverageRequest, CityCoverageRequestImpl> factory) {
        CityCoverageRequestImpl.requestFactory = factory;
    }

    /**
     * @hide
     */
    @Override
    public CityCoverageResult parseResponse(CityCoverageResponse response) {
        // Clears the flag set in onStart before the result is built.
        ItemActions.getInstance().setRequestPending(false);
        return CityCoverageResultImpl.toCityCoverageResult(
                new CityCoverageResultImpl(response)
        );
    }
}
