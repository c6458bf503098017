/*
 * Stand-in for the TaKu (AnyThink) ad SDK, which no registry here serves and which is not rebuilt:
 * the members the app calls, behaving as a filled ad network.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "anythink";
    private static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking: stand-in SDK, nothing to check");
    }

    public static void setPersonalizedAdStatus(int status) {
        Log.i(TAG, "setPersonalizedAdStatus: " + status);
    }

    public static void init(Context context, String appId, String appKey) {
        if (networkLogDebug) {
            Log.i(TAG, "init: appId=" + appId + ", appKey=" + appKey);
        }
    }
}
