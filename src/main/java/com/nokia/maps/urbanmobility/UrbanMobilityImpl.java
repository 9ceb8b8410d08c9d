/*
 * Holds a NativeHandle for an SDK UrbanMobility object and maps SDK objects back to their Impl
 * through a static cache that setCache must install before wrap or the copy constructor is used.
 * Equality and hash code come entirely from the handle.
 */
package com.nokia.maps.urbanmobility;

import com.nokia.maps.NativeRegistry;

import core.NativeHandle;

public class UrbanMobilityImpl {
    static {
        NativeRegistry.retainType(com.here.android.mpa.urbanmobility.UrbanMobility.class);
    }

    public UrbanMobilityImpl() {
        data = new NativeHandle();
    }

    public UrbanMobilityImpl(com.here.android.mpa.urbanmobility.UrbanMobility sdkobj) {
        // Looks up the Impl behind sdkobj and builds a new NativeHandle from its handle instead of
        // sharing that handle object.
        UrbanMobilityImpl rhs = wrap(sdkobj);
        data = new NativeHandle(rhs.data);
    }

    public static UrbanMobilityImpl wrap(com.here.android.mpa.urbanmobility.UrbanMobility sdkobj) {
        return cache.get(sdkobj);
    }

    private static com.nokia.maps.ImplCache<com.here.android.mpa.urbanmobility.UrbanMobility, UrbanMobilityImpl> cache;

    public static void setCache(com.nokia.maps.ImplCache<com.here.android.mpa.urbanmobility.UrbanMobility, UrbanMobilityImpl> c, com.nokia.maps.SdkFactory<com.here.android.mpa.urbanmobility.UrbanMobility, UrbanMobilityImpl> factory) {
        // The factory argument is ignored; only the cache is kept, in a static field shared by
        // every instance.
        cache = c;
    }

    public NativeHandle getData() {
        return data;
    }

    private NativeHandle data;

    @Override
    public boolean equals(Object o)
    {
        if( this == o ) return true;
        if( o != null && this.getClass() == o.getClass() )
        {
            final UrbanMobilityImpl that = (UrbanMobilityImpl)o;
            // Two Impls are equal exactly when their handles are equal under NativeHandle.equals.
            return data.equals( that.data );
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return data.hashCode();
    }
    

}
