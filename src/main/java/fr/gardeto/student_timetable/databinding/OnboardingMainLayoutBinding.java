/*
 * Binds the onboarding screen's main layout, holding its root together with four required
 * container views. The two inflate methods inflate the layout and pass the result to bind. bind
 * looks up the four containers in order, throws with the missing view's resource name if any is
 * absent, and otherwise builds an immutable binding.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/**
 * All fields are final and assigned once in the private constructor, so a binding never changes
 * which views it refers to.
 */
public final class OnboardingMainLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout onboardingBackgroundContainer;

  @NonNull
  public final FrameLayout onboardingContentIconContainer;

  @NonNull
  public final FrameLayout onboardingContentTextContainer;

  @NonNull
  public final LinearLayout onboardingPagerIconsContainer;

  /**
   * Not found by lookup: bind takes it from the root view itself, so it is always the same object
   * that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout onboardingRootView;

  /**
   * Reached only from bind, which passes rootView twice, once as rootView and once as
   * onboardingRootView.
   */
  private OnboardingMainLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout onboardingBackgroundContainer,
      @NonNull FrameLayout onboardingContentIconContainer,
      @NonNull FrameLayout onboardingContentTextContainer,
      @NonNull LinearLayout onboardingPagerIconsContainer,
      @NonNull RelativeLayout onboardingRootView) {
    this.rootView = rootView;
    this.onboardingBackgroundContainer = onboardingBackgroundContainer;
    this.onboardingContentIconContainer = onboardingContentIconContainer;
    this.onboardingContentTextContainer = onboardingContentTextContainer;
    this.onboardingPagerIconsContainer = onboardingPagerIconsContainer;
    this.onboardingRootView = onboardingRootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the inflated root, not the parent, comes back; the parent, if any,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.onboarding_main_layout, parent, false);
    // With true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout; both casts below throw ClassCastException otherwise, and
   * only after all four lookups have succeeded.
   */
  @NonNull
  public static OnboardingMainLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Four lookups share one throw after the block; the first null ends the checks early.
    missingId: {
      id = R.id.onboardingBackgroundContainer;
      FrameLayout onboardingBackgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingBackgroundContainer == null) {
        break missingId;
      }

      id = R.id.onboardingContentIconContainer;
      FrameLayout onboardingContentIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContentIconContainer == null) {
        break missingId;
      }

      id = R.id.onboardingContentTextContainer;
      FrameLayout onboardingContentTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContentTextContainer == null) {
        break missingId;
      }

      id = R.id.onboardingPagerIconsContainer;
      LinearLayout onboardingPagerIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPagerIconsContainer == null) {
        break missingId;
      }

      // No null check is needed here, since rootView is the argument itself rather than a child
      // lookup.
      RelativeLayout onboardingRootView = (RelativeLayout) rootView;

      return new OnboardingMainLayoutBinding((RelativeLayout) rootView,
          onboardingBackgroundContainer, onboardingContentIconContainer,
          onboardingContentTextContainer, onboardingPagerIconsContainer, onboardingRootView);
    }
    // id still holds the identifier of the first container that was not found, e.g.
    // R.id.onboardingPagerIconsContainer if only that one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
