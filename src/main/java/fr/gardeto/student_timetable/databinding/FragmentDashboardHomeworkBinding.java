/*
 * Wraps an inflated fragment_dashboard_homework layout in an object whose final fields point at
 * its views: a LinearLayout, a RecyclerView and a title text for homework, and the same three for
 * tests. Both inflate overloads end in bind, and bind can also be called directly on an existing
 * view. bind either returns an instance with every view found or throws, so a caller never gets a
 * partly filled binding.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

public final class FragmentDashboardHomeworkBinding implements ViewBinding {
  /**
   * Root of the inflated layout. Unlike the child views it is private and is reached through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout homeworkLL;

  @NonNull
  public final RecyclerView homeworkRecyclerView;

  @NonNull
  public final AppCompatTextView homeworkTitleDashboard;

  @NonNull
  public final LinearLayout testLL;

  @NonNull
  public final RecyclerView testRecyclerView;

  @NonNull
  public final AppCompatTextView testTitleDashboard;

  private FragmentDashboardHomeworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout homeworkLL, @NonNull RecyclerView homeworkRecyclerView,
      @NonNull AppCompatTextView homeworkTitleDashboard, @NonNull LinearLayout testLL,
      @NonNull RecyclerView testRecyclerView, @NonNull AppCompatTextView testTitleDashboard) {
    this.rootView = rootView;
    this.homeworkLL = homeworkLL;
    this.homeworkRecyclerView = homeworkRecyclerView;
    this.homeworkTitleDashboard = homeworkTitleDashboard;
    this.testLL = testLL;
    this.testRecyclerView = testRecyclerView;
    this.testTitleDashboard = testTitleDashboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own XML layout parameters are not applied until the view is later
    // added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so LayoutInflater returns the layout's own root rather than
    // parent. When attachToParent is true the root is added by hand below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_dashboard_homework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardHomeworkBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup and breaks out of this labelled block on the first
    // null, so id names the first missing view. The block can only end early through a break,
    // because its last statement is a return.
    missingId: {
      id = R.id.homeworkLL;
      LinearLayout homeworkLL = ViewBindings.findChildViewById(rootView, id);
      if (homeworkLL == null) {
        break missingId;
      }

      id = R.id.homework_recycler_view;
      RecyclerView homeworkRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (homeworkRecyclerView == null) {
        break missingId;
      }

      id = R.id.homework_title_dashboard;
      AppCompatTextView homeworkTitleDashboard = ViewBindings.findChildViewById(rootView, id);
      if (homeworkTitleDashboard == null) {
        break missingId;
      }

      id = R.id.testLL;
      LinearLayout testLL = ViewBindings.findChildViewById(rootView, id);
      if (testLL == null) {
        break missingId;
      }

      id = R.id.test_recycler_view;
      RecyclerView testRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (testRecyclerView == null) {
        break missingId;
      }

      id = R.id.test_title_dashboard;
      AppCompatTextView testTitleDashboard = ViewBindings.findChildViewById(rootView, id);
      if (testTitleDashboard == null) {
        break missingId;
      }

      return new FragmentDashboardHomeworkBinding((ConstraintLayout) rootView, homeworkLL,
          homeworkRecyclerView, homeworkTitleDashboard, testLL, testRecyclerView,
          testTitleDashboard);
    }
    // Example: if homework_recycler_view is absent, id still holds R.id.homework_recycler_view,
    // and the message ends with its full resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
