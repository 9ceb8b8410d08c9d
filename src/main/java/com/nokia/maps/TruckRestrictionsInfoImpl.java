/*
 * Wraps a native truck-restrictions record, reached through the pointer given to the private
 * constructor, and exposes it as the public TruckRestrictionsInfo type through a factory that
 * setFactory must install before fromImpl or create is called. Every getter asks native code on
 * each call, so no restriction data is held in Java fields; the road element and the restriction
 * list are wrapped by their own Impl classes. equals and hashCode are built from the native
 * restriction list and road element, and finalize releases the native side.
 */
package com.nokia.maps;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.guidance.TruckRestrictionsInfo;
import com.here.android.mpa.routing.TruckRestriction;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.ArrayList;
import java.util.List;

/**
 *  Class used for representation of the truck passing restriction on given road element A.K.A Link
 */
@HybridPlus
public class TruckRestrictionsInfoImpl extends BaseNativeObject
{

    static
    {
        NativeRegistry.retainType(TruckRestrictionsInfo.class);
    }

    //HybridPlus constructor for creating impl from native data
    /**
     * @HybridPlusNative
     * @Description Constructor wrapping native Truck Restrictions Info data
     * @param nativeptr
     *            The pointer to the native TruckRestrictionsInfo Impl
     */
    @HybridPlusNative
    private TruckRestrictionsInfoImpl(long nativeptr)
    {
        this.nativeptr = nativeptr;
    }

    public static TruckRestrictionsInfo fromImpl(TruckRestrictionsInfoImpl impl)
    {
        // A null impl gives null without touching the factory; any other impl needs setFactory to
        // have run first, or the null factory field makes this throw NullPointerException.
        return impl != null ? factory.create(impl) : null;
    }

    private static SdkFactory<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> factory;

    /**
     * The cache argument is ignored; only the factory is kept, in a static field shared by every
     * instance.
     */
    static public void setFactory( ImplCache<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> cache, SdkFactory<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> factory )
    {
        TruckRestrictionsInfoImpl.factory = factory;
    }

    public static List<TruckRestrictionsInfo> create( List<TruckRestrictionsInfoImpl> list )
    {
        List<TruckRestrictionsInfo> result = new ArrayList<TruckRestrictionsInfo>();
        // A null input list throws NullPointerException, and entries for which fromImpl gives null
        // are skipped, so the result can be shorter than the input: [a, null, b] gives two
        // wrappers.
        for( TruckRestrictionsInfoImpl impl : list )
        {
            TruckRestrictionsInfo restriction = fromImpl( impl );
            if(restriction != null)
                result.add( restriction );
        }
        return result;
    }

    public int getDistance()
    {
        return getDistanceNative();
    }

    public RoadElement getRoadElement()
    {
        return RoadElementImpl.fromImpl(getRoadElementNative());
    }

    public List<TruckRestriction> getTruckRestrictions()
    {
        // Each call asks native code again and builds a new list of wrappers.
        return TruckRestrictionImpl.create(getTruckRestrictionsNative());
    }

    private native RoadElementImpl getRoadElementNative();
    private native int getDistanceNative();
    private native List<TruckRestrictionImpl> getTruckRestrictionsNative();
    private native void destroyNative();

    @Override
    public void finalize()
    {
        // Runs from the garbage collector, so the native record is freed only after this wrapper
        // becomes unreachable.
        destroyNative();
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o ) return true;
        if( o != null && this.getClass() == o.getClass() )
        {
            TruckRestrictionsInfoImpl that = (TruckRestrictionsInfoImpl)o;
            // List.equals compares the two restriction lists element by element in order.
            if( (!this.getTruckRestrictionsNative().equals( that.getTruckRestrictionsNative() )) )
                return false;

            RoadElementImpl thisRoadElement = this.getRoadElementNative();
            RoadElementImpl thatRoadElement = that.getRoadElementNative();
            // Null-safe check: two null road elements count as equal, one null and one not as
            // different.
            if( ( thisRoadElement != null ? !thisRoadElement.equals( thatRoadElement ) : thatRoadElement != null ) )
                return false;

            return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        RoadElementImpl thisRoadElement = this.getRoadElementNative();
        int result = this.getTruckRestrictionsNative().hashCode();
        // Uses the same two parts as equals, so equal objects hash alike; for a list hash of 7 and
        // no road element the result is 31 * 7 + 0 = 217.
        result = 31 * result + ( thisRoadElement != null ? thisRoadElement.hashCode() : 0 );
        return result;
    }
}
