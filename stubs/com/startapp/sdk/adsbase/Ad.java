// Stand-in for the StartApp ads SDK: no ad server is reached; see README.
package com.startapp.sdk.adsbase;

public class Ad {
}
