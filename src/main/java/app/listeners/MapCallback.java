package app.listeners;

import android.os.RemoteException;

/**
 * Marker callback that forwards each marker to its own remote call.
 */
public final class MapCallback implements c5.b_2.b_3
{
    @Override
    public void a(e5.e_2 marker)
    {
        try
        {
            marker.a.w0();
        }
        catch (RemoteException e)
        {
            // RemoteException is wrapped unchecked because the interface cannot throw it.
            throw new e5.i_2(e);
        }
    }
}
