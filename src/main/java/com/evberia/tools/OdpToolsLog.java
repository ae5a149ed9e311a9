/*
 * Wraps android.util.Log so that messages at each level are dropped unless logging has been
 * switched on with open(). Logging starts off, and close() turns it off again; the flag is one
 * static field shared by every caller in the process.
 */
package com.evberia.tools;

import android.util.Log;

public final class OdpToolsLog
{
    /**
     * Read without locking by the five log methods; only open and close are synchronized.
     */
    private static boolean bLogOpen = false;

    private OdpToolsLog() {}

    public static synchronized void open()
    {
        bLogOpen = true;
    }

    public static synchronized void close()
    {
        bLogOpen = false;
    }

    public static void v(String strTag, String strMsg)
    {
        if(bLogOpen)
            Log.v(strTag, strMsg);
    }

    public static void d(String strTag, String strMsg)
    {
        if(bLogOpen)
            Log.d(strTag, strMsg);
    }

    public static void i(String strTag, String strMsg)
    {
        if(bLogOpen)
            Log.i(strTag, strMsg);
    }

    public static void w(String strTag, String strMsg)
    {
        if(bLogOpen)
            Log.w(strTag, strMsg);
    }

    public static void e(String strTag, String strMsg)
    {
        if(bLogOpen)
            Log.e(strTag, strMsg);
    }
}
