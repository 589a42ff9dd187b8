/*
 * Binds the calendar layout, exposing a MaterialCalendarView, a RecyclerView, a SegmentedGroup,
 * three radio buttons, and assorted image, text and linear layout views. inflate builds the tree
 * and hands the root to bind, which resolves all thirteen children by ID in a fixed order. bind
 * throws a NullPointerException naming the first one absent, and otherwise passes them to the
 * private constructor. None of the fields aliases the root, so the ConstraintLayout is reached
 * only through getRoot.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import fr.gardeto.student_timetable.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Holds thirteen child references plus the private root, all final and set only by the
 * constructor.
 */
public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * allFilter, homeworkFilter and testFilter are looked up on their own; bind does not check that
   * they sit inside segmentControl.
   */
  @NonNull
  public final RadioButton allFilter;

  @NonNull
  public final ImageView calendarBackgroundColor;

  @NonNull
  public final MaterialCalendarView calendarView;

  @NonNull
  public final RadioButton homeworkFilter;

  @NonNull
  public final RecyclerView hwTestRecyclerview;

  /**
   * Declared as TextView, so any TextView subclass under month_label binds, whereas titleCalendar
   * needs an AppCompatTextView.
   */
  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final ImageView nextMonth;

  @NonNull
  public final ImageView previousMonth;

  @NonNull
  public final SegmentedGroup segmentControl;

  @NonNull
  public final RadioButton testFilter;

  @NonNull
  public final AppCompatTextView titleCalendar;

  @NonNull
  public final LinearLayout topViewCalendar;

  @NonNull
  public final LinearLayout topWeekLayout;

  private FragmentCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton allFilter, @NonNull ImageView calendarBackgroundColor,
      @NonNull MaterialCalendarView calendarView, @NonNull RadioButton homeworkFilter,
      @NonNull RecyclerView hwTestRecyclerview, @NonNull TextView monthLabel,
      @NonNull ImageView nextMonth, @NonNull ImageView previousMonth,
      @NonNull SegmentedGroup segmentControl, @NonNull RadioButton testFilter,
      @NonNull AppCompatTextView titleCalendar, @NonNull LinearLayout topViewCalendar,
      @NonNull LinearLayout topWeekLayout) {
    this.rootView = rootView;
    this.allFilter = allFilter;
    this.calendarBackgroundColor = calendarBackgroundColor;
    this.calendarView = calendarView;
    this.homeworkFilter = homeworkFilter;
    this.hwTestRecyclerview = hwTestRecyclerview;
    this.monthLabel = monthLabel;
    this.nextMonth = nextMonth;
    this.previousMonth = previousMonth;
    this.segmentControl = segmentControl;
    this.testFilter = testFilter;
    this.titleCalendar = titleCalendar;
    this.topViewCalendar = topViewCalendar;
    this.topWeekLayout = topWeekLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the inflated ConstraintLayout, not the parent; the
    // optional attach follows as a separate step.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the constructor's parameters; each break leaves id set to
    // the ID that failed.
    missingId: {
      id = R.id.all_filter;
      RadioButton allFilter = ViewBindings.findChildViewById(rootView, id);
      if (allFilter == null) {
        break missingId;
      }

      id = R.id.calendar_background_color;
      ImageView calendarBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (calendarBackgroundColor == null) {
        break missingId;
      }

      id = R.id.calendarView;
      // A view under calendarView that is not a MaterialCalendarView throws ClassCastException at
      // this assignment, before the null check.
      MaterialCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.homework_filter;
      RadioButton homeworkFilter = ViewBindings.findChildViewById(rootView, id);
      if (homeworkFilter == null) {
        break missingId;
      }

      id = R.id.hw_test_recyclerview;
      RecyclerView hwTestRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (hwTestRecyclerview == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = R.id.next_month;
      ImageView nextMonth = ViewBindings.findChildViewById(rootView, id);
      if (nextMonth == null) {
        break missingId;
      }

      id = R.id.previous_month;
      ImageView previousMonth = ViewBindings.findChildViewById(rootView, id);
      if (previousMonth == null) {
        break missingId;
      }

      id = R.id.segment_control;
      // Example: if segment_control and test_filter are both missing, the first eight lookups
      // succeed, the ninth breaks with id set to R.id.segment_control, and test_filter is never
      // checked.
      SegmentedGroup segmentControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentControl == null) {
        break missingId;
      }

      id = R.id.test_filter;
      RadioButton testFilter = ViewBindings.findChildViewById(rootView, id);
      if (testFilter == null) {
        break missingId;
      }

      id = R.id.title_calendar;
      AppCompatTextView titleCalendar = ViewBindings.findChildViewById(rootView, id);
      if (titleCalendar == null) {
        break missingId;
      }

      id = R.id.top_view_calendar;
      LinearLayout topViewCalendar = ViewBindings.findChildViewById(rootView, id);
      if (topViewCalendar == null) {
        break missingId;
      }

      id = R.id.top_week_layout;
      LinearLayout topWeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (topWeekLayout == null) {
        break missingId;
      }

      // The root cast happens only after all thirteen lookups succeed, so a non-ConstraintLayout
      // root shows up as ClassCastException, not as a missing ID.
      return new FragmentCalendarBinding((ConstraintLayout) rootView, allFilter,
          calendarBackgroundColor, calendarView, homeworkFilter, hwTestRecyclerview, monthLabel,
          nextMonth, previousMonth, segmentControl, testFilter, titleCalendar, topViewCalendar,
          topWeekLayout);
    }
    // getResourceName gives the ID's package:type/entry form, for example one ending in
    // id/segment_control for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
