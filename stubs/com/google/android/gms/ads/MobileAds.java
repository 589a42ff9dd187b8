// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves in the API the app
// calls: the SDK entry point. There is no ad service here; it only keeps the request configuration.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context) {
        // Nothing to start: no ad service is available here.
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
