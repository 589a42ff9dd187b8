/*
 * Gives typed access to the classes-list layout: a ConstraintLayout root holding one required
 * RecyclerView. Inflation passes the new tree to bind, and bind can also be called on an existing
 * tree.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

public final class FragmentClassesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listCourseRecyclerView;

  /**
   * Private; instances come only from bind after the RecyclerView has been found.
   */
  private FragmentClassesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listCourseRecyclerView) {
    this.rootView = rootView;
    this.listCourseRecyclerView = listCourseRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_classes_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassesListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // The single lookup means a failure always names list_course_recycler_view. The root cast
    // below runs only after it is found, and a root of another type throws ClassCastException.
    missingId: {
      id = R.id.list_course_recycler_view;
      RecyclerView listCourseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listCourseRecyclerView == null) {
        break missingId;
      }

      return new FragmentClassesListBinding((ConstraintLayout) rootView, listCourseRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
