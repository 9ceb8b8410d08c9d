package maps;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import dynamic.DeferredDelegateHelper;
import dynamic.DelegateCreatedCallback;
import dynamic.DelegateCreatedListener;
import dynamic.ValueWrapper;

import mapsinternal.CreatorLoader;
import mapsinternal.MapFragmentRemote;
import mapsinternal.MapsCreator;

import mapsmodel.MapException;

import playservices.ServicesUnavailableException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Defers creating the remote map fragment until both an activity and a listener are present.
 */
public final class MapLazyCreator extends DeferredDelegateHelper<MapFragmentDelegate> {

    public Activity activity;
    public final Fragment fragment;
    public DelegateCreatedListener<MapFragmentDelegate> onReadyListener;
    /**
     * Map-ready callbacks registered before the delegate exists; they are drained once it is
     * created.
     */
    public final ArrayList pending = new ArrayList();

    public final void initializeMap() {
        // Does nothing until the activity and listener are set, and only while no delegate exists.
        if (activity != null && onReadyListener != null && delegate == null) {
            try {
                // Initializes the camera factory first, so camera updates work once the map
                // exists.
                CameraUpdateFactory.initialize(activity);
                MapsCreator creator = CreatorLoader.getCreator(activity);
                MapFragmentRemote fragmentRemote = creator.newMapFragmentDelegate(new ValueWrapper<Activity>(activity));
                // A null remote leaves the creator unchanged, so a later call can try again.
                if (fragmentRemote == null) return;
                ((DelegateCreatedCallback) onReadyListener).onDelegateCreated(new MapFragmentDelegate(fragment, fragmentRemote));
                // Hand callbacks queued before creation to the new delegate.
                Iterator it = pending.iterator();
                while (it.hasNext()) {
                    // Reads the delegate that the listener callback is expected to have just set.
                    MapFragmentDelegate created = delegate;
                    OnMapReadyCallback callback = (OnMapReadyCallback) it.next();
                    try {
                        MapFragmentRemote remote = created.delegate;
                        remote.registerMapReadyCallback(new MapReadyDelegate(callback));
                    } catch (RemoteException re) {
                        throw new MapException(re);
                    }
                }
                // The queue is cleared only after every callback is registered; a failure keeps
                // the remaining ones queued.
                pending.clear();
            } catch (RemoteException re) {
                throw new MapException(re);
            } catch (ServicesUnavailableException e) {
                // Play services unavailable: leave the map uncreated.
            }
        }
    }

    public MapLazyCreator(Fragment fragment) {
        this.fragment = fragment;
    }
}
