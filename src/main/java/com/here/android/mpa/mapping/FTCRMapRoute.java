package com.here.android.mpa.mapping;

import android.graphics.Color;

import com.here.android.mpa.ftcr.FTCRRoute;
import com.nokia.maps.FTCRRouteMapObjectImpl;
import com.nokia.maps.MapPolylineImpl;
import com.nokia.maps.annotation.HybridPlus;

/**
 * 地图上FTCR路由的地理表示（多段线）。 可以将{@link FTCRRoute}作为覆盖放在{@link Map}上，并使用类FTCRMapRoute指定诸如颜色之类的属性。
 */
@HybridPlus
public class FTCRMapRoute extends MapObject {

    private final MapPolylineImpl polyline;

    /**
     * Opaque blue: alpha 255 with red 22, green 82 and blue 180 packs to 0xFF1652B4.
     */
    private static final int defaultColor = Color.argb(255, 22, 82, 180);

    /**
     * 创建一个用于在地图上显示FTCR路由的对象
     *
     * @param ftcrRoute 要显示的路由
     */
    public FTCRMapRoute(FTCRRoute ftcrRoute) {
        super(new FTCRRouteMapObjectImpl(ftcrRoute));
        // The base constructor stores the FTCRRouteMapObjectImpl as baseImpl. The cast assumes it
        // is a MapPolylineImpl, otherwise a ClassCastException is thrown here.
        polyline = (MapPolylineImpl) baseImpl;
        // Overlay type and default color are set before the route is returned, so getColor gives
        // defaultColor until setColor is called.
        polyline.setOverlayType(MapOverlayType.ROAD_OVERLAY);
        polyline.applyLineColor(defaultColor);
    }

    /**
     * 返回此FTCRMapRoute的当前颜色设置。
     * <p>
     * 默认情况下，该属性的值为：
     *
     * <pre>
     *     Color.argb(255, 22, 82, 180)
     * </pre>
     *
     * @return (ARGB)
     * @see #setColor(int)
     */
    @HybridPlus
    public int getColor() {
        return polyline.getLineColor();
    }

    /**
     * 返回此地图对象的类型。
     *
     * @return {@link Type#ROUTE}
     */
    @Override
    public Type getType() {
        return Type.ROUTE;
    }

    /**
     * 设置此FTCR路由的多段线的颜色。
     *
     * @param color (ARGB)
     * @return FTCRMapRoute本身
     * @see #getColor()
     */
    public FTCRMapRoute setColor(int color) {
        // Returns this so color changes can be chained.
        polyline.applyLineColor(color);
        return this;
    }
}
