// Stand-in, part of the plain maps renderer: the state of one marker.
package mapsbinder;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MarkerDelegate {
    public LatLng position;
    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;
    public Object tag;
    public boolean visible = true;

    public MarkerDelegate(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }
}
