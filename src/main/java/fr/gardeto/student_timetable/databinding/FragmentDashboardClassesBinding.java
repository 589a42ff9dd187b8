/*
 * Gives typed access to the dashboard classes layout: a ConstraintLayout root with eight required
 * children, among them a RecyclerView, a CardView, an EventEditText, an ImageButton, an
 * AppCompatTextView, and a SegmentedGroup with two RadioButtons. Both inflate paths end in bind,
 * which finds each child by id in a fixed order. It builds the binding only once all are present,
 * so the public fields are never null.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;
import fr.gardeto.student_timetable.ui.tabs.dashboard.EventEditText;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class FragmentDashboardClassesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView courseRecyclerView;

  @NonNull
  public final ImageButton deleteNote;

  @NonNull
  public final CardView noteCard;

  @NonNull
  public final EventEditText noteET;

  @NonNull
  public final AppCompatTextView noteTitleDashboard;

  @NonNull
  public final SegmentedGroup segmentControlTodayTomorrow;

  @NonNull
  public final RadioButton todayFilter;

  @NonNull
  public final RadioButton tomorrowFilter;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentDashboardClassesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView courseRecyclerView, @NonNull ImageButton deleteNote,
      @NonNull CardView noteCard, @NonNull EventEditText noteET,
      @NonNull AppCompatTextView noteTitleDashboard,
      @NonNull SegmentedGroup segmentControlTodayTomorrow, @NonNull RadioButton todayFilter,
      @NonNull RadioButton tomorrowFilter) {
    this.rootView = rootView;
    this.courseRecyclerView = courseRecyclerView;
    this.deleteNote = deleteNote;
    this.noteCard = noteCard;
    this.noteET = noteET;
    this.noteTitleDashboard = noteTitleDashboard;
    this.segmentControlTodayTomorrow = segmentControlTodayTomorrow;
    this.todayFilter = todayFilter;
    this.tomorrowFilter = tomorrowFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root gets no parent layout params and stays
   * detached.
   */
  @NonNull
  public static FragmentDashboardClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: parent only shapes the root's layout params, and the manual
    // add below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dashboard_classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardClassesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Any miss breaks out with id still set to that view; e.g. if course_recycler_view, deleteNote
    // and note_card resolve but note_ET is absent, the last four ids are skipped and the message
    // names note_ET.
    missingId: {
      id = R.id.course_recycler_view;
      RecyclerView courseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (courseRecyclerView == null) {
        break missingId;
      }

      id = R.id.deleteNote;
      ImageButton deleteNote = ViewBindings.findChildViewById(rootView, id);
      if (deleteNote == null) {
        break missingId;
      }

      id = R.id.note_card;
      CardView noteCard = ViewBindings.findChildViewById(rootView, id);
      if (noteCard == null) {
        break missingId;
      }

      id = R.id.note_ET;
      // findChildViewById is generic, so the cast to the app's own EventEditText is applied here;
      // a view of any other class under note_ET fails with ClassCastException, not the
      // missing-view error.
      EventEditText noteET = ViewBindings.findChildViewById(rootView, id);
      if (noteET == null) {
        break missingId;
      }

      id = R.id.note_title_dashboard;
      AppCompatTextView noteTitleDashboard = ViewBindings.findChildViewById(rootView, id);
      if (noteTitleDashboard == null) {
        break missingId;
      }

      id = R.id.segmentControlTodayTomorrow;
      SegmentedGroup segmentControlTodayTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (segmentControlTodayTomorrow == null) {
        break missingId;
      }

      id = R.id.today_filter;
      RadioButton todayFilter = ViewBindings.findChildViewById(rootView, id);
      if (todayFilter == null) {
        break missingId;
      }

      id = R.id.tomorrow_filter;
      RadioButton tomorrowFilter = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowFilter == null) {
        break missingId;
      }

      // The root cast runs only after all eight children are found; a root of another class fails
      // here with ClassCastException.
      return new FragmentDashboardClassesBinding((ConstraintLayout) rootView, courseRecyclerView,
          deleteNote, noteCard, noteET, noteTitleDashboard, segmentControlTodayTomorrow, todayFilter,
          tomorrowFilter);
    }
    // The message carries the full package:type/entry name from getResourceName, so logs show
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
