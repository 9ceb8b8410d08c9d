/*
 * Wraps an internal IsolineImpl and forwards the component and connection queries to it. A static
 * initializer registers two callbacks with IsolineImpl: one pulls the impl out of an Isoline, and
 * the other wraps an impl in a new Isoline. Equality and hashing of Isoline also go through the
 * wrapped impl. The nested connection type holds two component indexes and a polyline shape, and
 * compares by value.
 */
package com.here.android.mpa.isoline;

import com.here.android.mpa.common.GeoPolygon;
import com.here.android.mpa.common.GeoPolyline;
import com.nokia.maps.ImplCache;
import com.nokia.maps.IsolineImpl;
import com.nokia.maps.SdkFactory;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * 在平面上使具有相同等时性或等距线的点连接起来的（单个或多个）几何。
 *
 * 该类表示等线的几何形状。 此类的实例通常从{@link  IsolineRouter}返回，并且每个此类实例需要从包含的组件和组件连接中进一步解释：
 *
  * <ul>
  *     <li> 要在给定的地理区域显示这些等线，调用{@link  #getComponents()}。 这会产生一个{@link  java.util.List List}
  *         的非相交{@link  GeoPolygon}。
  *     <li> 组件之间的连接通过{@link  #getComponentConnections()}检索，
  *         其中的索引指向上一步返回的组件列表。
  * </ul>
 *
 *
 * <h2>简单用法</h2>
 *
 * 从{@link  IsolineRouter#calculateIsoline}启动计算，并在回调{@link  IsolineRouter.Listener#onCalculateIsolineFinished}中处理结果。
 */
@HybridPlus
public class Isoline {
	/**
	 * 指定给定参考旅程的等线的非相交分量之间的连接。
	 */
	@HybridPlus
	public static final class IsolineComponentConnection {

		/**
		 * 其从组件的索引。
		 */
		public int from;

		/**
		 * 其到组件的索引。
		 */
		public int to;

		/**
		 * 连接形状，从源到目标。
		 */
		public GeoPolyline shape;

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			IsolineComponentConnection other = (IsolineComponentConnection) obj;
			if (from != other.from)
				return false;
			if (to != other.to)
				return false;

			// The shape is compared only after both int indexes match.
			return shape.equals(other.shape);
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// The hash starts at 1 and folds in each field with multiplier 31. For example, from=1
			// and to=2 give 31*1+1=32, then 31*32+2=994, and the shape's hash is added to 31*994.
			result = prime * result + from;
			result = prime * result + to;
			result = prime * result + shape.hashCode();
			return result;
		}

	}

	static {
		// Runs once, when Isoline is initialized, so the internal code can convert between wrapper
		// and impl in both directions.
		IsolineImpl.setAccessors(new ImplCache<Isoline, IsolineImpl>() {

			@Override
			public IsolineImpl get(final Isoline obj) {
				return Isoline.getImpl(obj);
			}
		}, new SdkFactory<Isoline, IsolineImpl>() {

			@Override
			public Isoline create(final IsolineImpl impl) {
				// A null impl maps to a null Isoline rather than to an empty wrapper.
				return impl != null ? new Isoline(impl) : null;
			}
		});
	}
	private final IsolineImpl impl;

	/**
	 * @hide
	 */
	public Isoline(final IsolineImpl impl) {
		this.impl = impl;
	}

	/**
	 * This method is only needed for getting 'internal' implementation object from {@link Isoline} in order to gain
	 * access to the internal implementation.
	 *
	 * @hide
	 */
	public static IsolineImpl getImpl(final Isoline impl) {
		return impl.impl;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		} else if (other == null) {
			return false;
		} else if (Isoline.class != other.getClass()) {
			return false;
		} else {
			final Isoline temp = (Isoline) other;
			// Two wrappers with null impls count as equal; otherwise the impl's own equals
			// decides.
			if (impl == null) {
				return temp.impl == null ? true : false;
			} else {
				return impl.equals(temp.impl);
			}
		}
	}

	/**
	 * 返回组件之间的连接及其形状。
	 *
	 * @return IsolineComponentConnection类型的列表，其中包含组件的索引以及对应的形状。
	 */
	@HybridPlus
	public List<Isoline.IsolineComponentConnection> getComponentConnections() {
		return impl.getComponentConnections();
	}

	/**
	 * 返回等线分解成的所有非重叠组件：每个组件都以封闭形状表示。
	 * 有关详细信息，请参阅该类的描述。
	 *
	 * @return 一{@link  java.util.List List}的地理多边形。
	 */
	@HybridPlus
	public List<GeoPolygon> getComponents() {
		return impl.getComponents();
	}

	@Override
	public int hashCode() {
		// Delegates to impl, which keeps it consistent with equals for non-null impls.
		return impl.hashCode();
	}
}
