/*
 * Gives typed access to the views of the fragment_edit_holiday layout: name, start-date and
 * end-date inputs with their text layouts, a colour list, save and delete buttons, a top bar and a
 * loading indicator. The inflate overloads build the layout and pass its root to bind, the single
 * place that looks up each child and calls the private constructor. A lookup that finds nothing
 * stops bind at once with an exception naming that id, so every returned binding has all its final
 * fields set to real views.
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

public final class FragmentEditHolidayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView avi;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView colorRecyclerView;

  /**
   * Same object as rootView: bind fills it from the cast root instead of from a child lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final ImageView editHolidayBackgroundColor;

  @NonNull
  public final TextInputEditText endDateEditText;

  @NonNull
  public final TextInputLayout endDateTextLayout;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final LinearLayout nameLL;

  @NonNull
  public final TextInputLayout nameTextLayout;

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
  public final TextInputEditText startDateEditText;

  @NonNull
  public final TextInputLayout startDateLayout;

  @NonNull
  public final TextView titleEditTimeslotText;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Parameter order must match the call at the end of bind. Several neighbours share a type, such
   * as the three TextInputEditText inputs and the TextInputLayout fields, so a swap would compile
   * unnoticed.
   */
  private FragmentEditHolidayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AVLoadingIndicatorView avi, @NonNull ImageView backBtn,
      @NonNull RecyclerView colorRecyclerView, @NonNull ConstraintLayout constraintLayout,
      @NonNull Button deleteButton, @NonNull ImageView editHolidayBackgroundColor,
      @NonNull TextInputEditText endDateEditText, @NonNull TextInputLayout endDateTextLayout,
      @NonNull TextInputEditText nameEditText, @NonNull LinearLayout nameLL,
      @NonNull TextInputLayout nameTextLayout, @NonNull LinearLayout pickColorLL,
      @NonNull AppCompatTextView pickColorTV, @NonNull Button saveButton,
      @NonNull ScrollView scrollviewEditFragment, @NonNull LinearLayout spinKitEditTimeslot,
      @NonNull TextInputEditText startDateEditText, @NonNull TextInputLayout startDateLayout,
      @NonNull TextView titleEditTimeslotText, @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.avi = avi;
    this.backBtn = backBtn;
    this.colorRecyclerView = colorRecyclerView;
    this.constraintLayout = constraintLayout;
    this.deleteButton = deleteButton;
    this.editHolidayBackgroundColor = editHolidayBackgroundColor;
    this.endDateEditText = endDateEditText;
    this.endDateTextLayout = endDateTextLayout;
    this.nameEditText = nameEditText;
    this.nameLL = nameLL;
    this.nameTextLayout = nameTextLayout;
    this.pickColorLL = pickColorLL;
    this.pickColorTV = pickColorTV;
    this.saveButton = saveButton;
    this.scrollviewEditFragment = scrollviewEditFragment;
    this.spinKitEditTimeslot = spinKitEditTimeslot;
    this.startDateEditText = startDateEditText;
    this.startDateLayout = startDateLayout;
    this.titleEditTimeslotText = titleEditTimeslotText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditHolidayBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form. No parent is given, so the root's XML layout parameters are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditHolidayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from attaching, so root is the layout's own top view, not parent.
    View root = inflater.inflate(R.layout.fragment_edit_holiday, parent, false);
    // Manual attach. A true flag with a null parent reaches addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditHolidayBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any null lookup jumps past the return to the error code below. id always
    // holds the id of the lookup just tried, so it identifies the missing view.
    missingId: {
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

      id = R.id.colorRecyclerView;
      RecyclerView colorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (colorRecyclerView == null) {
        break missingId;
      }

      // No lookup, and id keeps the colorRecyclerView value. A root of another type makes this
      // cast fail with ClassCastException, not with the missing-view message.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_holiday_background_color;
      ImageView editHolidayBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (editHolidayBackgroundColor == null) {
        break missingId;
      }

      id = R.id.endDateEditText;
      TextInputEditText endDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (endDateEditText == null) {
        break missingId;
      }

      id = R.id.endDateTextLayout;
      TextInputLayout endDateTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (endDateTextLayout == null) {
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

      id = R.id.startDateEditText;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      id = R.id.startDateLayout;
      TextInputLayout startDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateLayout == null) {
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

      // Only reachable once every lookup above has returned a view.
      return new FragmentEditHolidayBinding((ConstraintLayout) rootView, avi, backBtn,
          colorRecyclerView, constraintLayout, deleteButton, editHolidayBackgroundColor,
          endDateEditText, endDateTextLayout, nameEditText, nameLL, nameTextLayout, pickColorLL,
          pickColorTV, saveButton, scrollviewEditFragment, spinKitEditTimeslot, startDateEditText,
          startDateLayout, titleEditTimeslotText, topBar);
    }
    // Example: if startDateLayout is missing, id equals R.id.startDateLayout, and the exception
    // text becomes the fixed prefix joined with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
