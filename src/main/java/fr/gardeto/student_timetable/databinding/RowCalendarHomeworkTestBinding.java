/*
 * Binds one calendar homework or test row, holding its RelativeLayout root and nine required child
 * views: two cards, two images, four text views and a right-hand linear container. The inflate
 * methods inflate the row and pass the result to bind. bind looks up the children in field order,
 * reports the first missing one by its resource name, and otherwise returns an immutable binding.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

public final class RowCalendarHomeworkTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names are camel-case forms of the underscore resource ids, e.g. hwColorCard for
   * R.id.hw_color_card; error messages use the underscore form.
   */
  @NonNull
  public final CardView homeworkCard;

  /**
   * hwColor and hwColorCard are separate views: an ImageView and the CardView around it. Both are
   * required.
   */
  @NonNull
  public final ImageView hwColor;

  @NonNull
  public final CardView hwColorCard;

  /**
   * hwComment, hwCourse, hwDate and hwName share the TextView type, so their order in the
   * constructor call is the only thing keeping them apart.
   */
  @NonNull
  public final TextView hwComment;

  @NonNull
  public final TextView hwCourse;

  @NonNull
  public final TextView hwDate;

  @NonNull
  public final TextView hwName;

  @NonNull
  public final ImageView hwPhotos;

  @NonNull
  public final LinearLayout hwRightView;

  /**
   * Private, so every instance has passed through bind's null checks; the argument order must
   * match the call at the end of bind.
   */
  private RowCalendarHomeworkTestBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView homeworkCard, @NonNull ImageView hwColor, @NonNull CardView hwColorCard,
      @NonNull TextView hwComment, @NonNull TextView hwCourse, @NonNull TextView hwDate,
      @NonNull TextView hwName, @NonNull ImageView hwPhotos, @NonNull LinearLayout hwRightView) {
    this.rootView = rootView;
    this.homeworkCard = homeworkCard;
    this.hwColor = hwColor;
    this.hwColorCard = hwColorCard;
    this.hwComment = hwComment;
    this.hwCourse = hwCourse;
    this.hwDate = hwDate;
    this.hwName = hwName;
    this.hwPhotos = hwPhotos;
    this.hwRightView = hwRightView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCalendarHomeworkTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCalendarHomeworkTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the row's own root, with layout params from parent when one
    // is given.
    View root = inflater.inflate(R.layout.row_calendar_homework_test, parent, false);
    // Passing true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout; that cast runs only after all nine lookups succeed, so a
   * wrong root type with missing children reports the missing child first.
   */
  @NonNull
  public static RowCalendarHomeworkTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The first null lookup breaks out with its id and skips the rest.
    missingId: {
      id = R.id.homework_card;
      CardView homeworkCard = ViewBindings.findChildViewById(rootView, id);
      if (homeworkCard == null) {
        break missingId;
      }

      id = R.id.hw_color;
      ImageView hwColor = ViewBindings.findChildViewById(rootView, id);
      if (hwColor == null) {
        break missingId;
      }

      id = R.id.hw_color_card;
      CardView hwColorCard = ViewBindings.findChildViewById(rootView, id);
      if (hwColorCard == null) {
        break missingId;
      }

      id = R.id.hw_comment;
      TextView hwComment = ViewBindings.findChildViewById(rootView, id);
      if (hwComment == null) {
        break missingId;
      }

      id = R.id.hw_course;
      TextView hwCourse = ViewBindings.findChildViewById(rootView, id);
      if (hwCourse == null) {
        break missingId;
      }

      id = R.id.hw_date;
      TextView hwDate = ViewBindings.findChildViewById(rootView, id);
      if (hwDate == null) {
        break missingId;
      }

      id = R.id.hw_name;
      TextView hwName = ViewBindings.findChildViewById(rootView, id);
      if (hwName == null) {
        break missingId;
      }

      id = R.id.hw_photos;
      ImageView hwPhotos = ViewBindings.findChildViewById(rootView, id);
      if (hwPhotos == null) {
        break missingId;
      }

      id = R.id.hw_right_view;
      LinearLayout hwRightView = ViewBindings.findChildViewById(rootView, id);
      if (hwRightView == null) {
        break missingId;
      }

      // Reached only when all nine children were found.
      return new RowCalendarHomeworkTestBinding((RelativeLayout) rootView, homeworkCard, hwColor,
          hwColorCard, hwComment, hwCourse, hwDate, hwName, hwPhotos, hwRightView);
    }
    // Turns the stored id into a name such as the package-qualified hw_photos entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
