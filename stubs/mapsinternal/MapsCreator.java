// Stand-in, part of the plain maps renderer: makes the plain renderer's delegates.
package mapsinternal;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import mapsbinder.ModelFactoryDelegate;

public final class MapsCreator {
    public CameraUpdateFactoryDelegate newCameraUpdateFactoryDelegate() throws RemoteException {
        return new CameraUpdateFactoryDelegate();
    }

    public ModelFactoryDelegate newModelFactoryDelegate() throws RemoteException {
        return new ModelFactoryDelegate();
    }

    public MapFragmentRemote newMapFragmentDelegate(IObjectWrapper activity) throws RemoteException {
        return new MapFragmentRemote((Activity) ObjectWrapper.unwrap(activity));
    }
}
