/*
 * Adapts a remote map fragment to the LifecycleDelegate interface used by the deferred lifecycle
 * helper. Only onCreateView does any work: it asks the remote object for a view built for the
 * inflater's context. All other lifecycle steps, including saving state, are empty.
 */
package maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.LifecycleDelegate;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapsinternal.MapFragmentRemote;

public final class MapFragmentDelegate implements LifecycleDelegate {

    public final MapFragmentRemote delegate;
    public final Fragment fragment;

    public MapFragmentDelegate(Fragment fragment, MapFragmentRemote delegate) {
        // A null fragment makes the constructor throw NullPointerException, after the remote
        // object has already been stored.
        this.delegate = delegate;
        Preconditions.checkNotNull(fragment);
        this.fragment = fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // container and savedInstanceState are not forwarded. A RemoteException from the
            // remote object surfaces as RuntimeRemoteException.
            return delegate.onCreateView(inflater.getContext());
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    // The plain renderer keeps no state across the other lifecycle steps.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public final void onInflate(Activity activity, Bundle options, Bundle savedInstanceState) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onStop() {
    }

    /**
     * Nothing is written to outState, so this class keeps no map state across recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onDestroyView() {
    }

    @Override
    public final void onDestroy() {
    }
}
