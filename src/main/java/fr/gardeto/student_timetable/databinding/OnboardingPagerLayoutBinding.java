/*
 * Binds the onboarding pager layout, whose root FrameLayout has no children that need typed
 * references, so the binding holds only that root. Both inflate paths end in bind, which checks
 * for null and casts.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.gardeto.student_timetable.R;

public final class OnboardingPagerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private OnboardingPagerLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root; it is attached by hand below.
    View root = inflater.inflate(R.layout.onboarding_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPagerLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit null check is bind's only validation besides the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new OnboardingPagerLayoutBinding((FrameLayout) rootView);
  }
}
