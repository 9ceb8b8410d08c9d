/*
 * Immutable pair of an h_2 listener and an l notifier, both typed on j4.a_2.b_2.
 */
package k4;

public final class z0_2 {

    public final h_2<j4.a_2.b_2, ?> a;

    public final l<j4.a_2.b_2, ?> b;

    public z0_2(h_2<j4.a_2.b_2, ?> listener, l<j4.a_2.b_2, ?> notifier) {
        this.a = listener;
        this.b = notifier;
    }
}
