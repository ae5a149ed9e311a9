package com.evberia.tools;

import com.evberia.wopluspassport.MyApplication;

/**
 * <p>信息重封装工具类。</p>
 */
public final class ResealSysInfoTools {

    /** Other network. */
    public static final int NETWORKTYPE_OTHER = 100;

    /** Current network is CDMA. */
    public static final int NETWORK_TYPE_CDMA = 1;

    /** Current network is GPRS. */
    public static final int NETWORK_TYPE_GPRS = 2;

    /** Current network is EDGE. */
    public static final int NETWORK_TYPE_EDGE = 3;

    /** Current network is 3G UMTS. */
    public static final int NETWORK_TYPE_UMTS = 4;

    /** Current network is EVDO rev 0. */
    public static final int NETWORK_TYPE_EVDO_0 = 5;

    /** Current network is EVDO rev A. */
    public static final int NETWORK_TYPE_EVDO_A = 6;

    /** Current network is HSPA. */
    public static final int NETWORK_TYPE_HSPA = 7;

    /** Current network is HSDPA. */
    public static final int NETWORK_TYPE_HSDPA = 9;

    /** Current network is HSUPA. */
    public static final int NETWORK_TYPE_HSUPA = 10;

    /** Current network is 4G. */
    public static final int NETWORK_TYPE_LTE = 11;

    /** Unknow. */
    public static final int NETWORK_TYPE_UNKNOWN = 0; // 未知网络。

    /**
     * Only static members, so no instances are made.
     */
    private ResealSysInfoTools() {
    	
	}

    /**
     * 
     * @Description: 获取当前网络类型
     * @return int 当前网络类型
     */
    public static int getNetworkType() {
	// Translates the code from OdpTools into this class's own numbering. The two numberings
	// differ: 1 becomes GPRS (2), 4 becomes CDMA (1), 8 becomes HSDPA (9) and 13 becomes LTE (11).
	switch (OdpTools.getNetWorkType(MyApplication.getInstance())) {
	case 1:
	    return NETWORK_TYPE_GPRS;
	case 2:
	    return NETWORK_TYPE_EDGE;
	case 3:
	    return NETWORK_TYPE_UMTS;
	case 4:
	    return NETWORK_TYPE_CDMA;
	case 5:
	    return NETWORK_TYPE_EVDO_0;
	case 6:
	    return NETWORK_TYPE_EVDO_A;
	case 10:
	    return NETWORK_TYPE_HSPA;
	case 13:
	    return NETWORK_TYPE_LTE;
	case 8:
	    return NETWORK_TYPE_HSDPA;
	case 9:
	    return NETWORK_TYPE_HSUPA;
	case 0:
	    return NETWORK_TYPE_UNKNOWN;
	// Codes not listed, such as 7, 11 or 12, give NETWORKTYPE_OTHER (100). This is kept apart from
	// NETWORK_TYPE_UNKNOWN (0), which is returned only for input 0.
	default:
	    return NETWORKTYPE_OTHER;
	}
    }

}
