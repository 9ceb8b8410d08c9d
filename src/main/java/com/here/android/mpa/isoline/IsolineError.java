package com.here.android.mpa.isoline;

import com.nokia.maps.annotation.ExcludeFromDoc;
import com.nokia.maps.annotation.HybridPlus;

/**
 * 常数的列表，枚举等线计算的错误。
 */
@HybridPlus
public enum IsolineError {

	/**无错误*/
    NONE(0),

	/**未知错误*/
	UNKNOWN(1),

	/**内存不足以完成计算*/
	OUT_OF_MEMORY(2),

	/**指定的路线选项无效*/
	INVALID_PARAMETERS(3),

	/** 无效的路线操作*/
	INVALID_OPERATION(4),

	/**路线已断开连接。 一些路线点可能是
	 * 根本无法到达*/
	GRAPH_DISCONNECTED(5),

	/**路线计算被取消了。*/
	ROUTING_CANCELLED(6),

	/**无效的凭据。*/
	INVALID_CREDENTIALS(7),

	/**未经授权的事件尝试启动路线计算*/
	OPERATION_NOT_ALLOWED(8),

	/**没有Internet连接。 此错误与{@link  IsolineRouter#getConnectivity ONLINE}等线路由器相关*/
	NO_CONNECTIVITY(9),

	/**地图数据太有限，无法产生任何路线。*/
	INSUFFICIENT_MAP_DATA(10),

	/**网络通讯错误。*/
	NETWORK_COMMUNICATION(11),

	/**不支持的地图版本*/
	UNSUPPORTED_MAP_VERSION(122);

	/**
	 * m_val is the id used by fromId. It is not always the ordinal: UNSUPPORTED_MAP_VERSION has id
	 * 122 but ordinal 12.
	 */
	private final int m_val;

	private IsolineError (int val){
		m_val = val;
	}

	/**
	 * @hide
	 */
	@ExcludeFromDoc
	public static IsolineError fromId(int val) {
		// Linear scan over all constants. Any id with no match, such as 12 or -1, maps to UNKNOWN,
		// so the result is never null.
		for (IsolineError e : values()) {
			if (e.m_val == val)
				return e;
		}
		return UNKNOWN;
	}

	/**
	 * 获取枚举的内部值
	 * 由于 {@link  # ordinal  ordinal()}可用，建议使用它
	 * 将枚举类型转换为整数值。
	 *
	 * @return 枚举的内部整数值
	 */
	@Deprecated
	@ExcludeFromDoc
	public int getValue() {
		return m_val;
	}

}
