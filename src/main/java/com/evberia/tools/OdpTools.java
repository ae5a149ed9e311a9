/*
 * Static helpers for an Android app: they read device, SIM and network facts, find storage paths,
 * read bundled asset files, run shell commands and install APK files. Most lookups go through the
 * private helpers getTelephonyManager, isConn and getWifiMger, which return null instead of
 * throwing, so the public methods fall back to "" or 0. Several values are cached in static fields
 * after the first good read: the channel string, version name, log server URL and user agent.
 * Installs go through a shared queue and are drained by one worker thread, which writes commands
 * to a single long-lived "su" process.
 */
package com.evberia.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evberia.framework.FrameworkContants;
import com.evberia.framework.query.http.MyPhoneStateListener;
import com.evberia.framework.query.http.SignalStrongHandler;
import com.evberia.wopluspassport.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

@SuppressLint("SimpleDateFormat")
public class OdpTools {

    public static final int FAILD = 0;

    public static final int SUCCESS = 1;

    /**
     * Tag passed to every OdpToolsLog call in this class, so nothing here is printed unless
     * OdpToolsLog.open() has been called.
     */
    private static final String ODPTOOLS_TAG_STR = "OdpTools";

    // 路径拼接用的共享缓冲区
    public static StringBuffer buffer = new StringBuffer();

    /**
     * Returns null both for a null context and for a missing service, so every caller must
     * null-check before use.
     */
    private static TelephonyManager getTelephonyManager(Context contextParam)
    {
        TelephonyManager telephonyManager = null;

        if (null == contextParam)
        {
            OdpToolsLog.d(ODPTOOLS_TAG_STR, "getTelephonyManager() mcontext is null");
        }
        else
        {
            telephonyManager = (TelephonyManager)contextParam.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == telephonyManager)
            {
                OdpToolsLog.d(ODPTOOLS_TAG_STR, "getTelephonyManager() TelephonyManager object is null");
            }
        }

