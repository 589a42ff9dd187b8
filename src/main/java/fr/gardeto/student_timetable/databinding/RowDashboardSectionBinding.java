/*
 * Pairs the root of a dashboard section row with its titleText TextView, found once by ID. The
 * single-argument inflate passes no parent and does not attach. Every path reaches bind, which
 * rejects a missing title or a root that is not a RelativeLayout.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/** ViewBinding for {@code row_dashboard_section.xml}: typed access to the views it holds. */
public final class RowDashboardSectionBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final TextView titleText;

  private RowDashboardSectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDashboardSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no layout params to apply to the new root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDashboardSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching, if requested, is done by addView, so
    // both cases share the bind below.
    View root = inflater.inflate(R.layout.row_dashboard_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDashboardSectionBinding bind(@NonNull View rootView) {
    TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    // Failing here names the missing ID instead of handing back a binding with a null title.
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.title_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException when the root has any other type.
    return new RowDashboardSectionBinding((RelativeLayout) rootView, titleText);
  }
}
