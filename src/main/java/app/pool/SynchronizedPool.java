/*
 * Makes SimplePool's acquire and release run under one shared lock object, always in pooled-object
 * mode. T only types the result of acquire.
 */
package app.pool;

/**
 * Synchronized pool implementation.
 *
 * @see SimplePool
 */
public final class SynchronizedPool<T> extends SimplePool {
	
    public final Object lock = new Object();

    public SynchronizedPool(final int maxPoolSize) {
        // Mode 0 selects the Object array, so maxPoolSize must be positive or the constructor
        // throws.
        super(maxPoolSize, 0);
    }

    @Override
    public final T acquire() {
        synchronized (lock) {
            return (T) super.acquire();
        }
    }

    @Override
    public final boolean release(final Object element) {
        synchronized (lock) {
            return super.release(element);
        }
    }
}
