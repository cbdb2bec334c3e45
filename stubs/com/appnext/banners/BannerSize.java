// Stand-in for the Appnext ads SDK: no ad server is reached; see README.
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
