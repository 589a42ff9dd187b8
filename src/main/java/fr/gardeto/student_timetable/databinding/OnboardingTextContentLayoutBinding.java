/*
 * Binds the onboarding text content layout, whose root LinearLayout is the only view kept, because
 * the layout declares no children that need typed references. Both inflate paths end in bind.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.gardeto.student_timetable.R;

public final class OnboardingTextContentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private OnboardingTextContentLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingTextContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingTextContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because attachToRoot is false; attaching happens
    // below.
    View root = inflater.inflate(R.layout.onboarding_text_content_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingTextContentLayoutBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, since there are no child lookups that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    return new OnboardingTextContentLayoutBinding((LinearLayout) rootView);
  }
}
