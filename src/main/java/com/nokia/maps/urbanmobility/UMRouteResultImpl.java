/*
 * Wraps either a core route result or an urban route handle as a route result, and converts itself
 * to the public UMRouteResult through a static converter. The RouteResult constructor leaves
 * routeHandle null, so getRoute returns null for such results. The UrbanRouteImpl constructor
 * stores the handle and passes it to setUrbanRoute. equals and hashCode use the handle when it is
 * present and the parent's behaviour otherwise.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.UMRoute;
import com.here.android.mpa.routing.UMRouteResult;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.RouteResultImpl;
import com.nokia.maps.SdkFactory;

public class UMRouteResultImpl extends RouteResultImpl {
    private final UrbanRouteImpl routeHandle;

    public UMRouteResultImpl(RouteResult result) {
        super(result);
        this.routeHandle = null;
    }

    public UMRouteResultImpl(UrbanRouteImpl route) {
        this.routeHandle = route;
        setUrbanRoute(routeHandle);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof UMRouteResultImpl)) {
            return false;
        }

        UMRouteResultImpl other = (UMRouteResultImpl) obj;
        // Equality depends on routeHandle when set; with null handles it depends on the core result.
        return this.routeHandle != null ? this.routeHandle.equals(other.routeHandle) :
                (other.routeHandle == null && super.equals(other));
    }

    public int hashCode() {
        int result = super.hashCode();
        // With a handle, the hash comes from it alone, matching equals, which then compares only
        // handles. The parent hash is used only when there is no handle.
        int hash = this.routeHandle != null ? this.routeHandle.hashCode() : result;
        return hash;
    }

    public UMRoute getRoute() {
        return this.routeHandle != null ? UrbanRouteImpl.toUMRoute(this.routeHandle) : null;
    }

    private static SdkFactory<UMRouteResult, UMRouteResultImpl> resultConverter;

    /**
     * Returns null when no converter is installed or when create throws. In that case the
     * exception is only printed.
     */
    public static UMRouteResult toUMRouteResult(UMRouteResultImpl resultImpl) {
        UMRouteResult result = null;
        try {
            if (resultConverter != null) {
                result = resultConverter.create(resultImpl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setResultConverter(
            SdkFactory<UMRouteResult, UMRouteResultImpl> converter){
        resultConverter = converter;
    }

    static {
        // Registers the public UMRouteResult type with NativeRegistry once, when the class loads.
        NativeRegistry.register(UMRouteResult.class);
    }
}
