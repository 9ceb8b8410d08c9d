/*
 * Builds a request for transit coverage near a coordinate and turns the NearbyCoverageResponse
 * into a public NearbyCoverageResult. The constructor fills NearbyCoverageParams, createParams
 * supplies a NearbyCoverageParser, and parseResponse and recordCompletion each record a nearby
 * stat, passing false on parse and true on completion.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.NearbyCoverageRequest;
import com.here.android.mpa.urbanmobility.NearbyCoverageResult;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.MapsStats;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import app.parse.NearbyCoverageParams;
import app.parse.NearbyCoverageParser;
import app.parse.ResponseParser;
import model.GeoPoint;
import model.NearbyCoverageResponse;

import java.util.Locale;

public class NearbyCoverageRequestImpl extends UrbanRequestBase<NearbyCoverageResult, NearbyCoverageResponse, NearbyCoverageParams> {
    private static SdkFactory<NearbyCoverageRequest, NearbyCoverageRequestImpl> requestFactory;

    static {
        NativeRegistry.register(NearbyCoverageRequest.class);
    }

    public NearbyCoverageRequestImpl(String serviceId, String accessToken, String language, GeoCoordinate point, RequestManager.ResponseListener<NearbyCoverageResult> listener) {
        // The last argument is true only when the engine's ISO3 country code equals that of
        // Locale.CHINA, which is CHN; only the latitude and longitude of the point are kept.
        super(48, new NearbyCoverageParams(serviceId, accessToken, language, new GeoPoint(point.getLatitude(), point.getLongitude()), MapsEngine.getIso3CountryCode().equals(Locale.CHINA.getISO3Country())), listener);
    }

    /**
     * A null request returns null; for any other request, setRequestFactory must already have run.
     */
    public static NearbyCoverageRequest toNearbyCoverageRequest(NearbyCoverageRequestImpl impl) {
        if (impl != null) {
            return requestFactory.create(impl);
        }
        return null;
    }

    public static void setRequestFactory(SdkFactory<NearbyCoverageRequest, NearbyCoverageRequestImpl> factory) {
        requestFactory = factory;
    }

    @Override
    public NearbyCoverageResult parseResponse(NearbyCoverageResponse response) {
        MapsStats.getInstance().recordNearby(false);
        return NearbyCoverageResultImpl.toNearbyCoverageResult(new NearbyCoverageResultImpl(response));
    }

    @Override
    public ResponseParser createParams() {
        return new NearbyCoverageParser();
    }

    @Override
    public void recordCompletion() {
        MapsStats.getInstance().recordNearby(true);
    }
}
