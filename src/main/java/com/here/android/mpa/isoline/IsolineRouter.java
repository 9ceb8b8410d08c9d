package com.here.android.mpa.isoline;

import com.nokia.maps.ImplCache;
import com.nokia.maps.IsolineRouterImpl;
import com.nokia.maps.SdkFactory;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * 根据提供的输入计算等线的路由器。
 *
 * 计算结果通过{@link  IsolineRouter.Listener}返回。
 */
@HybridPlus
public class IsolineRouter {

    /**
     * 连接可用性选项。 这控制等线计算使用的连接方式。
     */
    @HybridPlus
    public static enum Connectivity {

        /**
         * 使用默认行为。
         */
        DEFAULT(0),

        /**
         * 仅离线进行等线计算。
         */
        OFFLINE(1),

        /**
         * 始终使用在线等线计算
         */
        ONLINE(2);

        /**
         * The ids match the ordinals: DEFAULT 0, OFFLINE 1, ONLINE 2.
         */
        private final int m_val;

        private Connectivity(int val) {
            m_val = val;
        }

        /**
         * 获取枚举的内部值。
         *
         * @return 枚举的内部整数值
         */
        public int getValue() {
            return m_val;
        }
    }

  /**
   * 等线计算结束侦听器。
   *
   * 每个{@link  IsolineRouter#calculateIsoline}
   * 调用都与一个处理{@link  Isoline}结果的侦听器配对。
   */
	@HybridPlus
    public interface Listener {
        /**
         * Isoline计算完成时调用。
         *
         * @param aIsoline 计算的结果。
         * @param aError 如果计算成功，则为{@link  IsolineError#NONE NONE}；
         *     否则标识错误的原因。
         */
        void onCalculateIsolineFinished(List<Isoline> aIsoline,
                                        IsolineError aError);
    }

    static {
        // Registers the mapping between this wrapper and IsolineRouterImpl, so the implementation
        // layer can unwrap and wrap routers.
        IsolineRouterImpl.setAccessors(new ImplCache<IsolineRouter, IsolineRouterImpl>() {

            @Override
            public IsolineRouterImpl get(final IsolineRouter obj) {
                return IsolineRouter.getImpl(obj);
            }
        }, new SdkFactory<IsolineRouter, IsolineRouterImpl>() {

            @Override
            public IsolineRouter create(final IsolineRouterImpl impl) {
                // A null impl yields null, so the private constructor below never receives null.
                return impl != null ? new IsolineRouter(impl) : null;
            }
        });
    }
    private final IsolineRouterImpl impl;

    private IsolineRouter(final IsolineRouterImpl impl) {
        this.impl = impl;
    }

    /**
     * This method is only needed for getting 'internal' implementation object from {@link IsolineRouter} in order to
     * gain access to the internal implementation.
     *
     * @hide
     */
    public static IsolineRouterImpl getImpl(final IsolineRouter impl) {
        return impl.impl;
    }

  /**
   * 创建等线路由器。
   */
	@HybridPlus
    public IsolineRouter() {
        // Each public router owns its own impl; isBusy and cancel act on this router only.
        impl = new IsolineRouterImpl();
    }

  /**
   * 启动等线计算。
   *
   * 结果通过{@link  Listener#onCalculateIsolineFinished(List, IsolineError)}返回。
   *
   * @param plan 等线计算的设置（起点、范围等）
   *
   * @param listener 在计算完成后调用侦听器。
   */
	@HybridPlus
    public void calculateIsoline(
        IsolinePlan plan,
         Listener listener) {
        // The result and its error are delivered only through the listener passed with this call;
        // nothing is returned here.
        impl.calculateIsoline(plan, listener);
    }

  /**
   * 取消当前正在进行的isoline计算。
   */
	@HybridPlus
    public void cancel() {
        impl.cancel();
    }

  /**
   * 返回当前的选项，以确定等线的连接行为。
   *
   * @return {@link  IsolineRouter.Connectivity}.
   */
	@HybridPlus
    public IsolineRouter.Connectivity getConnectivity() {
       return impl.getConnectivity();
    }

  /**
   * 检查isoline路由器是否有未完成的请求。
   *
   * @return 如果请求正在运行，则为TRUE，否则为FALSE。
   */
	@HybridPlus
    public boolean isBusy() {
        return impl.isBusy();
    }

  /**
   * 向IsolineRouter指定将使用的连接类型；例如
   * 在线或离线。
   *
   * @param aOnline {@link  IsolineRouter.Connectivity}.
   *
   * @return 此IsolineRouter对象。
   */
	@HybridPlus
    public IsolineRouter setConnectivity(IsolineRouter.Connectivity aOnline) {
        // Returns this so the connectivity setting can be chained after construction.
        impl.setConnectivity(aOnline);
        return this;
    }

}
