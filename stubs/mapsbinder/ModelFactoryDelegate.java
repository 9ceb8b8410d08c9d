// Stand-in, part of the plain maps renderer: makes the bitmap descriptors BitmapDescriptorFactory hands out.
package mapsbinder;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ModelFactoryDelegate {
    // The plain renderer draws nothing, so an image is kept as its drawable resource id.
    public IObjectWrapper fromResource(int resourceId) throws RemoteException {
        return ObjectWrapper.wrap(resourceId);
    }
}
