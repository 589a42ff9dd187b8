/*
 * Gives typed access to the cancelled-timeslot layout: a CoordinatorLayout root holding an
 * ImageView, a RecyclerView and a Toolbar. Callers either inflate the layout, which hands the new
 * tree to bind, or call bind on a tree they already have. Both paths reach the private constructor
 * only after every child is found.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

public final class FragmentCancelledTimeslotBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView listCancelBackgroundColor;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentCancelledTimeslotBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView listCancelBackgroundColor, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listCancelBackgroundColor = listCancelBackgroundColor;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root typed as CoordinatorLayout, narrowing the ViewBinding return type so callers
   * need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelledTimeslotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelledTimeslotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from parent's layout
    // params without adding it. The add happens below only when asked, so parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cancelled_timeslot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelledTimeslotBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Lookups run in field order and the first miss ends the block; e.g. with the ImageView
    // present but recycler_view absent, toolbar is never searched and the error names
    // recycler_view.
    missingId: {
      id = R.id.list_cancel_background_color;
      ImageView listCancelBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (listCancelBackgroundColor == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentCancelledTimeslotBinding((CoordinatorLayout) rootView,
          listCancelBackgroundColor, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
