// Stand-in for Google UMP consent (com.google.android.ump), which no registry serves: the entry point. No
// consent form is ever required or served here, so loadAndShowConsentFormIfRequired and
// showPrivacyOptionsForm show nothing and call back (posted to the main looper) with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
