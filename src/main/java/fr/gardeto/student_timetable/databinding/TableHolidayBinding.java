/*
 * Inflates the holiday table layout into a required parent and keeps that parent as the binding's
 * root, together with the tableHoliday TableLayout found beneath it. There is no inflate overload
 * without a parent.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/** ViewBinding for {@code table_holiday.xml}: typed access to the views it holds. */
public final class TableHolidayBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind directly.
   */
  @NonNull private final View rootView;

  @NonNull public final TableLayout tableHoliday;

  private TableHolidayBinding(@NonNull View rootView, @NonNull TableLayout tableHoliday) {
    this.rootView = rootView;
    this.tableHoliday = tableHoliday;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TableHolidayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before inflating, so a null parent never reaches the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes this call attach the inflated views immediately.
    inflater.inflate(R.layout.table_holiday, parent);
    return bind(parent);
  }

  @NonNull
  public static TableHolidayBinding bind(@NonNull View rootView) {
    TableLayout tableHoliday = ViewBindings.findChildViewById(rootView, R.id.table_holiday);
    // Also fires when bind is called directly on a view whose subtree lacks table_holiday.
    if (tableHoliday == null) {
      String missingId = rootView.getResources().getResourceName(R.id.table_holiday);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TableHolidayBinding(rootView, tableHoliday);
  }
}
