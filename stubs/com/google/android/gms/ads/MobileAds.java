// Plain stand-in for AdMob's MobileAds (play-services-ads pulls AndroidX, which clashes with support 28):
// initialisation does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
