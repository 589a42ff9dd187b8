/*
 * Binds the timetable view's LinearLayout root to its stickerBox RelativeLayout, looked up once by
 * ID. inflate either leaves the view unattached or adds it to the parent. Both routes reach bind,
 * which requires the sticker box and a LinearLayout root.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/** ViewBinding for {@code view_timetable.xml}: typed access to the views it holds. */
public final class ViewTimetableBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * A sticker_box view of another type fails with ClassCastException at the assignment in bind.
   */
  @NonNull public final RelativeLayout stickerBox;

  private ViewTimetableBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout stickerBox) {
    this.rootView = rootView;
    this.stickerBox = stickerBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimetableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimetableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, and whether the view is attached depends on
    // attachToParent alone.
    View root = inflater.inflate(R.layout.view_timetable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimetableBinding bind(@NonNull View rootView) {
    RelativeLayout stickerBox = ViewBindings.findChildViewById(rootView, R.id.sticker_box);
    // Throws with the ID's resource name rather than returning a binding with a null box.
    if (stickerBox == null) {
      String missingId = rootView.getResources().getResourceName(R.id.sticker_box);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new ViewTimetableBinding((LinearLayout) rootView, stickerBox);
  }
}
