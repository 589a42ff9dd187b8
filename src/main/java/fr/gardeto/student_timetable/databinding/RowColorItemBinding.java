/*
 * Keeps an inflated color row's root together with its colorImg ImageView, looked up once by ID so
 * callers read a field instead of searching the tree. Every inflate path ends in bind, which
 * checks that the child exists and that the root has the right type.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/** ViewBinding for {@code row_color_item.xml}: typed access to the views it holds. */
public final class RowColorItemBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView colorImg;

  private RowColorItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView colorImg) {
    this.rootView = rootView;
    this.colorImg = colorImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowColorItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets it supply layout params, while adding the
    // row happens only in the step below.
    View root = inflater.inflate(R.layout.row_color_item, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowColorItemBinding bind(@NonNull View rootView) {
    ImageView colorImg = ViewBindings.findChildViewById(rootView, R.id.color_img);
    // A missing child stops binding with the ID's full resource name in the message.
    if (colorImg == null) {
      String missingId = rootView.getResources().getResourceName(R.id.color_img);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new RowColorItemBinding((RelativeLayout) rootView, colorImg);
  }
}
