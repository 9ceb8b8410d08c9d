package br.com.telletec.taxion.ui;

import android.os.RemoteException;

public final class ActMainCallback implements c5.b_2.b_3 {

    /**
     * Called on a marker event; remote map failures are rethrown unchecked.
     */
    @Override
    public void a(e5.e_2 mapMarker) {
        try {
            mapMarker.a.w0();
        } catch (RemoteException e) {
            throw new e5.i_2(e);
        }
    }
}
