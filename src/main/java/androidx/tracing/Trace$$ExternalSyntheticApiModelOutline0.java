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
public final class Trace$$ExternalSyntheticApiModelOutline0 {

    /**
     * Each call returns a new builder, so no two requests share one.
     */
    public static DeletionRequest.Builder m() {
        return new DeletionRequest.Builder();
    }

    public static WebSourceParams.Builder m(Uri registrationUri) {
        return new WebSourceParams.Builder(registrationUri);
    }

    public static GetTopicsRequest.Builder m_2() {
        return new GetTopicsRequest.Builder();
    }

    public static TracingConfig.Builder m_3() {
        return new TracingConfig.Builder();
    }

    /**
     * Has no effect whatever the API level.
     */
    public static void m_4() {
        // no op
    }

    public static void m(
            RecyclerView recyclerView,
            Context context,
            int[] attrs,
            AttributeSet attrsSet,
            TypedArray attrsArray,
            int defStyleAttr,
            int recordDefStyleAttrId) {
        // View.saveAttributeDataForStyleable exists only from API 29, so callers must check the
        // SDK level first; arguments pass through unchanged.
        recyclerView.saveAttributeDataForStyleable(
                context, attrs, attrsSet, attrsArray, defStyleAttr, recordDefStyleAttrId);
    }

    public static void m(
            ViewPager2 viewPager,
            Context context,
            int[] attrs,
            AttributeSet attrsSet,
            TypedArray attrsArray,
            int defStyleAttr,
            int recordDefStyleAttrId) {
        // Same API 29 requirement as the RecyclerView overload above.
        viewPager.saveAttributeDataForStyleable(
                context, attrs, attrsSet, attrsArray, defStyleAttr, recordDefStyleAttrId);
    }
}
