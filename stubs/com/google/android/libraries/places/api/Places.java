// Stand-in for com.google.android.libraries.places.api.Places (Places SDK): the client searches the place list in
// stubs/standin/PlaceData instead of Google's servers.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    public static synchronized void initialize(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("Places.initialize needs a key");
        }
        // The key is only stored; the real SDK sends it with its requests.
        Places.apiKey = apiKey;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places.initialize was not called");
        }
        return new PlacesClient();
    }
}
