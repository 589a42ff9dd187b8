/*
 * Static helpers that each do one platform step: setting color space and config fields on a
 * BitmapFactory.Options, or building a JobInfo trigger URI, an audio focus builder or a
 * delegate-last class loader. Three methods have empty bodies, and no state is held between calls.
 */
package com.android.billingclient.api;

import android.app.job.JobInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.net.Uri;

import dalvik.system.DelegateLastClassLoader;

/** Outlined calls to platform APIs that are only available on newer API levels. */
public final class NewerApiCalls {

    public static void noOp() {
        // no op
    }

    public static void setPreferredColorSpace(
        BitmapFactory.Options options, ColorSpace colorSpace) {
        // Changes the caller's Options in place and returns nothing, so the caller must keep using
        // that same instance.
        options.inPreferredColorSpace = colorSpace;
    }

    public static void setOutConfig(
            BitmapFactory.Options options, Bitmap.Config outConfig) {
        // BitmapFactory fills the out fields during a decode, so a later decode with these options
        // can overwrite this value.
        options.outConfig = outConfig;
    }

    public static void noOp2() {
        // no op
    }

    public static void setOutColorSpace(
            BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static void noOp3() {
        // no op
    }

    /**
     * flags is passed through without checks.
     */
    public static JobInfo.TriggerContentUri newTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static DelegateLastClassLoader newDelegateLastClassLoader(
        String dexPath, ClassLoader parent) {
        // Both arguments go straight to the constructor, and the resulting loader searches its own
        // dexPath before the parent for most classes.
        return new DelegateLastClassLoader(dexPath, parent);
    }
}
