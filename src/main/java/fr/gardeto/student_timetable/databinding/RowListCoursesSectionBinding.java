/*
 * Exposes the titleText TextView of a course list section row alongside its RelativeLayout root.
 * Inflating with or without a parent always finishes in bind, which fails if the title is missing
 * or the root has another type.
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

/** ViewBinding for {@code row_list_courses_section.xml}: typed access to the views it holds. */
public final class RowListCoursesSectionBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final TextView titleText;

  private RowListCoursesSectionBinding(@NonNull RelativeLayout rootView,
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
  public static RowListCoursesSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and does not attach, so the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListCoursesSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes layout params only. The explicit addView below is the sole
    // place the row gets attached.
    View root = inflater.inflate(R.layout.row_list_courses_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListCoursesSectionBinding bind(@NonNull View rootView) {
    TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    if (titleText == null) {
      // getResourceName gives the package-qualified name of the ID for the message.
      String missingId = rootView.getResources().getResourceName(R.id.title_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException if the root is not a RelativeLayout.
    return new RowListCoursesSectionBinding((RelativeLayout) rootView, titleText);
  }
}
