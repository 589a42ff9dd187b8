// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves in the API the app
// calls: the error an ad load answers with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
