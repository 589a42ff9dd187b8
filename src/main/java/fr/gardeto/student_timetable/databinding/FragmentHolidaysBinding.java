/*
 * Gives typed, final references to the views of the fragment_holidays layout. The inflate
 * overloads build the tree from that resource, attach it to a parent only when asked, and pass the
 * root to bind. bind looks up five children by id in order and reuses the root itself as a sixth
 * reference. The first lookup that finds nothing ends binding with a NullPointerException naming
 * its resource id.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

public final class FragmentHolidaysBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView addHoliday;

  @NonNull
  public final LinearLayout appBar;

  /**
   * Holds the root itself, not a child, so this field and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout backgroundPickDay;

  @NonNull
  public final ImageView holidayBackgroundColor;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleHolidays;

  private FragmentHolidaysBinding(@NonNull ConstraintLayout rootView, @NonNull CardView addHoliday,
      @NonNull LinearLayout appBar, @NonNull ConstraintLayout backgroundPickDay,
      @NonNull ImageView holidayBackgroundColor, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleHolidays) {
    this.rootView = rootView;
    this.addHoliday = addHoliday;
    this.appBar = appBar;
    this.backgroundPickDay = backgroundPickDay;
    this.holidayBackgroundColor = holidayBackgroundColor;
    this.recyclerView = recyclerView;
    this.titleHolidays = titleHolidays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHolidaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHolidaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_holidays, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly. The root is added before bind runs, so it stays attached even if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHolidaysBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addHoliday;
      CardView addHoliday = ViewBindings.findChildViewById(rootView, id);
      if (addHoliday == null) {
        break missingId;
      }

      id = R.id.app_bar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException here, after addHoliday and appBar have already been found.
      ConstraintLayout backgroundPickDay = (ConstraintLayout) rootView;

      id = R.id.holiday_background_color;
      ImageView holidayBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (holidayBackgroundColor == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_holidays;
      TextView titleHolidays = ViewBindings.findChildViewById(rootView, id);
      if (titleHolidays == null) {
        break missingId;
      }

      return new FragmentHolidaysBinding((ConstraintLayout) rootView, addHoliday, appBar,
          backgroundPickDay, holidayBackgroundColor, recyclerView, titleHolidays);
    }
    // Reached only through a break. id still holds the lookup that failed, so a missing
    // recycler_view yields a message naming id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
