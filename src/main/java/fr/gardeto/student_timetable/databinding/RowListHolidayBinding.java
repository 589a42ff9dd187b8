/*
 * Binds a holiday row's RelativeLayout root to its holidayCard CardView and to the holidayDate and
 * holidayName TextViews. The inflate overloads build the row and pass it to bind, which resolves
 * the three children in order inside a labeled block. The first child not found ends the lookup
 * and is named in the thrown exception, so a returned binding holds all three views.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/** ViewBinding for {@code row_list_holiday.xml}: typed access to the views it holds. */
public final class RowListHolidayBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final CardView holidayCard;

  @NonNull public final TextView holidayDate;

  @NonNull public final TextView holidayName;

  private RowListHolidayBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView holidayCard, @NonNull TextView holidayDate,
      @NonNull TextView holidayName) {
    this.rootView = rootView;
    this.holidayCard = holidayCard;
    this.holidayDate = holidayDate;
    this.holidayName = holidayName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListHolidayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListHolidayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the parent only for layout params leaves the attach decision to attachToParent below.
    View root = inflater.inflate(R.layout.row_list_holiday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListHolidayBinding bind(@NonNull View rootView) {
    // Tracks which ID is being looked up, so the shared throw can name it.
    int id;
    missingId: {
      id = R.id.holiday_card;
      CardView holidayCard = ViewBindings.findChildViewById(rootView, id);
      if (holidayCard == null) {
        break missingId;
      }

      // Reached only when holidayCard exists, so a missing card hides any later gaps from the
      // message.
      id = R.id.holiday_date;
      TextView holidayDate = ViewBindings.findChildViewById(rootView, id);
      if (holidayDate == null) {
        break missingId;
      }

      id = R.id.holiday_name;
      TextView holidayName = ViewBindings.findChildViewById(rootView, id);
      if (holidayName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this throw ClassCastException, even with all
      // three children present.
      return new RowListHolidayBinding((RelativeLayout) rootView, holidayCard, holidayDate,
          holidayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
