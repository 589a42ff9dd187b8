/*
 * Gives typed access to the single-day classes layout: a ConstraintLayout root with one required
 * LinearLayout. Both inflate paths end in bind, which checks that child before building the
 * binding.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

public final class FragmentClassesDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dayLayout;

  private FragmentClassesDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dayLayout) {
    this.rootView = rootView;
    this.dayLayout = dayLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach, so the inflater gives the root no parent layout params.
   */
  @NonNull
  public static FragmentClassesDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassesDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the add below runs only when requested, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_classes_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassesDayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // With just one lookup, reaching the throw always means day_layout is absent; its resource
    // name goes into the message.
    missingId: {
      id = R.id.day_layout;
      LinearLayout dayLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayLayout == null) {
        break missingId;
      }

      return new FragmentClassesDayBinding((ConstraintLayout) rootView, dayLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
