/*
 * Binds the holiday cell layout, giving typed access to its content card and two text views. Each
 * inflate overload ends in bind, which checks cellHolidayContent, cellHolidayDate and
 * cellHolidayName in that order. It throws a NullPointerException for the first one missing, so a
 * returned binding always has all three.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/**
 * Wraps exactly one inflated view tree; its fields never change after construction.
 */
public final class CellTimetableHolidayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cellHolidayContent;

  @NonNull
  public final TextView cellHolidayDate;

  @NonNull
  public final TextView cellHolidayName;

  private CellTimetableHolidayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cellHolidayContent, @NonNull TextView cellHolidayDate,
      @NonNull TextView cellHolidayName) {
    this.rootView = rootView;
    this.cellHolidayContent = cellHolidayContent;
    this.cellHolidayDate = cellHolidayDate;
    this.cellHolidayName = cellHolidayName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTimetableHolidayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the view is created detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTimetableHolidayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_timetable_holiday, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which needs a non-null parent; the view is added
      // after inflation so root stays the cell itself.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTimetableHolidayBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, which is what the error message below
    // reports after a break.
    missingId: {
      id = R.id.cellHolidayContent;
      CardView cellHolidayContent = ViewBindings.findChildViewById(rootView, id);
      if (cellHolidayContent == null) {
        break missingId;
      }

      id = R.id.cellHolidayDate;
      TextView cellHolidayDate = ViewBindings.findChildViewById(rootView, id);
      if (cellHolidayDate == null) {
        break missingId;
      }

      id = R.id.cellHolidayName;
      TextView cellHolidayName = ViewBindings.findChildViewById(rootView, id);
      if (cellHolidayName == null) {
        break missingId;
      }

      return new CellTimetableHolidayBinding((ConstraintLayout) rootView, cellHolidayContent,
          cellHolidayDate, cellHolidayName);
    }
    // Example: a layout with cellHolidayContent but no cellHolidayDate breaks at the second check
    // and reports a name ending in id/cellHolidayDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
