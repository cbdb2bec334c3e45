// Stand-in for the Appnext ads SDK: no ad server is reached; see README.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
