/*
 * Receives the GoogleMap that MapReadyDelegate builds once the map is ready.
 */
package maps;

import androidx.annotation.RecentlyNonNull;

public interface OnMapReadyCallback {
    void onMapReady(@RecentlyNonNull GoogleMap googleMap);
}
