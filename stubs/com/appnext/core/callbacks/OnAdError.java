// Stand-in for the Appnext ads SDK: no ad server is reached; see README.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