        return telephonyManager;
    }

    /**
     * Returns "" when there is no manager or when the call throws a RuntimeException (a missing
     * permission raises SecurityException, which is one). A null from getDeviceId is passed
     * through as is.
     */
    public static String getImeiCode(Context contextParam)
    {
        TelephonyManager telephonyManager = null;
        String strImeiCode = "";

        telephonyManager = getTelephonyManager(contextParam);
        if (null != telephonyManager)
        {
            try
            {
                strImeiCode = telephonyManager.getDeviceId();
            }
            catch (RuntimeException e)
            {
                e.getMessage();
            }
        }

        return strImeiCode;
    }

    /**
     * Same fallback rules as getImeiCode, applied to getSubscriberId: "" on no manager or a
     * RuntimeException, and a null result is passed through.
     */
    public static String getImsiCode(Context contextParam)
    {
        TelephonyManager telephonyManager = null;
        String strImsiCode = "";

        telephonyManager = getTelephonyManager(contextParam);
        if (null != telephonyManager)
        {
            try
            {
                strImsiCode = telephonyManager.getSubscriberId();
            }
            catch (RuntimeException e)
            {
                e.getMessage();
            }
        }

        return strImsiCode;
    }

    /* function: 获取UA
     * args: Context
     * return: strUA
     */
    public static String getUA(Context contextParam)
    {
        WebView webview = null;
        WebSettings webSettings = null;
        String strUA = "";

        if (null == contextParam)
        {
            OdpToolsLog.d(ODPTOOLS_TAG_STR, "getUA() mcontext is null");
        }
        else
        {
            // A new WebView is built on every call just to read its default user agent;
            // setUserAgent does the same once and caches the result.
            webview = new WebView(contextParam);
            webSettings = webview.getSettings();
            if (null == webSettings)
            {
                OdpToolsLog.d(ODPTOOLS_TAG_STR, "getUA() settings is null");
            }
            else
            {
                if (null != webSettings.getUserAgentString() && webSettings.getUserAgentString().length() != 0)
                {
                    strUA = webSettings.getUserAgentString();
                }
                else
                {
                    strUA = "";
                }
            }
        }

        return strUA;
    }

    /**
     * Reads the operator code of the network the phone is registered on; null and empty are both
     * reported as "".
     */
    public static String getMccMncCode(Context contextParam)
    {
        TelephonyManager telephonyManager = getTelephonyManager(contextParam);

        if (null == telephonyManager)
        {
            return "";
        }
        else if (null != telephonyManager.getNetworkOperator() && telephonyManager.getNetworkOperator().length() != 0)
        {
            return telephonyManager.getNetworkOperator();
        }
        else
        {
            return "";
        }
    }


    /**
     * Maps the network operator code to a name. An empty code gives "TYPE_INVALID" (underscore),
     * and an unlisted code gives "TYPE UNKNOWN" (space), so callers comparing strings must match
     * each spelling exactly.
     */
    public static String getMccMncType(Context contextParam)
    {
        String strMCCMNCCode = null;
        String strYunYing = "TYPE_INVALID";

        strMCCMNCCode = getMccMncCode(contextParam);
        if(null == strMCCMNCCode || 0 == strMCCMNCCode.length())
        {
            OdpToolsLog.d(ODPTOOLS_TAG_STR, "getYunYingType() strMCCMNCCode is null");
        }
        else if ("46000".equals(strMCCMNCCode) ||
                "46002".equals(strMCCMNCCode) ||
                "46007".equals(strMCCMNCCode) ||
                "46020".equals(strMCCMNCCode))
        {
            strYunYing = "CHINA MOBILE";
        }
        else if ("46001".equals(strMCCMNCCode))
        {
            strYunYing = "CHINA UNICOM";
        }
        else if ("46003".equals(strMCCMNCCode))
        {
            strYunYing = "CHINA TELECOM";
        }
        else
        {
            strYunYing = "TYPE UNKNOWN";
        }

        return strYunYing;
    }


    /**
     * Same as getMccMncCode, but reads the operator code stored on the SIM rather than the network
     * the phone is using.
     */
    public static String getSimMccMncCode(Context contextParam)
    {
        TelephonyManager telephonyManager = getTelephonyManager(contextParam);

        if (null == telephonyManager)
        {
            return "";
        }
        else if (null != telephonyManager.getSimOperator() && telephonyManager.getSimOperator().length() != 0)
        {
            return telephonyManager.getSimOperator();
        }
        else
        {
            return "";
        }
    }


    /**
     * Same mapping as getMccMncType, applied to the SIM operator code, so the two can differ while
     * the phone is roaming.
     */
    public static String getSimMccMncType(Context contextParam)
    {
        String strMCCMNCCode = null;
        String strYunYing = "TYPE_INVALID";

        strMCCMNCCode = getSimMccMncCode(contextParam);
        if(null == strMCCMNCCode || 0 == strMCCMNCCode.length())
        {
            OdpToolsLog.d(ODPTOOLS_TAG_STR, "getYunYingType() strMCCMNCCode is null");
        }
        else if ("46000".equals(strMCCMNCCode) ||
                "46002".equals(strMCCMNCCode) ||
                "46007".equals(strMCCMNCCode) ||
                "46020".equals(strMCCMNCCode))
        {
            strYunYing = "CHINA MOBILE";
        }
        else if ("46001".equals(strMCCMNCCode))
        {
            strYunYing = "CHINA UNICOM";
        }
        else if ("46003".equals(strMCCMNCCode))
        {
            strYunYing = "CHINA TELECOM";
        }
        else
        {
            strYunYing = "TYPE UNKNOWN";
        }

        return strYunYing;
    }

    public static String getLocalIpAddress(Context contextParam)
    {
        NetworkInfo netInfo = null;
        WifiInfo wiInfo = null;
        WifiManager wiMger = null;

        // The branch depends only on the active network's type; whether it is actually connected
        // is not checked here.
        netInfo = isConn(contextParam);
        if (null == netInfo)
        {
            return "";
        }
        else
        {
            if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                Enumeration<NetworkInterface> en = null;
                NetworkInterface intf;
                Enumeration<InetAddress> enumIpAddr;
                InetAddress inetAddress;
                try
                {
                    // On mobile data, the first non-loopback address found on any interface, in
                    // the order the system lists them, is returned. This may be an IPv6 address or
                    // come from an interface other than the cellular one.
                    en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements())
                    {
                        intf = en.nextElement();

                        enumIpAddr = intf.getInetAddresses();
                        while (enumIpAddr.hasMoreElements())
                        {
                            inetAddress = enumIpAddr.nextElement();

                            if (!inetAddress.isLoopbackAddress())
                            {
                                return inetAddress.getHostAddress().toString();
                            }
                        }
                    }
                }
                catch (SocketException ex)
                {
                    OdpToolsLog.d(ODPTOOLS_TAG_STR, "getLocalIpAddress() SocketException is " + ex.toString());
                    ex.printStackTrace();
                }
            }
            else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                wiMger = getWifiMger(contextParam);
                if (null == wiMger)
                {
                    return "";
                }
                else
                {
                    wiInfo = wiMger.getConnectionInfo();
                    if (null == wiInfo)
                    {
                        OdpToolsLog.d(ODPTOOLS_TAG_STR, "getLocalIpAddress() WifiInfo object is null");
                    }
                    else
                    {
                        // WifiInfo stores the IPv4 address as an int with the first octet in the
                        // lowest byte, so intToIp turns it back into a dotted string.
                        return intToIp(wiInfo.getIpAddress());
                    }
                }
            }
            else
            {
                OdpToolsLog.d(ODPTOOLS_TAG_STR, "getLocalIpAddress() netInfo.getType() is error");
            }
        }

        return "";
    }

    private static String intToIp(int i)
    {
        OdpToolsLog.d(ODPTOOLS_TAG_STR, "intToIp() int value: " + i);
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }

    public static String getAPN(Context contextParam)
    {
        String strAPN = "";
        NetworkInfo activeNetInfo = null;

        activeNetInfo = isConn(contextParam);
        if (null == activeNetInfo)
        {
            return strAPN;
        }
        else
        {
            try
            {
                // getExtraInfo can return null, so callers such as is3GWap must handle null as
                // well as "".
                strAPN = activeNetInfo.getExtraInfo();
            }
            catch (RuntimeException e)
            {
                e.getMessage();
            }
        }

        return strAPN;
    }

    public static String getSystemCode()
    {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns 100 when the active network is connected Wi-Fi. Otherwise it returns the telephony
     * network type constant for the listed radio types, and 0 for any other type or when there is
     * no telephony manager.
     */
    public static int getNetWorkType(Context contextParam)
    {
        int iNetWorkType = 0;
        NetworkInfo activeNetInfo = null;
        TelephonyManager telephonyManager = null;

        activeNetInfo = isConn(contextParam);
        if (null!=activeNetInfo && activeNetInfo.isAvailable() && activeNetInfo.isConnected()
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
        {
            iNetWorkType = 100;
        }
        else
        {
            telephonyManager = getTelephonyManager(contextParam);
            if (null != telephonyManager)
            {
                switch(telephonyManager.getNetworkType())
                {
                    // Every listed case falls through to one assignment that stores the type
                    // itself; NETWORK_TYPE_UNKNOWN is 0, so it yields the same 0 as the default
                    // branch.
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        //电话网络类型未知
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        //GPRS网络类型
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        //EDGE网络类型
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        //UMTS网络类型
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        //EVDO版本0网络类型
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        //EVDO版本A网络类型
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        //1xRTT网络类型
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        //HSDPA网络类型
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        //HSUPA网络类型
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        //HSPA网络类型
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        //iDen网络类型
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        //EVDO版本B网络类型
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        //LTE网络类型
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        //EHRPD网络类型
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        //HSPAP网络类型
                        iNetWorkType = telephonyManager.getNetworkType();
                        break;
                    default:
                        OdpToolsLog.d(ODPTOOLS_TAG_STR, "getNetWorkTypeExt01() NetworkType is other");
                        break;
                }
            }
        }

        return iNetWorkType;
    }

    /**
     * Holds the one listener whose level getSingalIntensity reads for mobile networks.
     */
    private static MyPhoneStateListener myPhoneStateListener = null;

    public static void registerSingnalStrong(Context contextParam,
                                             SignalStrongHandler signalStrongHandler)
    {
        // Any earlier listener is torn down first, so at most one registered listener exists at a
        // time.
        if (null!=myPhoneStateListener)
        {
            myPhoneStateListener.destoryMyPhoneStateListener();
        }
        myPhoneStateListener = new MyPhoneStateListener(contextParam, signalStrongHandler);
    }

    public static void unregisterSingnalStrong()
    {
        if (null!=myPhoneStateListener)
        {
            // The field is left pointing at the torn-down listener, so getSingalIntensity keeps
            // returning that listener's last level afterwards.
            myPhoneStateListener.destoryMyPhoneStateListener();
        }
    }

    /**
     * Returns the Wi-Fi RSSI on Wi-Fi and the listener's level on mobile data; the two use
     * different scales. It returns 0 when there is no network, no listener or an unknown type.
     */
    public static int getSingalIntensity(Context contextParam)
    {
        int iSignalIntensity = 0;
        NetworkInfo netInfo = null;
        WifiInfo wiInfo = null;
        WifiManager wiMger = null;

        netInfo = isConn(contextParam);
        if (null == netInfo)
        {
            OdpToolsLog.d(ODPTOOLS_TAG_STR, "getSingalIntensity() :NetworkInfo Object is null");
        }
        else
        {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                wiMger = getWifiMger(contextParam);
                if (null != wiMger)
                {
                    wiInfo = wiMger.getConnectionInfo();
                    if (null != wiInfo)
                    {
                        OdpToolsLog.d(ODPTOOLS_TAG_STR, "getSingalIntensity() Wifi signal: " +
                                wiInfo.getRssi());
                        iSignalIntensity = wiInfo.getRssi();
                    }
                    else
                    {
                        OdpToolsLog.d(ODPTOOLS_TAG_STR, "getSingalIntensity() WifiInfo object is null");
                    }
                }
            }
            else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                if (null==myPhoneStateListener)
                {
                    OdpToolsLog.d(ODPTOOLS_TAG_STR, "getSingalIntensity() No register Signal");
                }
                else
                {
                    OdpToolsLog.d(ODPTOOLS_TAG_STR, "getSingalIntensity() Mobile signal: " + myPhoneStateListener.level);
                    iSignalIntensity = myPhoneStateListener.level;
                }
            }
            else
            {
                OdpToolsLog.d(ODPTOOLS_TAG_STR, "getSingalIntensity() netInfo.getType() is error");
            }
        }

        return iSignalIntensity;
    }

    /**
     * Returns "" when there is no WifiManager; a null from getMacAddress is passed through, which
     * is why getMac maps null to "".
     */
    public static String getMacAddress(Context contextParam)
    {
        String strMacAddress = "";
        WifiInfo wiInfo = null;
        WifiManager wiMger = null;

        wiMger = getWifiMger(contextParam);
        if (null == wiMger)
        {
            return "";
        }
        else
        {
            wiInfo = wiMger.getConnectionInfo();
            if (null == wiInfo)
            {
                OdpToolsLog.d(ODPTOOLS_TAG_STR, "isConn() WifiInfo object is null");
            }
            else
            {
                strMacAddress = wiInfo.getMacAddress();
            }
        }

        return strMacAddress;
    }


    /**
     * Returns the active network's info, or null for a null context, no service, no active network
     * or a RuntimeException. Every network-based method here treats that null as "no connection".
     */
    private static NetworkInfo isConn(Context contextParam)
    {
        NetworkInfo activeNetInfo = null;
        ConnectivityManager connectivityManager = null;

        if (null == contextParam)
        {
            OdpToolsLog.d(ODPTOOLS_TAG_STR, "isConn() contextParam is null");
            return null;
        }
        else
        {
            try
            {
                connectivityManager = (ConnectivityManager)contextParam.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null == connectivityManager){
                    return null;
                }
                else
                {
                    activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (null == activeNetInfo)
                    {
                        OdpToolsLog.d(ODPTOOLS_TAG_STR, "isConn() NetworkInfo object is null");
                        return null;
                    }
                }
            }
            catch (RuntimeException e)
            {
                e.getMessage();
                return null;
            }
        }

        return activeNetInfo;
    }

    /*
     * Function: get wifimanager
     * Args: Context contextParam
     * Return: WifiManager
     *
     */
    private static WifiManager getWifiMger(Context contextParam)
    {
        WifiManager wifiMger = null;

        if (null == contextParam)
        {
            OdpToolsLog.d(ODPTOOLS_TAG_STR, "getWifiMger() contextParam is null");
            return null;
        }
        else
        {
            wifiMger = (WifiManager)contextParam.getSystemService(Context.WIFI_SERVICE);
            if (null == wifiMger)
            {
                OdpToolsLog.d(ODPTOOLS_TAG_STR, "getWifiMger() object is null");
                return null;
            }
        }

        return wifiMger;
    }

    /**
     * 获取渠道号
     *
     * @return
     */
    private static String preassemble = null;
    public static final String STORAGE_ADDRESS = "wostore";

    /**
     * Cached only once non-blank: an empty or whitespace file, or a failed read, leaves the cache
     * unusable, so the asset is read again on the next call.
     */
    public static final String getAssemble()
    {
        if (isNotBlank(preassemble))
        {
            return preassemble;
        }
        InputStream in = null;
        try
        {
            in = MyApplication.getInstance().getAssets().open("ss.txt");
            // The whole asset is read in one go, with the buffer sized from available(), and the
            // bytes are decoded with the platform default charset.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            // The stream is closed here and again in finally; the second close is the one that
            // runs when open or read throws.
            in.close();
            preassemble = new String(buffer);
        }
        catch (IOException e)
        {
            OdpToolsLog.d(ODPTOOLS_TAG_STR, "获取渠道号失败！" + e);
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return preassemble;
    }

    // 字符串判空封装

    public static boolean isBlank(String str)
    {
        int strLen;
        if (str == null || (strLen = str.length()) == 0)
        {
            return true;
        }
        // A string made only of whitespace counts as blank, e.g. "  \t" gives true, while isEmpty
        // gives false for it.
        for (int i = 0; i < strLen; i++)
        {
            if ((Character.isWhitespace(str.charAt(i)) == false))
            {
                return false;
            }
        }
        return true;
    }


    public static boolean isNotBlank(String str)
    {
        return !isBlank(str);
    }


    /**
     * <p>
     * Checks if a String is empty ("") or null. It does not trim the String; that functionality is available in
     * isBlank().
     * </p>
     *
     * <pre>
     * OdpTools.isEmpty(null) = true
     * OdpTools.isEmpty(&quot;&quot;) = true
     * OdpTools.isEmpty(&quot; &quot;) = false
     * OdpTools.isEmpty(&quot;bob&quot;) = false
     * OdpTools.isEmpty(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param str the String to check, may be null
     *
     * @return <code>true</code> if the String is empty or null
     */

    public static boolean isEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str)
    {
        return !isEmpty(str);
    }

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    private static SimpleDateFormat getDateParser(String strPtn)
    {
        return new SimpleDateFormat(strPtn);
    }

    /**
     * 年月日时分秒毫秒，18位数字串
     *
     * @return
     */
    public static String curDateMselStr18()
    {
        Date date = new Date();
        // The pattern has 4+2+2+2+2+2+4 = 18 digits; the four S letters zero-pad the milliseconds,
        // e.g. 7 ms becomes "0007".
        SimpleDateFormat sdf = getDateParser("yyyyMMddHHmmssSSSS");
        return sdf.format(date);
    }


    /**
     * 获取版本名称
     *
     * @return
     */
    private static String wostoreVersionName = "";

    public static String getVersionName()
    {

        // An empty or whitespace cache counts as not loaded. If the package lookup fails, "" stays
        // cached only in the sense that the next call tries again.
        if (null != wostoreVersionName && !"".equals(wostoreVersionName.trim()))
            return wostoreVersionName;

        PackageManager packageManager = MyApplication.getInstance().getPackageManager();
        try
        {
            PackageInfo packInfo = packageManager
                    .getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            wostoreVersionName = packInfo.versionName;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return wostoreVersionName;

    }


    /**
     * 打开本地配置文件
     *
     * @return
     */

    public static final InputStream getSettingStream() throws IOException
    {
        // The caller owns the returned stream and must close it.
        InputStream in = MyApplication.getInstance().getAssets().open("settings.xml");
        return in;
    }

    private static String logServerUrl = null;

    public static String getLogServerURL()
    {
        // A blank cached value is treated as not loaded, so a failed or empty load is retried on
        // the next call.
        if (isNotBlank(logServerUrl))
        {
            return logServerUrl;
        }

        Properties p = new Properties();

        try
        {
            p.load(MyApplication.getInstance().getAssets().open("unicom.properties"));
            // If the key is missing, getProperty returns null, which also leaves the cache unset
            // for a retry.
            logServerUrl = p.getProperty("log_server_url");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Set to "" so callers get an empty string rather than null after a read failure.
            logServerUrl = "";
            OdpToolsLog.d(ODPTOOLS_TAG_STR, "获取push日志服务器URL失败！" + e);
        }

        return logServerUrl;

    }

    //访问手机接入方式（全局变量）
    public static String phoneAccessMode = "3";

    public static String getPhoneAccessMode()
    {
        return phoneAccessMode;
    }

    public static void setPhoneAccessMode(String mode)
    {
        phoneAccessMode = mode;
    }

    /**
     * Sets the shared access mode from the APN: "31" if it contains "3gwap", else "32" if it
     * contains "3gnet", else "3". The wap test runs first, so an APN holding both strings gives
     * "31".
     */
    public static void is3GWap(Context context)
    {
        String APN = getAPN(context);
        if (null == APN)
        {
            APN = "";
        }
        if (APN.contains("3gwap"))
        {
            setPhoneAccessMode("31");
        }
        else if (APN.contains("3gnet"))
        {
            setPhoneAccessMode("32");
        }
        else
        {
            setPhoneAccessMode("3");
        }
    }

    /**
     * 根据url解析出下载资源文件名称
     *
     * @param url
     * @return
     */
    public static String parseFileName(String url)
    {

        try
        {
            int end = url.indexOf('?');
            if (end < 0)
            {
                end = url.length();
            }
            int slash = url.lastIndexOf('/', end);
            // Returns null when there is no '/' or it is at index 0; a null url throws inside the
            // try and also ends in null.
            if (slash > 0 && end > 0)
            {
                String fileName = url.substring(slash + 1, end);
                return fileName;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 判断是否有SDCARD
     *
     * @return
     */
    public static int isSDCard()
    {
        // Returns 1 when external storage is mounted, and 0 otherwise or on any exception.
        int res = 0;
        try
        {
            if (checkSDCard())
            {
                res = 1;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 判断sdcard是否存在
     *
     * @return
     */
    public static boolean checkSDCard()
    {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 存储设备sdcard,获取路径
     *
     * @return
     */
    public static String getStoragePath()
    {
        File rootDir = Environment.getExternalStorageDirectory();
        // Clears and refills the shared static buffer, then returns a String copy, so later reuse
        // of buffer does not change the returned value.
        buffer.delete(0, buffer.length());
        buffer.append(rootDir.getPath()).append("/").append(STORAGE_ADDRESS).append("/");
        return buffer.toString();
    }

    /**
     * 存储设备手机 导致path未被使用
     *
     * @param storageType
     * @return
     */
    public static long getValidateSpaceSize(int storageType)
    {
        File rootDir = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(rootDir.getPath());
        // The block count is cast to long before multiplying, so large cards do not overflow int.
        // The result is always for the external storage root.
        long result = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        return result;
    }

    /**
     * 存储设备手机,获取路径
     *
     * @return
     */
    @SuppressLint("SdCardPath")
    public static String getMemoryPath()
    {
        // Reuses the same shared buffer as getStoragePath; the returned String is a separate copy.
        buffer.delete(0, buffer.length());
        buffer.append("/data/data/").append(FrameworkContants.packageName).append("/apps/");
        return buffer.toString();
    }

    /**
     * 手机存储初始化
     */
    public static void initMemoryDir()
    {
        try
        {
            File dirs = new File(getMemoryPath());
            // mkdir creates only the last folder, so this works only if the parent package data
            // folder already exists; the returned boolean is ignored.
            dirs.mkdir();
            String[] cmd = {"chmod", "705", getMemoryPath()};
            exec(cmd);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs the command and returns all of its stderr, then a newline, then all of its stdout as
     * one string. It returns "" if starting or reading fails.
     */
    public static String exec(String[] cmd)
    {
        ProcessBuilder processBuilder = new ProcessBuilder(cmd);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        String result = "";
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = processBuilder.start();
            errIs = process.getErrorStream();
            int read = -1;
            // stderr is read to its end before stdout is touched, so the two outputs never
            // interleave in the result.
            while ((read = errIs.read()) != -1)
            {
                baos.write(read);
            }
            baos.write('\n');
            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1)
            {
                baos.write(read);
            }
            baos.flush();
            byte[] data = baos.toByteArray();
            result = new String(data);
            return result;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (errIs != null)
                {
                    errIs.close();
                }
                if (inIs != null)
                {
                    inIs.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // The process is destroyed after its streams are closed, including on the success
            // path, since finally runs after the return.
            if (process != null)
            {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * 获得版本名称
     *
     * @return
     */
    public static String getVersion()
    {
        String strVersion = "";
        try
        {
            PackageManager manager = MyApplication.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            strVersion = info.versionName;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return strVersion;
    }

    /**
     * 判断网络是否为3G
     *
     * @return
     */
    public static boolean is3G()
    {
        boolean ret = false;
        try
        {
            // Checks only whether the mobile network is connected, whatever its generation; any
            // exception, such as a null NetworkInfo, gives false.
            ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            ret = info.isConnected();
        }
        catch (Exception e)
        {

        }

        return ret;

    }

    /************************************ install ********************************************************/
    private static Process process = null;

    /**
     * 获得一个进程。
     *
     * @return
     */
    private static Process getProcess()
    {
        // One "su" process is started lazily and kept for the app's life; silenceInstall writes
        // each install command to its stdin. A failed start leaves the field null, so the next
        // call tries again.
        if (null == process)
        {
            try
            {
                process = Runtime.getRuntime().exec("su");
            }
            catch (IOException e)
            {
                process = null;
                e.printStackTrace();
            }
        }

        return process;
    }

    /**
     * 判断用户是否有ROOT权限。
     *
     * @return <b>true</b>否是有ROOT权限
     */
    public static boolean isRootAvailable()
    {
        boolean rooted = false;

        // Returns true if an "su" file exists in any of these folders; it only checks for the file
        // and never runs it.
        String[] searchPaths = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/"};

        for (String path : searchPaths)
        {
            File su = new File(path + "su");
            if (su.exists())
            {
                rooted = true;
            }
        }

        return rooted;
    }

    /**
     * 用线程和队列来进行安装文件
     */
    private static Thread silenceInstallThread = null;
    /**
     * FIFO of pending installs; every access, and every change of silenceInstallThread, happens
     * while holding this list's lock.
     */
    private static ArrayList<InstallProperty> silenceInstallQueue = new ArrayList<InstallProperty>();
    /**
     * One queued install: the APK path, and a flag that, when true, suppresses the fallback
     * install screen.
     */
    static class InstallProperty
    {
        String fileLocation;
        boolean isShow;

        public InstallProperty(String fileLoca, boolean isShowInstall)
        {
            this.fileLocation = fileLoca;
            this.isShow = isShowInstall;
        }
    }

    /**
     * 静默安装
     *
     * @param currentTempFilePath apk文件路径
     * @param isNotShow 是否需要各种弹出框
     */
    public static void silenceInstallMethod(String currentTempFilePath, final boolean isNotShow){
        // Under the queue lock a new worker is started only if none is alive. Because the worker
        // clears silenceInstallThread under the same lock before it exits, a file added here is
        // either taken by the running worker or gets a new one.
        synchronized (silenceInstallQueue) {
            silenceInstallQueue.add(new InstallProperty(currentTempFilePath, isNotShow));
            silenceInstallQueue.notify();//有新文件加入，提醒有新文件

            if(null == silenceInstallThread || (!silenceInstallThread.isAlive())){
                silenceInstallThread = new Thread(new SilenceInstallRunnable());
                silenceInstallThread.start();
            }
        }
    }

    static class SilenceInstallRunnable implements Runnable{
        public SilenceInstallRunnable(){

        }
        @Override
        public void run() {
            // Takes one item at a time under the lock and installs it outside the lock, so callers
            // can keep adding to the queue while an install runs.
            while(true){
                InstallProperty propertyTemp = null;

                synchronized (silenceInstallQueue) {
                    if(silenceInstallQueue.size() == 0){
                        silenceInstallThread = null;
                        return;
                    }

                    propertyTemp = silenceInstallQueue.get(0);
                    silenceInstallQueue.remove(0);
                }

                silenceInstall(propertyTemp.fileLocation, propertyTemp.isShow);
            }
        }
    }

    /**
     *  静默安装 (或普通安装)
     *
     * @param currentTempFilePath apk文件路径
     * @param isNotToastInstall 是否需要各种弹出框
     */
    private static void silenceInstall(String currentTempFilePath, boolean isNotToastInstall) {
        // Shares the single cached root process, so commands from successive installs are written
        // to the same shell in queue order.
        Process process = getProcess();
        File mFile = null;
        try {
            mFile = new File(currentTempFilePath);
            // 路径用单引号包裹，避免被shell解释
            String quotedPath = "'" + currentTempFilePath.replace("'", "'\\''") + "'";
            process.getOutputStream().write(("pm install -r " + quotedPath + "\n").getBytes());
            process.getOutputStream().flush();
        } catch (Exception ex) {
            // If writing fails, for example when there is no root process and process is null, the
            // normal system install screen is opened, unless the caller asked to suppress it.
            if (!isNotToastInstall) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
                MyApplication.getInstance().startActivity(intent);
            }
        }
    }

    /***************************** 渠道 mac***********************************************/
    public static String userAgent = null;

    /**
     * 获取UserAgent，需要在setUserAgent(Context mContext)后使用，否则可能为null。
     *
     * @return
     */
    public static String getUserAgent()
    {
        return userAgent;
    }

    public static void setUserAgent(Context mContext)
    {
        // A WebView is built only when nothing is cached yet, so later calls keep the first value.
        if (OdpTools.userAgent == null || "".equals(OdpTools.userAgent))
        {
            WebView web = new WebView(mContext);
            String userAgent = web.getSettings().getUserAgentString();
            OdpTools.userAgent = userAgent;
        }
    }

    /**
     * 获取mac
     *
     * @return
     */
    public static String getMac()
    {
        String mac = OdpTools.getMacAddress(MyApplication.getInstance());
        if (mac == null)
        {
            mac = "";
        }
        return mac;
    }

    /**
     * Defaults to 1; this class only stores it and exposes a getter and setter.
     */
    private static int storage = 1;

    public static int getStorage()
    {
        return storage;
    }

    public static void setStorage(int storage)
    {
        OdpTools.storage = storage;
    }

}
