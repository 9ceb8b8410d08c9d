/*
 * Runs one of two connection steps, chosen by b. Kind 0 forwards a connection result to the owner
 * w's c.n. Kind 1 applies a sign-in response to a connecting t_2 client. The t_2 passed to the
 * super call is what l0_2 holds, while c and d keep the kind's own arguments.
 */
package k4;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

public final class x_2 extends l0_2 {
    public final int b;

    public final Object c;

    public final Object d;

    public x_2(w owner, t_2 connecting, i4.b_2 result) {
        super(connecting);
        this.b = 0;
        this.d = owner;
        this.c = result;
    }

    @Override // k4.l0_2
    public final void a() {
        int kind = this.b;
        Object first = this.c;
        Object second = this.d;
        switch (kind) {
            case 0:
                ((w) second).c.n((i4.b_2) first);
                return;
            default:
                t_2 connecting = (t_2) first;
                i5.k_2 response = (i5.k_2) second;
                // The response is applied only when connecting.m(0) returns true; otherwise it is
                // ignored.
                if (connecting.m(0)) {
                    i4.b_2 result = response.b;
                    if (result.f()) {
                        m4.s_2 resolveResponse = response.c;
                        result = resolveResponse.c;
                        if (result.f()) {
                            // Both sign-in and account resolution succeeded. The binder is wrapped
                            // as an IAccountAccessor, using the in-process object when
                            // queryLocalInterface returns one and a proxy otherwise, and h() then
                            // continues the connection.
                            connecting.n = true;
                            // Touches the stub class; the value is not used.
                            int stubValue = m4.l.a_2.a;
                            IBinder binder = resolveResponse.b;
                            m4.l accessor;
                            if (binder == null) {
                                accessor = null;
                            } else {
                                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                                accessor = localInterface instanceof m4.l ? (m4.l) localInterface : new m4.l.a_2.a_3(binder);
                            }
                            connecting.o = accessor;
                            connecting.p = resolveResponse.d;
                            connecting.q = resolveResponse.e;
                            connecting.h();
                            return;
                        }
                        String valueOf = String.valueOf(result);
                        StringBuilder sb = new StringBuilder(valueOf.length() + 48);
                        sb.append("Sign-in succeeded with resolve account failure: ");
                        sb.append(valueOf);
                        Log.wtf("GoogleApiClientConnecting", sb.toString(), new Exception());
                    } else if (connecting.l && !result.c()) {
                        connecting.j();
                        connecting.h();
                        return;
                    }
                    // Reached with the sign-in failure, or with the resolve failure after the wtf
                    // log above.
                    connecting.n(result);
                    return;
                }
                return;
        }
    }

    public x_2(t_2 client, t_2 connecting, i5.k_2 response) {
        super(client);
        this.b = 1;
        this.c = connecting;
        this.d = response;
    }
}
