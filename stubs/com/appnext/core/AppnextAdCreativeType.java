// Stand-in for the Appnext ads SDK: no ad server is reached; see README.
package com.appnext.core;

public enum AppnextAdCreativeType {
    /** The only kind the stand-in serves: a page in a WebView. */
    STATIC_ONLY
}
