// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves in the API the app
// calls: an ad request. The app sets no targeting, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
