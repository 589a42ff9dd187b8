/*
 * Gives typed access to the twelve child views of a course row: the color card and image, hour,
 * map icon, name, note image, layout and text, room, teacher, rightLL and the timeslot card.
 * inflate passes the parent only for layout params, attaches by hand when asked and hands the root
 * to bind. bind resolves each child in declaration order, stops at the first gap and throws with
 * that ID's name. A binding therefore either holds every view or is never created.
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

/** ViewBinding for {@code row_list_courses.xml}: typed access to the views it holds. */
public final class RowListCoursesBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final CardView courseCardColor;

  @NonNull public final ImageView courseColor;

  @NonNull public final TextView courseHour;

  @NonNull public final ImageView courseMapIcon;

  @NonNull public final TextView courseName;

  @NonNull public final ImageView courseNoteImg;

  @NonNull public final LinearLayout courseNoteLayout;

  @NonNull public final TextView courseNoteText;

  @NonNull public final TextView courseRoom;

  @NonNull public final TextView courseTeacher;

  @NonNull public final LinearLayout rightLL;

  @NonNull public final CardView timeslotCard;

  /**
   * Private, so instances come only from bind after every view has been checked for null.
   */
  private RowListCoursesBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView courseCardColor, @NonNull ImageView courseColor,
      @NonNull TextView courseHour, @NonNull ImageView courseMapIcon,
      @NonNull TextView courseName, @NonNull ImageView courseNoteImg,
      @NonNull LinearLayout courseNoteLayout, @NonNull TextView courseNoteText,
      @NonNull TextView courseRoom, @NonNull TextView courseTeacher,
      @NonNull LinearLayout rightLL, @NonNull CardView timeslotCard) {
    this.rootView = rootView;
    this.courseCardColor = courseCardColor;
    this.courseColor = courseColor;
    this.courseHour = courseHour;
    this.courseMapIcon = courseMapIcon;
    this.courseName = courseName;
    this.courseNoteImg = courseNoteImg;
    this.courseNoteLayout = courseNoteLayout;
    this.courseNoteText = courseNoteText;
    this.courseRoom = courseRoom;
    this.courseTeacher = courseTeacher;
    this.rightLL = rightLL;
    this.timeslotCard = timeslotCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListCoursesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_list_courses, parent, false);
    // parent must be non-null here, because a null parent with true ends in a NullPointerException
    // from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListCoursesBinding bind(@NonNull View rootView) {
    // Set before each lookup so it always matches the view being tried. The exception below reads
    // it after a break.
    int id;
    // The labeled block acts as a shared exit: each of the twelve null checks breaks to the single
    // throw instead of repeating it.
    missingId: {
      id = R.id.course_card_color;
      CardView courseCardColor = ViewBindings.findChildViewById(rootView, id);
      if (courseCardColor == null) {
        break missingId;
      }

      id = R.id.course_color;
      ImageView courseColor = ViewBindings.findChildViewById(rootView, id);
      if (courseColor == null) {
        break missingId;
      }

      // Example trace: with course_card_color and course_color present but course_hour absent, id
      // is R.id.course_hour when the break fires. The nine later lookups never run, and the
      // message names course_hour.
      id = R.id.course_hour;
      TextView courseHour = ViewBindings.findChildViewById(rootView, id);
      if (courseHour == null) {
        break missingId;
      }

      id = R.id.course_map_icon;
      ImageView courseMapIcon = ViewBindings.findChildViewById(rootView, id);
      if (courseMapIcon == null) {
        break missingId;
      }

      id = R.id.course_name;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.course_note_img;
      ImageView courseNoteImg = ViewBindings.findChildViewById(rootView, id);
      if (courseNoteImg == null) {
        break missingId;
      }

      id = R.id.course_note_layout;
      LinearLayout courseNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseNoteLayout == null) {
        break missingId;
      }

      id = R.id.course_note_text;
      TextView courseNoteText = ViewBindings.findChildViewById(rootView, id);
      if (courseNoteText == null) {
        break missingId;
      }

      id = R.id.course_room;
      TextView courseRoom = ViewBindings.findChildViewById(rootView, id);
      if (courseRoom == null) {
        break missingId;
      }

      id = R.id.course_teacher;
      TextView courseTeacher = ViewBindings.findChildViewById(rootView, id);
      if (courseTeacher == null) {
        break missingId;
      }

      id = R.id.rightLL;
      LinearLayout rightLL = ViewBindings.findChildViewById(rootView, id);
      if (rightLL == null) {
        break missingId;
      }

      // This is the last lookup, and passing it is the only way to reach the return.
      id = R.id.timeslot_card;
      CardView timeslotCard = ViewBindings.findChildViewById(rootView, id);
      if (timeslotCard == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for anything other than a RelativeLayout, even
      // when all twelve children were found.
      return new RowListCoursesBinding((RelativeLayout) rootView, courseCardColor, courseColor,
          courseHour, courseMapIcon, courseName, courseNoteImg, courseNoteLayout, courseNoteText,
          courseRoom, courseTeacher, rightLL, timeslotCard);
    }
    // Reached only through a break, with id set to the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
