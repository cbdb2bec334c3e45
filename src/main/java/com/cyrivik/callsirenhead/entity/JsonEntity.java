package com.cyrivik.callsirenhead.entity;

/**
 * Remote ad config, read by Gson with the field names as JSON keys. Network names and ids are
 * comma-separated lists that pair by position. A default instance has ads off.
 */
public class JsonEntity {
    private boolean showAds;
    private String interstitialNetworks;
    private String interstitialIds;
    private String bannerNetworks;
    private String bannerIds;
    private String crossPromoPackage = "";
    private String crossPromoImage = "";

    public boolean isShowAds() {
        return showAds;
    }

    public String getInterstitialNetworks() {
        return interstitialNetworks;
    }

    public String getInterstitialIds() {
        return interstitialIds;
    }

    public String getBannerNetworks() {
        return bannerNetworks;
    }

    public String getBannerIds() {
        return bannerIds;
    }

    public String getCrossPromoPackage() {
        return crossPromoPackage;
    }

    public String getCrossPromoImage() {
        return crossPromoImage;
    }
}
