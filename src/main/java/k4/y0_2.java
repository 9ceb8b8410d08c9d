/*
 * Immutable record holding a g0_2 key, an int slot and a client of any type.
 */
package k4;

public final class y0_2 {
    public final g0_2 a;

    public final int b;

    public final j4.e_2<?> c;

    public y0_2(g0_2 key, int slot, j4.e_2<?> client) {
        this.a = key;
        this.b = slot;
        this.c = client;
    }
}
