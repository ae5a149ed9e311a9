/*
 * Holds shared constants: notification IDs, key strings for passing detail and push data, paired
 * visit-type codes, the charset name and a default client package name; the private constructor
 * keeps it from being instantiated.
 */
package com.evberia.framework;

/**
 * 框架常量
 */
public final class FrameworkContants {
    public static final int downLoadNID = 110000;
    // 下载ID
    public static final int PUSH_DOWNLOAD_NOTIFYID = 99988;
    public static final int WOSTORE_UPDATA_NOTIFYID = 99998;
    public static final String FLAG_YES = "yes";

    /**
     * Each TO_DETAIL key value is an abbreviation, e.g. TO_DETAIL_PID is "td_id", so code that
     * writes and reads the data must share these constants rather than spell the keys itself.
     */
    public static final String TO_DETAIL_PID = "td_id";

    public static final String TO_DETAIL_NAME = "td_name";

    public static final String TO_DETAIL_REF = "td_ref";

    public static final String TO_DETAIL_SIZE = "td_size";

    /**
     * Visit-type codes come in pairs: each _N code 1 to 4 has a _D counterpart 7 to 10 for the
     * same kind, in the order download, activity, link, app.
     */
    public static final String VISIT_TYPE_DOWNLOAD_N = "1";
    public static final String VISIT_TYPE_ACTIVITY_N = "2";
    public static final String VISIT_TYPE_LINK_N = "3";
    public static final String VISIT_TYPE_APP_N = "4";
    public static final String VISIT_TYPE_DOWNLOAD_D = "7";
    public static final String VISIT_TYPE_ACTIVITY_D = "8";
    public static final String VISIT_TYPE_LINK_D = "9";
    public static final String VISIT_TYPE_APP_D = "10";


    public static final String PUSH_DESC = "PUSH_DESC";
    public static final String PUSH_ID = "PUSH_ID";
    public static final String PUSH_UID = "PUSH_UID";
    public static final String PUSH_UA = "PUSH_UA";
    public static final String PUSH_TITLE = "PUSH_TITLE";
    public static final String PUSH_SHOWTYPE = "PUSH_SHOWTYPE";
    public static final String PUSH_ICON_URL = "PUSH_ICON_URL";

    /**
     * These values name the push kind and match the suffixes of the VISIT_TYPE constants.
     */
    public static final String PUSH_DOWNLOAD = "DOWNLOAD";
    public static final String PUSH_ACTIVITY = "ACTIVITY";
    public static final String PUSH_LINK = "LINK";
    public static final String PUSH_APP = "APP";
    public static final String PUSH_DOWNLOAD_NAME = "DOWNLOAD_NAME";
    public static final String PUSH_DOWNLOAD_URL = "DOWNLOAD_URL";
    public static final String PUSH_LINK_URL = "LINK_URL";
    public static final String PUSH_APP_SHOWTYPE = "APP_SHOWTYPE";
    public static final String PUSH_APP_ACTURL = "APP_ACTURL";
    public static final String PUSH_APP_ACTID = "APP_ACTID";
    public static final String PUSH_APP_REFER = "APP_REFER";
    public static final String PUSH_APP_APPID= "APP_APPID";


    public static final String PUSH_ACTIVITY_ACTURL = "ACTIVITY_ACTURL";
    public static final String PUSH_ACTIVITY_ACTID = "ACTIVITY_ACTID";
    /**
     * Unlike the other PUSH_ACTIVITY keys, these two values carry no ACTIVITY_ prefix, so they
     * equal "ICON_URL" and "APP_NAME".
     */
    public static final String PUSH_ACTIVITY_ACTICONURL = "ICON_URL";
    public static final String PUSH_ACTIVITY_ACTAPPNAME = "APP_NAME";


    public static final String AUTO_DOWNLOAD = "AUTO_DOWNLOAD";


    // 字符编码
    public static final String CHARSET_ENCODE = "UTF-8";

    //元客户端包名
    public static String packageName = "com.evberia.wostore.ui";

    private FrameworkContants() {
    }
}
