// Stand-in for the Appnext ads SDK: no ad server is reached; see README.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
    }
}
