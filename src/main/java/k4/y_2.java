/*
 * When run, builds an i4.b_2 with code 16 and a null second argument and passes it to the stored
 * callback.
 */
package k4;

import javax.annotation.concurrent.GuardedBy;

public final class y_2 extends l0_2 {

    public final m4.b_2.c_2 b;

    public y_2(t_2 connecting, m4.b_2.c_2 callback) {
        super(connecting);
        this.b = callback;
    }

    @Override // k4.l0_2
    @GuardedBy("mLock")
    public final void a() {
        i4.b_2 result = new i4.b_2(16, null);
        this.b.a(result);
    }
}
