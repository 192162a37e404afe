// Stand-in for Google Mobile Ads' MobileAds, which no registry here serves: starts no ad service.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Never calls the listener, unlike the real MobileAds, which calls it when initialisation
     * completes.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
