/*
 * Holds one app-wide ad unit id that any code can read or reassign.
 */
package com.cyrivik.callsirenhead;

public class AdConfig {
    public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";
}
