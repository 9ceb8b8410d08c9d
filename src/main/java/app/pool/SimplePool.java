/*
 * Fixed-capacity object pool kept as a stack. release pushes onto the end, and acquire pops the
 * most recently released object. Nothing here is locked; SynchronizedPool wraps both calls in a
 * lock.
 */
package app.pool;

import androidx.core.util.Pools;

import app.model.Outcome;

import java.io.Serializable;

/**
 * Simple (non-synchronized) pool implementation.
 *
 * @see SynchronizedPool
 */
public class SimplePool implements Pools.Pool {

    /**
     * Holds Outcome.SUCCESS, a byte array or an Object array depending on the constructor; acquire
     * and release cast it to Object[].
     */
    public Serializable items;
    /**
     * Number of occupied slots: indexes 0 to count-1 hold pooled objects and the rest are null.
     */
    public int count;

    public SimplePool() {
        items = Outcome.SUCCESS;
    }

    public SimplePool(final int maxSize, final int pooling) {
        if (pooling == 2) {
            // mode 2 holds a plain byte buffer instead of pooled objects
            items = new byte[maxSize];
            count = 0;
        } else {
            // This check applies only outside mode 2; in mode 2 a negative size makes the array
            // allocation throw NegativeArraySizeException.
            if (maxSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            items = new Object[maxSize];
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object acquire() {
        // An empty pool returns null, so callers must create a new object themselves.
        if (count <= 0) {
            return null;
        }

        final int index = count - 1;
        final Object instance = ((Object[]) items)[index];
        ((Object[]) items)[index] = null;
        count--;
        return instance;
    }

    @Override
    public boolean release(final Object instance) {
        // The scan compares by identity (==), so an equal but distinct object is accepted, and
        // each release costs time in proportion to count.
        if (isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }

        if (count < ((Object[]) items).length) {
            ((Object[]) items)[count] = instance;
            count++;
            return true;
        }

        // A full pool rejects the object and returns false, so the caller keeps it.
        return false;
    }

    private boolean isInPool(final Object instance) {
        for (int i = 0; i < count; i++) {
            if (((Object[]) items)[i] == instance) {
                return true;
            }
        }
        return false;
    }
}
