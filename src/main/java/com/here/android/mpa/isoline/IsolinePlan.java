package com.here.android.mpa.isoline;

import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RouteWaypoint;
import com.nokia.maps.ImplCache;
import com.nokia.maps.IsolinePlanImpl;
import com.nokia.maps.SdkFactory;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * 用于{@link  IsolineRouter#calculateIsoline}的计算计划。
 * 该类提供了计算中使用的所有选项（例如起点、终点、范围选项等）
 */
public class IsolinePlan {

  /**
    * 指定{@link  IsolineRouter}计算等线时范围的计量方式。
    */
	@HybridPlus
    public static enum RangeType {
        /**
         * 未指定范围类型
         */
        UNDEFINED(0),
        /**
         * 范围以距离指定。
         */
        DISTANCE(1),

        /** 范围以时间指定*/
        TIME(2);

        /**
         * value() equals the ordinal here. UNDEFINED (0) means no unit has been chosen for the
         * ranges.
         */
        private int m_val;

        private RangeType(int aVal) {
            m_val = aVal;
        }

        /**
         * 获取枚举的内部值。
         *
         * @return 枚举的内部整数值
         */
        public int value() {
            return m_val;
        }
    }

    static {
        // Registers the mapping between this wrapper and IsolinePlanImpl, so the implementation
        // layer can unwrap and wrap plans.
        IsolinePlanImpl.setAccessors(new ImplCache<IsolinePlan, IsolinePlanImpl>() {

            @Override
            public IsolinePlanImpl get(final IsolinePlan obj) {
                return IsolinePlan.getImpl(obj);
            }
        }, new SdkFactory<IsolinePlan, IsolinePlanImpl>() {

            @Override
            public IsolinePlan create(final IsolinePlanImpl impl) {
                // A null impl yields null rather than a wrapper around null.
                return impl != null ? new IsolinePlan(impl) : null;
            }
        });
    }
    private final IsolinePlanImpl impl;

    /**
     * Reached only from the factory above, which never passes null.
     */
    private IsolinePlan(final IsolinePlanImpl impl) {
        this.impl = impl;
    }

    /**
     * This method is only needed for getting 'internal' implementation object from {@link IsolinePlan} in order to
     * gain access to the internal implementation.
     *
     * @hide
     */
    public static IsolinePlanImpl getImpl(final IsolinePlan impl) {
        // Throws NullPointerException when the argument is null.
        return impl.impl;
    }

  /**
   * 默认构造函数初始化默认等线计划。
   */
	@HybridPlus
    public IsolinePlan() {
        impl = new IsolinePlanImpl();
    }

	/**
   * 初始化一个等线计划，提供实例。
   *
   * @param plan 源等线计划
   */
	@HybridPlus
    public IsolinePlan(final IsolinePlan plan) {
        // The source plan wrapper is handed to the impl constructor, which does the copy.
        impl = new IsolinePlanImpl(plan);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (IsolinePlan.class != obj.getClass()) {
            return false;
        }
        final IsolinePlan other = (IsolinePlan) obj;

        // There is no null check on impl: the public constructors always create one, and the
        // factory wraps only a non-null impl.
        return impl.equals(other.impl);

    }

  /**
   * 返回路线目标的当前设置。
   *
   * @return 目的地指定为
   *     {@link  IsolinePlan#setDestination}.
   */
	@HybridPlus
    public RouteWaypoint getDestination() {
       return impl.getDestination();
    }

    /**
     * 检索与等线相关的当前选项。
     *
     * @return 当前的{@link  IsolineOptions}.
     */
    @HybridPlus
    public IsolineOptions getIsolineOptions() {
        return impl.getIsolineOptions();
    }

  /**
   * 检索当前的范围计量单位的值。
   *
   * @return 指定的范围类型
   *
   * @see  IsolinePlan#setRangeType
   * @see  IsolinePlan#getRanges()
   */
	@HybridPlus
    public RangeType getRangeType() {
        return impl.getRangeType();
    }

  /**
   * 检索当前要计算的等线的间隔范围。
   *
   * @return  指定范围的{@link  List}
   *
   * @see  IsolinePlan#getRangeType()
   * @see  IsolinePlan#setRanges
   */
	@HybridPlus
    public List<Integer> getRanges() {
        return impl.getRanges();
    }

  /**
   * 返回路由计算选项，不包括路由路标
   * （起始位置和目的地）。
   *
   * @return 路由选项当前设置为
   *     {@link  IsolinePlan#setRouteOptions}.
   */
	@HybridPlus
    public RouteOptions getRouteOptions() {
        return impl.getRouteOptions();
    }

  /**
   * 返回路线起点的当前设置。
   *
   * @return 起始位置指定为
   *     {@link  IsolinePlan#setStart}.
   */
	@HybridPlus
    public RouteWaypoint getStart() {
        return impl.getStart();
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

  /**
   * 设置路线计算计划的目的地。
   *
   * @param destination 指定行程目的地的{@link RouteWaypoint}。
   *
   * @return 此{@link  IsolinePlan}对象，用于进一步定制计划
   */
    @HybridPlus
    public IsolinePlan setDestination(RouteWaypoint destination) {
        // Each setter stores into impl and returns this, so a plan can be built in one chained
        // expression.
        impl.setDestination(destination);
        return this;
    }

  /**
   * 设置与等线相关的选项。
   *
   * @param options 要使用的{@link  IsolineOptions}.
   *
   * @return 此{@link  IsolinePlan}对象，用于进一步定制计划。
   */
	@HybridPlus
    public IsolinePlan setIsolineOptions(IsolineOptions options) {
        impl.setIsolineOptions(options);
        return this;
    }

  /**
   * 设置范围计量单位的值。
   *
   * @param rangeType 指定的范围类型。
   *
   * @return 此{@link  IsolinePlan}对象，用于进一步定制计划。
   *
   * @see  IsolinePlan#getRangeType()
   * @see  IsolinePlan#setRanges(java.util.List)
   */
	@HybridPlus
    public IsolinePlan setRangeType(RangeType rangeType) {
        impl.setRangeType(rangeType);
        return this;
    }

  /**
   * 设置要计算的等线的间隔范围。
   *
   * @param ranges 要计算的间隔范围，其计量单位由RangeType决定。
   *
   * @return 此{@link  IsolinePlan}对象，用于进一步定制计划。
   *
   * @see  IsolinePlan#getRangeType()
   * @see  IsolinePlan#getRanges()
   */
	@HybridPlus
    public IsolinePlan setRanges(List<Integer> ranges) {
        // The numbers carry no unit of their own. They are read in the unit given by setRangeType,
        // so set both before passing the plan to calculateIsoline.
        impl.setRanges(ranges);
        return this;
    }

  /**
   * 设置路线计算的选项。
   *
   * @param routeOptions 与路线相关的路线选项（例如 transport type).
   *
   * @return 此{@link  IsolinePlan}对象，用于进一步定制计划。
   */
	@HybridPlus
    public IsolinePlan setRouteOptions(RouteOptions routeOptions) {
        impl.setRouteOptions(routeOptions);
        return this;
    }

  /**
   * 设置路线计算计划的起点。
   *
   * @param start 指定行程和等线计算起点的{@link RouteWaypoint}
   *
   * @return 此{@link  IsolinePlan}对象，用于进一步定制计划。
   */
	@HybridPlus
    public IsolinePlan setStart(RouteWaypoint start) {
        impl.setStart(start);
        return this;
    }
}
