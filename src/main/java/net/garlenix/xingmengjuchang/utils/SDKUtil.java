/*
 * Initializes the ATSDK ad SDK with an app id and key, guarded by a public static flag that makes
 * repeat calls return immediately. Debug network logging and an integration check run before init.
 */
package net.garlenix.xingmengjuchang.utils;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATSDK;

public class SDKUtil {
    private static final String TAG = "SDKUtil";
    public static boolean isInitialized = false;

    public static void initSDK(final Context context, final String appId, final String appKey) {
        if (isInitialized) {
            return;
        }
        // The flag is set before the SDK calls, so a later call returns early even if init threw
        // on the first attempt.
        isInitialized = true;
        ATSDK.setNetworkLogDebug(true);
        ATSDK.integrationChecking(context.getApplicationContext());
        ATSDK.setPersonalizedAdStatus(1);
        ATSDK.init(context, appId, appKey);
        Log.d(TAG, "initSDK: ");
    }
}
