/*
 * Static helpers that each wrap one platform or AndroidX call. Four return a new builder for an
 * ad-services deletion request, a web source registration, a topics request or a WebView tracing
 * config, and two forward styleable attribute data to a RecyclerView or a ViewPager2. No state is
 * kept, so the methods can be called in any order.
 */
package androidx.tracing;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.topics.GetTopicsRequest;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/** Outlined calls to platform APIs that are only available on newer API levels. */
public final class NewerApiCalls {

    public static DeletionRequest.Builder newDeletionRequestBuilder() {
        return new DeletionRequest.Builder();
    }

    /**
     * registrationUri goes to the builder constructor unchanged, so any check on it is left to
     * WebSourceParams.Builder.
     */
    public static WebSourceParams.Builder newWebSourceParamsBuilder(Uri registrationUri) {
        return new WebSourceParams.Builder(registrationUri);
    }

    public static GetTopicsRequest.Builder newGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * Each call returns a separate builder, so settings made on one result never reach another.
     */
    public static TracingConfig.Builder newTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * The body is empty, so a call has no effect.
     */
    public static void noOp() {
        // no op
    }

    /**
     * Passes all six arguments, in the same order, to the view's own
     * saveAttributeDataForStyleable. The overload below does the same for ViewPager2, and the
     * compiler picks between them by the static type of the first argument.
     */
    public static void saveAttributeDataForStyleable(
            RecyclerView recyclerView,
            Context context,
            int[] styleable,
            AttributeSet attrs,
            TypedArray attrsArray,
            int defStyleAttr,
            int defStyleRes) {
        recyclerView.saveAttributeDataForStyleable(
                context, styleable, attrs, attrsArray, defStyleAttr, defStyleRes);
    }

    public static void saveAttributeDataForStyleable(
            ViewPager2 viewPager,
            Context context,
            int[] styleable,
            AttributeSet attrs,
            TypedArray attrsArray,
            int defStyleAttr,
            int defStyleRes) {
        viewPager.saveAttributeDataForStyleable(
                context, styleable, attrs, attrsArray, defStyleAttr, defStyleRes);
    }
}
