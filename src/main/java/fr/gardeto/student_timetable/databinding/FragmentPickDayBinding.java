/*
 * Binds the fragment_pick_day layout to a holder of its views. inflate builds the layout
 * unattached, adds it to the parent when asked, then hands it to bind. bind looks up
 * background_color, recycler_view and toolbar in that order and either builds the holder or
 * throws, naming the first one it could not find.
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

/**
 * Holds the views of fragment_pick_day, the list screen shared by the pickers. Every field is
 * non-null because the constructor is reached only after bind has found all three views.
 */
public final class FragmentPickDayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backgroundColor;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPickDayBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backgroundColor, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backgroundColor = backgroundColor;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout's own root as the return value, so bind
    // searches the right tree; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_pick_day, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickDayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Each missing view breaks out of this labelled block to the throw; a full set returns from
    // inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.background_color;
      ImageView backgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColor == null) {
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

      // The root is cast to CoordinatorLayout, so a layout with another root type throws
      // ClassCastException here.
      return new FragmentPickDayBinding((CoordinatorLayout) rootView, backgroundColor, recyclerView,
          toolbar);
    }
    // Turns the numeric id into its full resource name, in the package:id/toolbar form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
