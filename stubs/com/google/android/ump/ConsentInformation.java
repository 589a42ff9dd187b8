// Stand-in for Google UMP consent (com.google.android.ump), which no registry serves. There is no consent
// service here, so an update always ends with "consent not required": the success listener is called
// (posted to the main looper) and that status is kept in the app's preferences, so ads may be requested
// from then on, in this session and later ones.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private static final String KEY_NOT_REQUIRED = "consent_not_required";

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            prefs.edit().putBoolean(KEY_NOT_REQUIRED, true).apply();
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    /** True once an update has succeeded: consent is not required here. */
    public boolean canRequestAds() {
        return prefs.getBoolean(KEY_NOT_REQUIRED, false);
    }
}
