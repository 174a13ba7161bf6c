/*
 * Forwards warning messages to Android's log under the given tag.
 */
package com.torlavio.sdk.log;

public class Log
{
    public static void w(String tag, String msg)
    {
        android.util.Log.w(tag, msg);
    }
}
