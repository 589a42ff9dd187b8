// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves in the API the app
// calls: the callbacks of a full-screen ad; the app overrides the ones it needs.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
