// Stand-in for the StartApp ads SDK: no ad server is reached; see README.
package com.startapp.sdk.ads.banner.bannerstandard;

import android.content.Context;
import android.view.View;

import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * A banner that loads once it is attached to a window and reports the result to its listener on
 * the main looper.
 */
public class BannerStandard extends View {
    private BannerListener bannerListener;

    public BannerStandard(Context context) {
        super(context);
    }

    /** As wide as it may be, and as high as a phone banner: 50dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                Math.round(50 * getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StartAppSDK.post(new Runnable() {
            @Override
            public void run() {
                if (StartAppSDK.canLoad()) {
                    bannerListener.onReceiveAd(BannerStandard.this);
                } else {
                    bannerListener.onFailedToReceiveAd(BannerStandard.this);
                }
            }
        });
    }
}
