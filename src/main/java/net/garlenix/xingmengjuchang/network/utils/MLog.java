/*
 * Static wrapper that writes a message at error level through android.util.Log.
 */
package net.garlenix.xingmengjuchang.network.utils;

import android.util.Log;

public class MLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
