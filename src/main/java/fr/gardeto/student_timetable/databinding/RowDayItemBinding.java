/*
 * Resolves the name TextView of a day row once, so callers set its text through a field. All three
 * factory methods meet in bind, which requires the name child and a RelativeLayout root.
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

/** ViewBinding for {@code row_day_item.xml}: typed access to the views it holds. */
public final class RowDayItemBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final TextView name;

  private RowDayItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDayItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent. The inflater itself never attaches, so the
    // row is added at most once.
    View root = inflater.inflate(R.layout.row_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDayItemBinding bind(@NonNull View rootView) {
    TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
    if (name == null) {
      // getResourceName turns the numeric ID into its readable resource name for the exception
      // message.
      String missingId = rootView.getResources().getResourceName(R.id.name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root of any other type fails this cast with ClassCastException.
    return new RowDayItemBinding((RelativeLayout) rootView, name);
  }
}
