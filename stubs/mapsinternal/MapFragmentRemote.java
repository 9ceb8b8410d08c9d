// Stand-in, part of the plain maps renderer: the map fragment's renderer side; owns the plain map and its view.
package mapsinternal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

public final class MapFragmentRemote {
    private final MapDelegate map;

    public MapFragmentRemote(Activity activity) {
        this.map = new MapDelegate(activity);
    }

    public View onCreateView(Context context) throws RemoteException {
        // A flat map-coloured view: the plain renderer draws no tiles.
        View view = new View(context);
        view.setBackgroundColor(0xffe5e3df);
        map.view = view;
        return view;
    }

    // As the real map, onMapReady comes later on the main thread, never inside this call.
    public void registerMapReadyCallback(final MapReadyStub callback) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
