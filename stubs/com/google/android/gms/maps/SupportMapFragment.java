// Stand-in for com.google.android.gms.maps.SupportMapFragment (play-services-maps): an androidx Fragment showing the
// plain map of the maps.* facade; getMapAsync calls onMapReady on the main looper.
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import maps.MapFragmentDelegate;
import maps.MapLazyCreator;
import maps.MapReadyDelegate;
import maps.OnMapReadyCallback;

/**
 * The real fragment also passes onStart, onResume, onPause, onStop, onLowMemory and
 * onSaveInstanceState to its delegate; this stub forwards only attach, create, view creation and
 * the two destroy steps.
 */
public class SupportMapFragment extends Fragment {
    private final MapLazyCreator helper = new MapLazyCreator(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        helper.activity = activity;
        helper.initializeMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = helper.onCreateView(inflater, container, savedInstanceState);
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        helper.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        helper.onDestroy();
        super.onDestroy();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
        Preconditions.checkNotNull(callback, "callback must not be null.");
        MapFragmentDelegate delegate = helper.getDelegate();
        if (delegate == null) {
            helper.pending.add(callback);
            return;
        }
        try {
            delegate.delegate.registerMapReadyCallback(new MapReadyDelegate(callback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
