/*
 * Gives typed access to the widgets of the second intro layout: a pager, four image buttons, an
 * indicator container and a bottom view. inflate builds the tree and passes its root to bind. bind
 * resolves each child by ID in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. The root ConstraintLayout is reachable both through getRoot and through
 * background.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.appintro.internal.AppIntroViewPager;

import fr.gardeto.student_timetable.R;

/**
 * Holds only final references set once by the private constructor, so a binding never switches to
 * other views.
 */
public final class AppintroIntroLayout2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final View bottom;

  @NonNull
  public final ImageButton done;

  @NonNull
  public final FrameLayout indicatorContainer;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton skip;

  @NonNull
  public final AppIntroViewPager viewPager;

  private AppintroIntroLayout2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull ConstraintLayout background, @NonNull View bottom, @NonNull ImageButton done,
      @NonNull FrameLayout indicatorContainer, @NonNull ImageButton next,
      @NonNull ImageButton skip, @NonNull AppIntroViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.background = background;
    this.bottom = bottom;
    this.done = done;
    this.indicatorContainer = indicatorContainer;
    this.next = next;
    this.skip = skip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppintroIntroLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppintroIntroLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appintro_intro_layout2, parent, false);
    // Adding the view here, after inflating with attachToRoot false, keeps root as the inflated
    // view for bind; a null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppintroIntroLayout2Binding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the constructor call and lands on the error path with
    // id still holding the ID that failed.
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Taken from the root itself, so no background lookup can fail; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.done;
      ImageButton done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.indicator_container;
      FrameLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.skip;
      ImageButton skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // view_pager is checked last, so a layout missing both back and view_pager reports only
      // back.
      id = R.id.view_pager;
      AppIntroViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new AppintroIntroLayout2Binding((ConstraintLayout) rootView, back, background, bottom,
          done, indicatorContainer, next, skip, viewPager);
    }
    // The numeric ID becomes its package:type/entry name, so a missing skip button gives a message
    // ending in id/skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
