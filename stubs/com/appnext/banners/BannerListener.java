// Stand-in for the Appnext ads SDK: no ad server is reached; see README.
package com.appnext.banners;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class BannerListener {
    public void onAdLoaded(String bannerID, AppnextAdCreativeType creativeType) {
    }

    public void onError(AppnextError appnextError) {
    }
}
