/*
 * Gives typed, final references to the views of the fragment_edit_timeslot layout, so callers do
 * not repeat id lookups. Either inflate overload builds the view tree from that layout resource,
 * attaches it to a parent only when asked, and passes the root to bind. bind can also be called
 * directly on a tree inflated elsewhere. It looks up each child by id in a fixed sequence and
 * hands every result to the private constructor, so an instance exists only when all lookups
 * succeeded. On the first lookup that finds nothing it throws a NullPointerException naming that
 * view's resource id.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import fr.gardeto.student_timetable.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * The constructor is private, so instances come only from bind, and every field is final, so the
 * references never change after binding.
 */
public final class FragmentEditTimeslotBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as the public constraintLayout
   * field, because bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton aFilter;

  @NonNull
  public final RadioButton allWeekFilter;

  @NonNull
  public final AVLoadingIndicatorView avi;

  @NonNull
  public final RadioButton bFilter;

  @NonNull
  public final CalendarView calendarView;

  /**
   * Not a child view: bind fills it with the root itself, so changes made through this field and
   * through getRoot() act on one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RadioButton dateFilter;

  @NonNull
  public final LinearLayout dateLL;

  @NonNull
  public final TextInputEditText dayEditText;

  @NonNull
  public final TextInputLayout dayTextLayout;

  @NonNull
  public final SwitchCompat displayHolidaySwitch;

  @NonNull
  public final TextView displayHolidayText;

  @NonNull
  public final ImageView editCourseBackgroundColor;

  @NonNull
  public final TextInputEditText endPeriodEditText;

  @NonNull
  public final TextInputLayout endPeriodTextLayout;

  @NonNull
  public final TextInputEditText hourEditText;

  @NonNull
  public final TextInputLayout hourTextLayout;

  @NonNull
  public final TextInputEditText lenghtEditText;

  @NonNull
  public final TextInputLayout lenghtTextLayout;

  @NonNull
  public final AppCompatTextView periodHeaderTextView;

  @NonNull
  public final TextInputEditText reminderEditText;

  @NonNull
  public final TextInputLayout reminderTextLayout;

  @NonNull
  public final TextInputEditText roomEditText;

  @NonNull
  public final LinearLayout roomLL;

  @NonNull
  public final TextInputLayout roomTextLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollviewEditFragment;

  @NonNull
  public final SegmentedGroup segmentControlWeek;

  @NonNull
  public final SegmentedGroup segmentControlWeekDate;

  @NonNull
  public final LinearLayout spinKitEditTimeslot;

  @NonNull
  public final TextInputEditText startPeriodEditText;

  @NonNull
  public final TextInputLayout startPeriodTextLayout;

  @NonNull
  public final TextInputEditText teacherEditText;

  @NonNull
  public final LinearLayout teacherLL;

  @NonNull
  public final TextInputLayout teacherTextLayout;

  @NonNull
  public final TextView titleEditTimeslotText;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextInputEditText typeEditText;

  @NonNull
  public final LinearLayout typeLL;

  @NonNull
  public final TextInputLayout typeTextLayout;

  @NonNull
  public final RadioButton weekFilter;

  @NonNull
  public final TextView weekHeaderText;

  @NonNull
  public final LinearLayout weekLL;

  /**
   * Copies each argument into its field without any checks. The non-null guarantee comes from
   * bind, which calls this only after every lookup has returned a view.
   */
  private FragmentEditTimeslotBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton aFilter, @NonNull RadioButton allWeekFilter,
      @NonNull AVLoadingIndicatorView avi, @NonNull RadioButton bFilter,
      @NonNull CalendarView calendarView, @NonNull ConstraintLayout constraintLayout,
      @NonNull RadioButton dateFilter, @NonNull LinearLayout dateLL,
      @NonNull TextInputEditText dayEditText, @NonNull TextInputLayout dayTextLayout,
      @NonNull SwitchCompat displayHolidaySwitch, @NonNull TextView displayHolidayText,
      @NonNull ImageView editCourseBackgroundColor, @NonNull TextInputEditText endPeriodEditText,
      @NonNull TextInputLayout endPeriodTextLayout, @NonNull TextInputEditText hourEditText,
      @NonNull TextInputLayout hourTextLayout, @NonNull TextInputEditText lenghtEditText,
      @NonNull TextInputLayout lenghtTextLayout, @NonNull AppCompatTextView periodHeaderTextView,
      @NonNull TextInputEditText reminderEditText, @NonNull TextInputLayout reminderTextLayout,
      @NonNull TextInputEditText roomEditText, @NonNull LinearLayout roomLL,
      @NonNull TextInputLayout roomTextLayout, @NonNull Button saveButton,
      @NonNull ScrollView scrollviewEditFragment, @NonNull SegmentedGroup segmentControlWeek,
      @NonNull SegmentedGroup segmentControlWeekDate, @NonNull LinearLayout spinKitEditTimeslot,
      @NonNull TextInputEditText startPeriodEditText,
      @NonNull TextInputLayout startPeriodTextLayout, @NonNull TextInputEditText teacherEditText,
      @NonNull LinearLayout teacherLL, @NonNull TextInputLayout teacherTextLayout,
      @NonNull TextView titleEditTimeslotText, @NonNull LinearLayout topBar,
      @NonNull TextInputEditText typeEditText, @NonNull LinearLayout typeLL,
      @NonNull TextInputLayout typeTextLayout, @NonNull RadioButton weekFilter,
      @NonNull TextView weekHeaderText, @NonNull LinearLayout weekLL) {
    this.rootView = rootView;
    this.aFilter = aFilter;
    this.allWeekFilter = allWeekFilter;
    this.avi = avi;
    this.bFilter = bFilter;
    this.calendarView = calendarView;
    this.constraintLayout = constraintLayout;
    this.dateFilter = dateFilter;
    this.dateLL = dateLL;
    this.dayEditText = dayEditText;
    this.dayTextLayout = dayTextLayout;
    this.displayHolidaySwitch = displayHolidaySwitch;
    this.displayHolidayText = displayHolidayText;
    this.editCourseBackgroundColor = editCourseBackgroundColor;
    this.endPeriodEditText = endPeriodEditText;
    this.endPeriodTextLayout = endPeriodTextLayout;
    this.hourEditText = hourEditText;
    this.hourTextLayout = hourTextLayout;
    this.lenghtEditText = lenghtEditText;
    this.lenghtTextLayout = lenghtTextLayout;
    this.periodHeaderTextView = periodHeaderTextView;
    this.reminderEditText = reminderEditText;
    this.reminderTextLayout = reminderTextLayout;
    this.roomEditText = roomEditText;
    this.roomLL = roomLL;
    this.roomTextLayout = roomTextLayout;
    this.saveButton = saveButton;
    this.scrollviewEditFragment = scrollviewEditFragment;
    this.segmentControlWeek = segmentControlWeek;
    this.segmentControlWeekDate = segmentControlWeekDate;
    this.spinKitEditTimeslot = spinKitEditTimeslot;
    this.startPeriodEditText = startPeriodEditText;
    this.startPeriodTextLayout = startPeriodTextLayout;
    this.teacherEditText = teacherEditText;
    this.teacherLL = teacherLL;
    this.teacherTextLayout = teacherTextLayout;
    this.titleEditTimeslotText = titleEditTimeslotText;
    this.topBar = topBar;
    this.typeEditText = typeEditText;
    this.typeLL = typeLL;
    this.typeTextLayout = typeTextLayout;
    this.weekFilter = weekFilter;
    this.weekHeaderText = weekHeaderText;
    this.weekLL = weekLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view the binding was built from, typed as ConstraintLayout, which narrows the
    // View return type declared by the ViewBinding interface.
    return rootView;
  }

  @NonNull
  public static FragmentEditTimeslotBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached; the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTimeslotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // attachToRoot is always false here, and any attaching happens on the next step instead.
    View root = inflater.inflate(R.layout.fragment_edit_timeslot, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. When it is false, parent may be null and is used only for layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws for a missing view, the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout. A root of another type fails with
   * ClassCastException at the root cast, which is reached only after the first five lookups
   * succeed.
   */
  @NonNull
  public static FragmentEditTimeslotBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error
    // handling below with a single break. The only normal exit from the block is the return.
    missingId: {
      // id is set before each lookup, so on a break it still holds the id just searched for, and
      // the error message names the right view.
      id = R.id.a_filter;
      // findChildViewById returns null when nothing carries the id. Its generic result is cast to
      // the declared type on assignment, so a view of a different class fails with
      // ClassCastException instead of reaching the null check.
      RadioButton aFilter = ViewBindings.findChildViewById(rootView, id);
      if (aFilter == null) {
        break missingId;
      }

      id = R.id.all_week_filter;
      RadioButton allWeekFilter = ViewBindings.findChildViewById(rootView, id);
      if (allWeekFilter == null) {
        break missingId;
      }

      id = R.id.avi;
      AVLoadingIndicatorView avi = ViewBindings.findChildViewById(rootView, id);
      if (avi == null) {
        break missingId;
      }

      id = R.id.b_filter;
      RadioButton bFilter = ViewBindings.findChildViewById(rootView, id);
      if (bFilter == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The root is not searched for by id; it is cast directly. That makes this the point where a
      // non-ConstraintLayout root throws ClassCastException, and id is not updated because nothing
      // can be missing here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.date_filter;
      RadioButton dateFilter = ViewBindings.findChildViewById(rootView, id);
      if (dateFilter == null) {
        break missingId;
      }

      id = R.id.dateLL;
      LinearLayout dateLL = ViewBindings.findChildViewById(rootView, id);
      if (dateLL == null) {
        break missingId;
      }

      // Lookups run in this fixed sequence and stop at the first failure, so when several views
      // are absent only the earliest is reported. For example, if both dayEditText and weekLL are
      // missing, the message names dayEditText and weekLL is never searched.
      id = R.id.dayEditText;
      TextInputEditText dayEditText = ViewBindings.findChildViewById(rootView, id);
      if (dayEditText == null) {
        break missingId;
      }

      id = R.id.dayTextLayout;
      TextInputLayout dayTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayTextLayout == null) {
        break missingId;
      }

      id = R.id.displayHolidaySwitch;
      SwitchCompat displayHolidaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (displayHolidaySwitch == null) {
        break missingId;
      }

      id = R.id.displayHolidayText;
      TextView displayHolidayText = ViewBindings.findChildViewById(rootView, id);
      if (displayHolidayText == null) {
        break missingId;
      }

      id = R.id.edit_course_background_color;
      ImageView editCourseBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (editCourseBackgroundColor == null) {
        break missingId;
      }

      id = R.id.endPeriodEditText;
      TextInputEditText endPeriodEditText = ViewBindings.findChildViewById(rootView, id);
      if (endPeriodEditText == null) {
        break missingId;
      }

      id = R.id.endPeriodTextLayout;
      TextInputLayout endPeriodTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (endPeriodTextLayout == null) {
        break missingId;
      }

      id = R.id.hourEditText;
      TextInputEditText hourEditText = ViewBindings.findChildViewById(rootView, id);
      if (hourEditText == null) {
        break missingId;
      }

      id = R.id.hourTextLayout;
      TextInputLayout hourTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (hourTextLayout == null) {
        break missingId;
      }

      id = R.id.lenghtEditText;
      TextInputEditText lenghtEditText = ViewBindings.findChildViewById(rootView, id);
      if (lenghtEditText == null) {
        break missingId;
      }

      id = R.id.lenghtTextLayout;
      TextInputLayout lenghtTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (lenghtTextLayout == null) {
        break missingId;
      }

      id = R.id.periodHeaderTextView;
      AppCompatTextView periodHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (periodHeaderTextView == null) {
        break missingId;
      }

      id = R.id.reminderEditText;
      TextInputEditText reminderEditText = ViewBindings.findChildViewById(rootView, id);
      if (reminderEditText == null) {
        break missingId;
      }

      id = R.id.reminderTextLayout;
      TextInputLayout reminderTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderTextLayout == null) {
        break missingId;
      }

      id = R.id.roomEditText;
      TextInputEditText roomEditText = ViewBindings.findChildViewById(rootView, id);
      if (roomEditText == null) {
        break missingId;
      }

      id = R.id.roomLL;
      LinearLayout roomLL = ViewBindings.findChildViewById(rootView, id);
      if (roomLL == null) {
        break missingId;
      }

      id = R.id.roomTextLayout;
      TextInputLayout roomTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomTextLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Resource ids need not match field names: this one is scrollview_editFragment, so a
      // missing-view message shows that id rather than scrollviewEditFragment.
      id = R.id.scrollview_editFragment;
      ScrollView scrollviewEditFragment = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewEditFragment == null) {
        break missingId;
      }

      id = R.id.segment_control_week;
      SegmentedGroup segmentControlWeek = ViewBindings.findChildViewById(rootView, id);
      if (segmentControlWeek == null) {
        break missingId;
      }

      id = R.id.segment_control_week_date;
      SegmentedGroup segmentControlWeekDate = ViewBindings.findChildViewById(rootView, id);
      if (segmentControlWeekDate == null) {
        break missingId;
      }

      id = R.id.spin_kit_edit_timeslot;
      LinearLayout spinKitEditTimeslot = ViewBindings.findChildViewById(rootView, id);
      if (spinKitEditTimeslot == null) {
        break missingId;
      }

      id = R.id.startPeriodEditText;
      TextInputEditText startPeriodEditText = ViewBindings.findChildViewById(rootView, id);
      if (startPeriodEditText == null) {
        break missingId;
      }

      id = R.id.startPeriodTextLayout;
      TextInputLayout startPeriodTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (startPeriodTextLayout == null) {
        break missingId;
      }

      id = R.id.teacherEditText;
      TextInputEditText teacherEditText = ViewBindings.findChildViewById(rootView, id);
      if (teacherEditText == null) {
        break missingId;
      }

      id = R.id.teacherLL;
      LinearLayout teacherLL = ViewBindings.findChildViewById(rootView, id);
      if (teacherLL == null) {
        break missingId;
      }

      id = R.id.teacherTextLayout;
      TextInputLayout teacherTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (teacherTextLayout == null) {
        break missingId;
      }

      id = R.id.title_edit_timeslot_text;
      TextView titleEditTimeslotText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditTimeslotText == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.typeEditText;
      TextInputEditText typeEditText = ViewBindings.findChildViewById(rootView, id);
      if (typeEditText == null) {
        break missingId;
      }

      id = R.id.typeLL;
      LinearLayout typeLL = ViewBindings.findChildViewById(rootView, id);
      if (typeLL == null) {
        break missingId;
      }

      id = R.id.typeTextLayout;
      TextInputLayout typeTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeTextLayout == null) {
        break missingId;
      }

      id = R.id.week_filter;
      RadioButton weekFilter = ViewBindings.findChildViewById(rootView, id);
      if (weekFilter == null) {
        break missingId;
      }

      id = R.id.weekHeaderText;
      TextView weekHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (weekHeaderText == null) {
        break missingId;
      }

      // weekLL is the last lookup, so reaching the return below means every field has a non-null
      // view.
      id = R.id.weekLL;
      LinearLayout weekLL = ViewBindings.findChildViewById(rootView, id);
      if (weekLL == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and constraintLayout end up
      // as one object. Arguments must follow the constructor's parameter order exactly. It takes
      // nine TextInputEditText, nine TextInputLayout, seven LinearLayout and five RadioButton
      // parameters, so swapping two of the same type still compiles but wires fields to the wrong
      // views.
      return new FragmentEditTimeslotBinding((ConstraintLayout) rootView, aFilter, allWeekFilter,
          avi, bFilter, calendarView, constraintLayout, dateFilter, dateLL, dayEditText,
          dayTextLayout, displayHolidaySwitch, displayHolidayText, editCourseBackgroundColor,
          endPeriodEditText, endPeriodTextLayout, hourEditText, hourTextLayout, lenghtEditText,
          lenghtTextLayout, periodHeaderTextView, reminderEditText, reminderTextLayout, roomEditText,
          roomLL, roomTextLayout, saveButton, scrollviewEditFragment, segmentControlWeek,
          segmentControlWeekDate, spinKitEditTimeslot, startPeriodEditText, startPeriodTextLayout,
          teacherEditText, teacherLL, teacherTextLayout, titleEditTimeslotText, topBar,
          typeEditText, typeLL, typeTextLayout, weekFilter, weekHeaderText, weekLL);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns it
    // into the package:type/entry form, so a missing saveButton gives a message ending in
    // id/saveButton.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null being returned, so callers get either a
    // fully bound instance or an exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
