/*
 * Holds typed references to the root and the twenty-five required child views of the timeslot item
 * layout, so callers reach them without repeated lookups. Both inflate methods inflate the layout
 * and pass the result to bind, and bind also accepts a view inflated elsewhere. bind finds every
 * child in a fixed order and only then calls the private constructor. All fields are final and set
 * once, and a missing child makes bind throw instead of returning a partly filled object.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

public final class ItemTimeslotBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(); it is the same view that was passed to bind,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Day, period, reminder, room, teacher, type and week each come as a triple: a ConstraintLayout
   * container, a title text view and a value text view, declared in that order.
   */
  @NonNull
  public final ConstraintLayout dayLayout;

  @NonNull
  public final AppCompatTextView dayTitle;

  @NonNull
  public final AppCompatTextView dayValue;

  /**
   * deleteTimeSlot and editTimeSlot are the only buttons held here; this class attaches no
   * listeners to them, so click handling must be set by whoever holds the binding.
   */
  @NonNull
  public final ImageButton deleteTimeSlot;

  /**
   * This pair breaks the triple pattern: the holiday section has a container and a title but no
   * value view.
   */
  @NonNull
  public final ConstraintLayout displayHolidayLayout;

  @NonNull
  public final AppCompatTextView displayHolidayTitle;

  @NonNull
  public final ImageButton editTimeSlot;

  @NonNull
  public final ConstraintLayout periodLayout;

  @NonNull
  public final AppCompatTextView periodTitle;

  @NonNull
  public final AppCompatTextView periodValue;

  @NonNull
  public final ConstraintLayout reminderLayout;

  @NonNull
  public final AppCompatTextView reminderTitle;

  @NonNull
  public final AppCompatTextView reminderValue;

  @NonNull
  public final ConstraintLayout roomLayout;

  @NonNull
  public final AppCompatTextView roomTitle;

  @NonNull
  public final AppCompatTextView roomValue;

  @NonNull
  public final ConstraintLayout teacherLayout;

  @NonNull
  public final AppCompatTextView teacherTitle;

  @NonNull
  public final AppCompatTextView teacherValue;

  @NonNull
  public final ConstraintLayout typeLayout;

  @NonNull
  public final AppCompatTextView typeTitle;

  @NonNull
  public final AppCompatTextView typeValue;

  @NonNull
  public final ConstraintLayout weekLayout;

  @NonNull
  public final AppCompatTextView weekTitle;

  @NonNull
  public final AppCompatTextView weekValue;

  /**
   * Private, so instances come only from bind, which guarantees that every argument was found.
   * Most parameters share the AppCompatTextView or ConstraintLayout type, so swapping two
   * arguments in the call at the end of bind would still compile but would wire the wrong views.
   */
  private ItemTimeslotBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout dayLayout, @NonNull AppCompatTextView dayTitle,
      @NonNull AppCompatTextView dayValue, @NonNull ImageButton deleteTimeSlot,
      @NonNull ConstraintLayout displayHolidayLayout,
      @NonNull AppCompatTextView displayHolidayTitle, @NonNull ImageButton editTimeSlot,
      @NonNull ConstraintLayout periodLayout, @NonNull AppCompatTextView periodTitle,
      @NonNull AppCompatTextView periodValue, @NonNull ConstraintLayout reminderLayout,
      @NonNull AppCompatTextView reminderTitle, @NonNull AppCompatTextView reminderValue,
      @NonNull ConstraintLayout roomLayout, @NonNull AppCompatTextView roomTitle,
      @NonNull AppCompatTextView roomValue, @NonNull ConstraintLayout teacherLayout,
      @NonNull AppCompatTextView teacherTitle, @NonNull AppCompatTextView teacherValue,
      @NonNull ConstraintLayout typeLayout, @NonNull AppCompatTextView typeTitle,
      @NonNull AppCompatTextView typeValue, @NonNull ConstraintLayout weekLayout,
      @NonNull AppCompatTextView weekTitle, @NonNull AppCompatTextView weekValue) {
    this.rootView = rootView;
    this.dayLayout = dayLayout;
    this.dayTitle = dayTitle;
    this.dayValue = dayValue;
    this.deleteTimeSlot = deleteTimeSlot;
    this.displayHolidayLayout = displayHolidayLayout;
    this.displayHolidayTitle = displayHolidayTitle;
    this.editTimeSlot = editTimeSlot;
    this.periodLayout = periodLayout;
    this.periodTitle = periodTitle;
    this.periodValue = periodValue;
    this.reminderLayout = reminderLayout;
    this.reminderTitle = reminderTitle;
    this.reminderValue = reminderValue;
    this.roomLayout = roomLayout;
    this.roomTitle = roomTitle;
    this.roomValue = roomValue;
    this.teacherLayout = teacherLayout;
    this.teacherTitle = teacherTitle;
    this.teacherValue = teacherValue;
    this.typeLayout = typeLayout;
    this.typeTitle = typeTitle;
    this.typeValue = typeValue;
    this.weekLayout = weekLayout;
    this.weekTitle = weekTitle;
    this.weekValue = weekValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Repeated calls return the same object; nothing here re-inflates or re-finds the root.
    return rootView;
  }

  @NonNull
  public static ItemTimeslotBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent to supply layout params for the root and
    // leaves it detached; the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeslotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that the inflater returns the layout's own root rather than the
    // parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.item_timeslot, parent, false);
    // Attaching is done by hand after inflation. Passing true together with a null parent throws
    // NullPointerException on the next line, so any caller that passes true must also give a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the missing-view check behaves the same for freshly inflated
    // views and for views bound later.
    return bind(root);
  }

  /**
   * Stores each id in id before its lookup, so a failure reports exactly which view was absent.
   * For example, if dayValue is found but deleteTimeSlot is not, id holds R.id.deleteTimeSlot when
   * the break fires, and the message names that resource. rootView must be a RelativeLayout, or
   * the final cast throws ClassCastException.
   */
  @NonNull
  public static ItemTimeslotBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets all twenty-five null checks share the single throw after it. Control
    // can leave the block only by a break, because the block ends in a return.
    missingId: {
      // findChildViewById returns a generic type that is cast to the local variable's type. A view
      // with this id but of another class fails with ClassCastException here rather than taking
      // the null branch.
      id = R.id.dayLayout;
      ConstraintLayout dayLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayLayout == null) {
        break missingId;
      }

      id = R.id.dayTitle;
      AppCompatTextView dayTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayTitle == null) {
        break missingId;
      }

      id = R.id.dayValue;
      AppCompatTextView dayValue = ViewBindings.findChildViewById(rootView, id);
      if (dayValue == null) {
        break missingId;
      }

      id = R.id.deleteTimeSlot;
      ImageButton deleteTimeSlot = ViewBindings.findChildViewById(rootView, id);
      if (deleteTimeSlot == null) {
        break missingId;
      }

      id = R.id.displayHolidayLayout;
      ConstraintLayout displayHolidayLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayHolidayLayout == null) {
        break missingId;
      }

      id = R.id.displayHolidayTitle;
      AppCompatTextView displayHolidayTitle = ViewBindings.findChildViewById(rootView, id);
      if (displayHolidayTitle == null) {
        break missingId;
      }

      id = R.id.editTimeSlot;
      ImageButton editTimeSlot = ViewBindings.findChildViewById(rootView, id);
      if (editTimeSlot == null) {
        break missingId;
      }

      id = R.id.periodLayout;
      ConstraintLayout periodLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodLayout == null) {
        break missingId;
      }

      id = R.id.periodTitle;
      AppCompatTextView periodTitle = ViewBindings.findChildViewById(rootView, id);
      if (periodTitle == null) {
        break missingId;
      }

      id = R.id.periodValue;
      AppCompatTextView periodValue = ViewBindings.findChildViewById(rootView, id);
      if (periodValue == null) {
        break missingId;
      }

      id = R.id.reminderLayout;
      ConstraintLayout reminderLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderLayout == null) {
        break missingId;
      }

      id = R.id.reminderTitle;
      AppCompatTextView reminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (reminderTitle == null) {
        break missingId;
      }

      id = R.id.reminderValue;
      AppCompatTextView reminderValue = ViewBindings.findChildViewById(rootView, id);
      if (reminderValue == null) {
        break missingId;
      }

      id = R.id.roomLayout;
      ConstraintLayout roomLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomLayout == null) {
        break missingId;
      }

      id = R.id.roomTitle;
      AppCompatTextView roomTitle = ViewBindings.findChildViewById(rootView, id);
      if (roomTitle == null) {
        break missingId;
      }

      id = R.id.roomValue;
      AppCompatTextView roomValue = ViewBindings.findChildViewById(rootView, id);
      if (roomValue == null) {
        break missingId;
      }

      id = R.id.teacherLayout;
      ConstraintLayout teacherLayout = ViewBindings.findChildViewById(rootView, id);
      if (teacherLayout == null) {
        break missingId;
      }

      id = R.id.teacherTitle;
      AppCompatTextView teacherTitle = ViewBindings.findChildViewById(rootView, id);
      if (teacherTitle == null) {
        break missingId;
      }

      id = R.id.teacherValue;
      AppCompatTextView teacherValue = ViewBindings.findChildViewById(rootView, id);
      if (teacherValue == null) {
        break missingId;
      }

      id = R.id.typeLayout;
      ConstraintLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.typeTitle;
      AppCompatTextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      id = R.id.typeValue;
      AppCompatTextView typeValue = ViewBindings.findChildViewById(rootView, id);
      if (typeValue == null) {
        break missingId;
      }

      id = R.id.weekLayout;
      ConstraintLayout weekLayout = ViewBindings.findChildViewById(rootView, id);
      if (weekLayout == null) {
        break missingId;
      }

      id = R.id.weekTitle;
      AppCompatTextView weekTitle = ViewBindings.findChildViewById(rootView, id);
      if (weekTitle == null) {
        break missingId;
      }

      id = R.id.weekValue;
      AppCompatTextView weekValue = ViewBindings.findChildViewById(rootView, id);
      if (weekValue == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed; the argument order must match the
      // constructor's parameter list exactly.
      return new ItemTimeslotBinding((RelativeLayout) rootView, dayLayout, dayTitle, dayValue,
          deleteTimeSlot, displayHolidayLayout, displayHolidayTitle, editTimeSlot, periodLayout,
          periodTitle, periodValue, reminderLayout, reminderTitle, reminderValue, roomLayout,
          roomTitle, roomValue, teacherLayout, teacherTitle, teacherValue, typeLayout, typeTitle,
          typeValue, weekLayout, weekTitle, weekValue);
    }
    // Reached only through a break, when id still names the view that was not found;
    // getResourceName turns the integer into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
