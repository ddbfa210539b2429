/*
 * Stand-in for the ad SDK's MobileAds, which no registry here serves: there is no ad service,
 * so initialisation completes at once with nothing to report.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back before initialize returns; the SDK reports later, once adapters start.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
