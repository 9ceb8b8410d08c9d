package com.here.android.mpa.isoline;

import com.nokia.maps.ImplCache;
import com.nokia.maps.IsolineOptionsImpl;
import com.nokia.maps.SdkFactory;
import com.nokia.maps.annotation.HybridPlus;

/**
 * 等线计算配置类，结果显示为相同时间/距离的不相交的封闭形状。
 */
public class IsolineOptions {

	/**
	 * 可能的等值线步骤范围质量的枚举类。
	 */
	@HybridPlus
	public static enum IsolineQuality {

		/** 最佳质量*/
		BEST_QUALITY(0),

		/** 最佳性能*/
		BEST_PERFORMANCE( 1),

		/** 平衡的方法*/
		BALANCED(3);

		/**
		 * value() is not the ordinal: BALANCED is 3 while its ordinal is 2.
		 */
		private int m_val;

		private IsolineQuality(int aVal) {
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
		// Registers the mapping between this wrapper and IsolineOptionsImpl, so the implementation
		// layer can unwrap and wrap options.
		IsolineOptionsImpl.setAccessors(new ImplCache<IsolineOptions, IsolineOptionsImpl>() {

			@Override
			public IsolineOptionsImpl get(final IsolineOptions obj) {
				return IsolineOptions.getImpl(obj);
			}
		}, new SdkFactory<IsolineOptions, IsolineOptionsImpl>() {

			@Override
			public IsolineOptions create(final IsolineOptionsImpl impl) {
				// A null impl yields null, so the private constructor below only ever receives a
				// non-null impl.
				return impl != null ? new IsolineOptions(impl) : null;
			}
		});
	}
	private final IsolineOptionsImpl impl;

	/**
	 * Reached only from the factory above.
	 */
	private IsolineOptions(final IsolineOptionsImpl impl) {
		this.impl = impl;
	}

	/**
	 * This method is only needed for getting 'internal' implementation object from {@link IsolineOptions} in order to
	 * gain
	 * access to the internal implementation.
	 *
	 * @hide
	 */
	public static IsolineOptionsImpl getImpl(final IsolineOptions impl) {
		// Throws NullPointerException when the argument is null.
		return impl.impl;
	}

	/**
	 * 默认构造函数初始化默认的等线选项。
	 */
    @HybridPlus
	public IsolineOptions() {
		impl = new IsolineOptionsImpl();
	}

	/**
	 * 初始化实例提供的等线选项。
	 *
	 * @param options 源值
	 */
    @HybridPlus
	public IsolineOptions(final IsolineOptions options) {
		// The source wrapper itself, not its impl, is handed to the impl constructor for copying.
		impl = new IsolineOptionsImpl(options);
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		} else if (IsolineOptions.class != other.getClass()) {
			return false;
		} else {
			final IsolineOptions temp = (IsolineOptions) other;
			// Two null impls count as equal; otherwise equality is decided by the impl.
			if (impl == null) {
				return temp.impl == null ? true : false;
			} else {
				return impl.equals(temp.impl);
			}
		}
	}

	/**
	 * 返回当前的标志，它决定了等线所需的组件数量，见
	 * {@link  # setComputeSingleComponent setComputeSingleComponent()}.
	 *
	 * @return 当前的组件标记。
	 */
    @HybridPlus
    public boolean getComputeSingleComponent() {
        return impl.getComputeSingleComponent();
    }

	/**
	 * 检索当前的等线质量值。
	 *
	 * @return 当前{@link  IsolineOptions.IsolineQuality}.
	 */
    @HybridPlus
    public IsolineOptions.IsolineQuality getIsolineQuality() {
        return impl.getIsolineQuality();
    }

	/**
	 * 返回当前的视图分辨率值。
	 *
	 * @return 当前的视图分辨率。
	 */
    @HybridPlus
    public int getViewResolution() {
        return impl.getViewResolution();
    }

	@Override
	public int hashCode() {
		return impl.hashCode();
	}

	/**
	 * 此参数决定等线形状是否仅拼接为一个组件。
	 *
	 * <h5>当{@code compute_single_component = true}</h5>
	 * 输出只包含一个等线形状。
	 *
	 * <h5>当{@code compute_single_component = false}</h5>
	 * 输出可以包含多个组件（不相交的形状），组件之间的连接
	 * 由{@link  Isoline.IsolineComponentConnection}描述。
	 *
	 * @param aFlag 指示如何将输出拼接为一个或多个组件的布尔值
	 *
	 * @return 此对象，用于链式配置。
	 */
    @HybridPlus
    public IsolineOptions setComputeSingleComponent(boolean aFlag) {
        // All state lives in impl. Each setter returns this so calls can be chained.
        impl.setComputeSingleComponent(aFlag);
        return this;
    }

	/**
	 * 设置等线结果步骤范围的质量
	 *
	 * @param aQuality 所需的{@link IsolineOptions.IsolineQuality}.
	 *
	 * @return 此对象，用于链式配置。
	 */
    @HybridPlus
    public IsolineOptions setIsolineQuality(IsolineOptions.IsolineQuality aQuality) {
        impl.setIsolineQuality(aQuality);
        return this;
    }

	/**
	 * 设置表示地图分辨率的单个维度。
	 *
	 * 这定义了等线形状的近似精度。
	 *
	 * @param aPixels 视图窗口大小
	 *
	 * @return 此对象，用于链式配置。
	 */
    @HybridPlus
    public IsolineOptions setViewResolution(int aPixels) {
        impl.setViewResolution(aPixels);
        return this;
    }
}
