package maps;

import androidx.fragment.app.Fragment;

import checks.MapUtils;

import dynamic.LifecycleHandle;

import mapsinternal.MapFragmentRemote;

/**
 * Pairs the host fragment with its remote map-fragment delegate; the fragment must be non-null.
 */
public final class MapFragmentDelegate implements LifecycleHandle {

    public final MapFragmentRemote delegate;
    public final Fragment fragment;

    public MapFragmentDelegate(Fragment fragment, MapFragmentRemote delegate) {
        // The delegate is stored unchecked, while the fragment is checked for null.
        this.delegate = delegate;
        MapUtils.checkNotNull(fragment);
        this.fragment = fragment;
    }
}
