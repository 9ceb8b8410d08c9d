/*
 * Declares a binder interface that sends a request Bundle to a remote service and returns the
 * Bundle sent back. The nested Proxy holds the remote IBinder and writes the interface token and
 * request into one Parcel. It makes a synchronous transaction, then reads any remote exception and
 * the reply Bundle from a second Parcel.
 */
package installreferrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetInstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class GetInstallReferrerStub extends Binder implements GetInstallReferrerService {
        public static final int TRANSACTION_getInstallReferrer = 0;

        public static final class Proxy implements GetInstallReferrerService {
            public final IBinder remote;

            public Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    // A leading 1 marks that a Bundle follows. The reply uses the same convention,
                    // where 0 means no Bundle and gives a null result.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
