/*
 * Creates the map fragment delegate on demand for DeferredLifecycleHelper. createDelegate keeps
 * the helper's listener and calls initializeMap. initializeMap proceeds only when the activity and
 * listener are set and no delegate exists yet. It initializes CameraUpdateFactory and gets a
 * remote fragment from the maps creator. It then hands a new MapFragmentDelegate to the listener
 * and registers each queued OnMapReadyCallback with it.
 */
package maps;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.dynamic.ObjectWrapper;

import mapsinternal.CreatorLoader;
import mapsinternal.MapFragmentRemote;
import mapsinternal.MapsCreator;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.util.ArrayList;
import java.util.Iterator;

public final class MapLazyCreator extends DeferredLifecycleHelper<MapFragmentDelegate> {

    /**
     * Must be set before initializeMap can do anything; while it is null, each call returns at
     * once.
     */
    public Activity activity;
    public final Fragment fragment;
    public OnDelegateCreatedListener<MapFragmentDelegate> onReadyListener;
    /**
     * Holds OnMapReadyCallback objects waiting for the delegate, and is emptied only after all of
     * them are registered.
     */
    public final ArrayList pending = new ArrayList();

    public final void initializeMap() {
        // The getDelegate check stops a second call from creating another remote fragment once one
        // exists.
        if (activity != null && onReadyListener != null && getDelegate() == null) {
            try {
                CameraUpdateFactory.initialize(activity);
                MapsCreator creator = CreatorLoader.getCreator(activity);
                MapFragmentRemote fragmentRemote = creator.newMapFragmentDelegate(ObjectWrapper.wrap(activity));
                // A null remote fragment leaves the listener uncalled and the pending callbacks
                // still queued.
                if (fragmentRemote == null) return;
                ((OnDelegateCreatedListener) onReadyListener).onDelegateCreated(new MapFragmentDelegate(fragment, fragmentRemote));
                // Hand callbacks queued before creation to the new delegate.
                Iterator it = pending.iterator();
                while (it.hasNext()) {
                    // Relies on the listener having stored the new delegate, so that getDelegate
                    // returns it here.
                    MapFragmentDelegate created = getDelegate();
                    OnMapReadyCallback callback = (OnMapReadyCallback) it.next();
                    try {
                        MapFragmentRemote remote = created.delegate;
                        remote.registerMapReadyCallback(new MapReadyDelegate(callback));
                    } catch (RemoteException re) {
                        throw new RuntimeRemoteException(re);
                    }
                }
                pending.clear();
            } catch (RemoteException re) {
                throw new RuntimeRemoteException(re);
            } catch (GooglePlayServicesNotAvailableException e) {
                // Play services unavailable: leave the map uncreated.
            }
        }
    }

    @Override
    protected final void createDelegate(OnDelegateCreatedListener<MapFragmentDelegate> listener) {
        onReadyListener = listener;
        initializeMap();
    }

    public MapLazyCreator(Fragment fragment) {
        this.fragment = fragment;
    }
}
