/*
 * Gives typed, final references to the views of the fragment_list_classes layout. The inflate
 * overloads build the tree from that resource, attach it to a parent only when asked, and pass the
 * root to bind. bind looks up four children by id in order and reuses the root as the
 * backgroundPickDay reference. The first lookup that finds nothing ends binding with a
 * NullPointerException naming its resource id.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

public final class FragmentListClassesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final ConstraintLayout backgroundPickDay;

  @NonNull
  public final ImageView listClassBackgroundColor;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleListClasses;

  private FragmentListClassesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appBar, @NonNull ConstraintLayout backgroundPickDay,
      @NonNull ImageView listClassBackgroundColor, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleListClasses) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backgroundPickDay = backgroundPickDay;
    this.listClassBackgroundColor = listClassBackgroundColor;
    this.recyclerView = recyclerView;
    this.titleListClasses = titleListClasses;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListClassesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_classes, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListClassesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // backgroundPickDay is the root itself, cast instead of searched for, so a
      // non-ConstraintLayout root throws ClassCastException here once appBar has been found.
      ConstraintLayout backgroundPickDay = (ConstraintLayout) rootView;

      id = R.id.list_class_background_color;
      ImageView listClassBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (listClassBackgroundColor == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_list_classes;
      TextView titleListClasses = ViewBindings.findChildViewById(rootView, id);
      if (titleListClasses == null) {
        break missingId;
      }

      // Both ConstraintLayout arguments are the same root object, so rootView and
      // backgroundPickDay always refer to one view.
      return new FragmentListClassesBinding((ConstraintLayout) rootView, appBar, backgroundPickDay,
          listClassBackgroundColor, recyclerView, titleListClasses);
    }
    // id holds the lookup that broke out. For example, if titleListClasses is absent, every
    // earlier lookup succeeded and the message names title_list_classes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
