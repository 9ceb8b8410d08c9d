// Stand-in for com.google.android.libraries.places.api.net.PlacesClient (Places SDK): answers from stubs/standin/PlaceData.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceData;

public class PlacesClient {
    // Status code of the Places API for an unknown place id.
    private static final int NOT_FOUND = 9012;

    /**
     * Both methods return tasks that are already complete; the real client completes them only
     * after a server reply.
     */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        PlaceData.Entry entry = PlaceData.byId(request.getPlaceId());
        if (entry == null) {
            return Tasks.forException(new ApiException(new Status(NOT_FOUND, "no place with the id " + request.getPlaceId())));
        }
        return Tasks.forResult(FetchPlaceResponse.newInstance(new Place(entry, request.getPlaceFields())));
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<PlaceData.Entry> found = PlaceData.search(request.getQuery());
        if (request.getCountry() != null) {
            found.removeIf(entry -> !entry.countryCode.equalsIgnoreCase(request.getCountry()));
        }
        // A rectangular bias puts the places nearest its centre first (a bias, not a restriction).
        if (request.getLocationBias() instanceof RectangularBounds) {
            RectangularBounds bias = (RectangularBounds) request.getLocationBias();
            final LatLng center = new LatLng((bias.getSouthwest().latitude + bias.getNortheast().latitude) / 2.0, (bias.getSouthwest().longitude + bias.getNortheast().longitude) / 2.0);
            found.sort((a, b) -> Double.compare(squaredDistance(a, center), squaredDistance(b, center)));
        }
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (PlaceData.Entry entry : found) {
            predictions.add(new AutocompletePrediction(entry, request.getQuery()));
        }
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
    }

    private static double squaredDistance(PlaceData.Entry entry, LatLng point) {
        double dLat = entry.lat - point.latitude, dLng = entry.lng - point.longitude;
        return dLat * dLat + dLng * dLng;
    }
}
