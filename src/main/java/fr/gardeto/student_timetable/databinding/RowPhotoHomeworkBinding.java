/*
 * Wraps a homework photo row: its RelativeLayout root, the photoImg ImageView and the photoText
 * TextView. Every inflate call ends in bind, which checks photoImg and then photoText and throws
 * on the first one missing. Callers therefore never get a binding with null views.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/** ViewBinding for {@code row_photo_homework.xml}: typed access to the views it holds. */
public final class RowPhotoHomeworkBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView photoImg;

  @NonNull public final TextView photoText;

  private RowPhotoHomeworkBinding(@NonNull RelativeLayout rootView, @NonNull ImageView photoImg,
      @NonNull TextView photoText) {
    this.rootView = rootView;
    this.photoImg = photoImg;
    this.photoText = photoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPhotoHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no layout params from one, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPhotoHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_photo_homework, parent, false);
    if (attachToParent) {
      // Runs only when asked, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPhotoHomeworkBinding bind(@NonNull View rootView) {
    int id;
    // Both null checks break to the throw after this block and share one error path.
    missingId: {
      id = R.id.photo_img;
      ImageView photoImg = ViewBindings.findChildViewById(rootView, id);
      if (photoImg == null) {
        break missingId;
      }

      // Example: with photo_img present and photo_text absent, id is R.id.photo_text when the
      // exception message is built.
      id = R.id.photo_text;
      TextView photoText = ViewBindings.findChildViewById(rootView, id);
      if (photoText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for a root of another type.
      return new RowPhotoHomeworkBinding((RelativeLayout) rootView, photoImg, photoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
