/*
 * Binds a cancelled timeslot row: a ConstraintLayout root with three required children, an arrow
 * image and date and name text views. The inflate methods inflate the row and pass it to bind.
 * bind checks the children in the order arrow, date, name, throws with the first missing id's
 * name, and otherwise returns an immutable binding.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

public final class RowCancelledTimeslotItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView name;

  /**
   * Private, so every instance has all three views; date and name are both TextViews, so their
   * order here and in bind must agree.
   */
  private RowCancelledTimeslotItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView date, @NonNull TextView name) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.date = date;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCancelledTimeslotItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCancelledTimeslotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the row root itself; parent only provides layout params.
    View root = inflater.inflate(R.layout.row_cancelled_timeslot_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast throws ClassCastException only after all three
   * lookups succeed.
   */
  @NonNull
  public static RowCancelledTimeslotItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so if arrow and date are both missing, the message names arrow.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when arrow, date and name were all found.
      return new RowCancelledTimeslotItemBinding((ConstraintLayout) rootView, arrow, date, name);
    }
    // id holds the first missing child's identifier at this point, e.g. R.id.name when only name
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
