/*
 * Holds direct references to the views of the fragment_edit_course layout: a name input, a colour
 * list, a timeslot list with add and cancel rows, save and delete buttons, a top bar and a loading
 * indicator. inflate builds the view tree from that layout and hands its root to bind. bind
 * resolves each required child in a fixed sequence and either returns a fully populated instance
 * or throws an exception naming the first id it could not find. Every field is final and set once,
 * so a binding stays tied to the one view tree it was built from.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import fr.gardeto.student_timetable.R;

public final class FragmentEditCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addTimeslotAddIcon;

  @NonNull
  public final LinearLayout addTimeslotLL;

  @NonNull
  public final AppCompatTextView addTimeslotTV;

  @NonNull
  public final AVLoadingIndicatorView avi;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final LinearLayout cancelLL;

  @NonNull
  public final AppCompatTextView cancelTV;

  @NonNull
  public final RecyclerView colorRecyclerView;

  /**
   * Not a separate child: bind stores the cast root here, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final ImageView editCourseBackgroundColor;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final LinearLayout nameLL;

  @NonNull
  public final TextInputLayout nameTextLayout;

  @NonNull
  public final AppCompatTextView numberTimeSlot;

  @NonNull
  public final LinearLayout pickColorLL;

  @NonNull
  public final AppCompatTextView pickColorTV;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollviewEditFragment;

  @NonNull
  public final LinearLayout spinKitEditTimeslot;

  @NonNull
  public final RecyclerView timeslotsRecyclerView;

  @NonNull
  public final LinearLayout timeslotsView;

  @NonNull
  public final TextView titleEditTimeslotText;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Arguments are positional, and several share a type (ImageView, LinearLayout,
   * AppCompatTextView, Button, RecyclerView). A reordered argument in bind would still compile but
   * would wire the wrong view to a field.
   */
  private FragmentEditCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addTimeslotAddIcon, @NonNull LinearLayout addTimeslotLL,
      @NonNull AppCompatTextView addTimeslotTV, @NonNull AVLoadingIndicatorView avi,
      @NonNull ImageView backBtn, @NonNull ImageView cancelIcon, @NonNull LinearLayout cancelLL,
      @NonNull AppCompatTextView cancelTV, @NonNull RecyclerView colorRecyclerView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Button deleteButton,
      @NonNull ImageView editCourseBackgroundColor, @NonNull TextInputEditText nameEditText,
      @NonNull LinearLayout nameLL, @NonNull TextInputLayout nameTextLayout,
      @NonNull AppCompatTextView numberTimeSlot, @NonNull LinearLayout pickColorLL,
      @NonNull AppCompatTextView pickColorTV, @NonNull Button saveButton,
      @NonNull ScrollView scrollviewEditFragment, @NonNull LinearLayout spinKitEditTimeslot,
      @NonNull RecyclerView timeslotsRecyclerView, @NonNull LinearLayout timeslotsView,
      @NonNull TextView titleEditTimeslotText, @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.addTimeslotAddIcon = addTimeslotAddIcon;
    this.addTimeslotLL = addTimeslotLL;
    this.addTimeslotTV = addTimeslotTV;
    this.avi = avi;
    this.backBtn = backBtn;
    this.cancelIcon = cancelIcon;
    this.cancelLL = cancelLL;
    this.cancelTV = cancelTV;
    this.colorRecyclerView = colorRecyclerView;
    this.constraintLayout = constraintLayout;
    this.deleteButton = deleteButton;
    this.editCourseBackgroundColor = editCourseBackgroundColor;
    this.nameEditText = nameEditText;
    this.nameLL = nameLL;
    this.nameTextLayout = nameTextLayout;
    this.numberTimeSlot = numberTimeSlot;
    this.pickColorLL = pickColorLL;
    this.pickColorTV = pickColorTV;
    this.saveButton = saveButton;
    this.scrollviewEditFragment = scrollviewEditFragment;
    this.spinKitEditTimeslot = spinKitEditTimeslot;
    this.timeslotsRecyclerView = timeslotsRecyclerView;
    this.timeslotsView = timeslotsView;
    this.titleEditTimeslotText = titleEditTimeslotText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached. The root's XML layout parameters are ignored because no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the call returns the inflated root itself. parent, if
    // given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_edit_course, parent, false);
    // Attaching happens here instead. It needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCourseBinding bind(@NonNull View rootView) {
    int id;
    // The block exits early on the first null lookup. Because id is reassigned just before each
    // lookup, its value at the exit is the id of that missing view, which feeds the error message
    // below.
    missingId: {
      id = R.id.addTimeslotAddIcon;
      ImageView addTimeslotAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (addTimeslotAddIcon == null) {
        break missingId;
      }

      id = R.id.addTimeslotLL;
      LinearLayout addTimeslotLL = ViewBindings.findChildViewById(rootView, id);
      if (addTimeslotLL == null) {
        break missingId;
      }

      id = R.id.addTimeslotTV;
      AppCompatTextView addTimeslotTV = ViewBindings.findChildViewById(rootView, id);
      if (addTimeslotTV == null) {
        break missingId;
      }

      id = R.id.avi;
      AVLoadingIndicatorView avi = ViewBindings.findChildViewById(rootView, id);
      if (avi == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.cancelLL;
      LinearLayout cancelLL = ViewBindings.findChildViewById(rootView, id);
      if (cancelLL == null) {
        break missingId;
      }

      id = R.id.cancelTV;
      AppCompatTextView cancelTV = ViewBindings.findChildViewById(rootView, id);
      if (cancelTV == null) {
        break missingId;
      }

      id = R.id.colorRecyclerView;
      RecyclerView colorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (colorRecyclerView == null) {
        break missingId;
      }

      // The root is taken as is, with no lookup and no change to id. If the layout root is not a
      // ConstraintLayout, this cast throws ClassCastException before the views after it are
      // checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_course_background_color;
      ImageView editCourseBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (editCourseBackgroundColor == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameLL;
      LinearLayout nameLL = ViewBindings.findChildViewById(rootView, id);
      if (nameLL == null) {
        break missingId;
      }

      id = R.id.nameTextLayout;
      TextInputLayout nameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTextLayout == null) {
        break missingId;
      }

      id = R.id.numberTimeSlot;
      AppCompatTextView numberTimeSlot = ViewBindings.findChildViewById(rootView, id);
      if (numberTimeSlot == null) {
        break missingId;
      }

      id = R.id.pickColorLL;
      LinearLayout pickColorLL = ViewBindings.findChildViewById(rootView, id);
      if (pickColorLL == null) {
        break missingId;
      }

      id = R.id.pickColorTV;
      AppCompatTextView pickColorTV = ViewBindings.findChildViewById(rootView, id);
      if (pickColorTV == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Field names are the ids in camel case, so scrollview_editFragment is stored as
      // scrollviewEditFragment. Renaming an id in the layout requires changing both this constant
      // and the field.
      id = R.id.scrollview_editFragment;
      ScrollView scrollviewEditFragment = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewEditFragment == null) {
        break missingId;
      }

      id = R.id.spin_kit_edit_timeslot;
      LinearLayout spinKitEditTimeslot = ViewBindings.findChildViewById(rootView, id);
      if (spinKitEditTimeslot == null) {
        break missingId;
      }

      id = R.id.timeslotsRecyclerView;
      RecyclerView timeslotsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (timeslotsRecyclerView == null) {
        break missingId;
      }

      id = R.id.timeslotsView;
      LinearLayout timeslotsView = ViewBindings.findChildViewById(rootView, id);
      if (timeslotsView == null) {
        break missingId;
      }

      id = R.id.title_edit_timeslot_text;
      TextView titleEditTimeslotText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditTimeslotText == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. The cast repeats the one made for
      // constraintLayout, so both fields refer to the same root.
      return new FragmentEditCourseBinding((ConstraintLayout) rootView, addTimeslotAddIcon,
          addTimeslotLL, addTimeslotTV, avi, backBtn, cancelIcon, cancelLL, cancelTV,
          colorRecyclerView, constraintLayout, deleteButton, editCourseBackgroundColor,
          nameEditText, nameLL, nameTextLayout, numberTimeSlot, pickColorLL, pickColorTV,
          saveButton, scrollviewEditFragment, spinKitEditTimeslot, timeslotsRecyclerView,
          timeslotsView, titleEditTimeslotText, topBar);
    }
    // Worked case: with no view for R.id.saveButton, the block breaks with id equal to that value.
    // getResourceName turns it into the package name followed by :id/saveButton, and the message
    // carries it.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no partially populated binding ever leaves this
    // method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
