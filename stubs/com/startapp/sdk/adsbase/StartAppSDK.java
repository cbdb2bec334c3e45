// Stand-in for the StartApp ads SDK: no ad server is reached; see README.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppSDK {
    private static String appId;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }

    /** An app id given to init is all a load needs here. */
    public static boolean canLoad() {
        return appId != null && !appId.isEmpty();
    }

    public static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
