package com.android.billingclient.api;

import android.app.job.JobInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.net.Uri;

import dalvik.system.DelegateLastClassLoader;

/** Outlined calls to platform APIs that are only available on newer API levels. */
public final class zzm$$ExternalSyntheticApiModelOutline0 {

    public static void m() {
        // no op
    }

    public static void m(
        BitmapFactory.Options options, ColorSpace colorSpace) {
        // Sets the color space requested for decoding; the other two setters write fields the
        // decoder itself reports after a decode.
        options.inPreferredColorSpace = colorSpace;
    }

    public static void m(
            BitmapFactory.Options options, Bitmap.Config outConfig) {
        options.outConfig = outConfig;
    }

    public static void m$1() {
        // no op
    }

    public static void m$1(
            BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static void m$2() {
        // no op
    }

    /**
     * oneForFlags is passed through as the flags value without checks.
     */
    public static JobInfo.TriggerContentUri m(Uri uri, int oneForFlags) {
        return new JobInfo.TriggerContentUri(uri, oneForFlags);
    }

    public static AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Classes in dexPath are looked up before those of parent, reversing the usual parent-first
     * order.
     */
    public static DelegateLastClassLoader m(
        String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
}
