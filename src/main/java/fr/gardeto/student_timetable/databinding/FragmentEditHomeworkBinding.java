/*
 * Wraps an inflated fragment_edit_homework view tree and exposes its root plus 31 child views as
 * final public fields, so callers reach them without repeated ID lookups. Either inflate overload
 * builds the tree with the LayoutInflater and hands its root to bind. bind finds each required
 * view under that root and then calls the private constructor; it can also be called on a tree
 * inflated elsewhere. If any required view is absent, bind throws instead of returning a partial
 * object, so every field of a returned instance is set.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot. Instances come only from bind, because the constructor is private.
 */
public final class FragmentEditHomeworkBinding implements ViewBinding {
  /**
   * The top view of the layout. bind casts it to ConstraintLayout, so it is also the object held
   * in constraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addPhotoText;

  @NonNull
  public final AVLoadingIndicatorView avi;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView colorHwRecyclerView;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final LinearLayout commentLL;

  @NonNull
  public final TextInputLayout commentTextLayout;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextInputEditText courseHwEditText;

  @NonNull
  public final LinearLayout courseHwLL;

  @NonNull
  public final TextInputLayout courseHwTextLayout;

  @NonNull
  public final Button deleteHwBtn;

  @NonNull
  public final TextInputEditText dueDateEditText;

  @NonNull
  public final TextInputLayout dueDateTextLayout;

  @NonNull
  public final ImageView editHomeworkBackgroundColor;

  @NonNull
  public final TextInputEditText nameHwEditText;

  @NonNull
  public final LinearLayout nameHwLL;

  @NonNull
  public final TextInputLayout nameHwTextLayout;

  @NonNull
  public final AppCompatTextView photoHeaderText;

  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final LinearLayout photosLL;

  @NonNull
  public final LinearLayout pickHwColorLL;

  @NonNull
  public final AppCompatTextView pickHwColorTV;

  @NonNull
  public final TextInputEditText reminderHwEditText;

  @NonNull
  public final TextInputLayout reminderHwTextLayout;

  @NonNull
  public final Button saveHwButton;

  @NonNull
  public final LinearLayout spinKitEditHomework;

  @NonNull
  public final TextInputEditText statusEditText;

  @NonNull
  public final TextInputLayout statusTextLayout;

  @NonNull
  public final TextView titleEditTimeslotText;

  @NonNull
  public final LinearLayout topBar;

  private FragmentEditHomeworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addPhotoText, @NonNull AVLoadingIndicatorView avi,
      @NonNull ImageView backBtn, @NonNull RecyclerView colorHwRecyclerView,
      @NonNull TextInputEditText commentEditText, @NonNull LinearLayout commentLL,
      @NonNull TextInputLayout commentTextLayout, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextInputEditText courseHwEditText, @NonNull LinearLayout courseHwLL,
      @NonNull TextInputLayout courseHwTextLayout, @NonNull Button deleteHwBtn,
      @NonNull TextInputEditText dueDateEditText, @NonNull TextInputLayout dueDateTextLayout,
      @NonNull ImageView editHomeworkBackgroundColor, @NonNull TextInputEditText nameHwEditText,
      @NonNull LinearLayout nameHwLL, @NonNull TextInputLayout nameHwTextLayout,
      @NonNull AppCompatTextView photoHeaderText, @NonNull RecyclerView photoRecyclerView,
      @NonNull LinearLayout photosLL, @NonNull LinearLayout pickHwColorLL,
      @NonNull AppCompatTextView pickHwColorTV, @NonNull TextInputEditText reminderHwEditText,
      @NonNull TextInputLayout reminderHwTextLayout, @NonNull Button saveHwButton,
      @NonNull LinearLayout spinKitEditHomework, @NonNull TextInputEditText statusEditText,
      @NonNull TextInputLayout statusTextLayout, @NonNull TextView titleEditTimeslotText,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.addPhotoText = addPhotoText;
    this.avi = avi;
    this.backBtn = backBtn;
    this.colorHwRecyclerView = colorHwRecyclerView;
    this.commentEditText = commentEditText;
    this.commentLL = commentLL;
    this.commentTextLayout = commentTextLayout;
    this.constraintLayout = constraintLayout;
    this.courseHwEditText = courseHwEditText;
    this.courseHwLL = courseHwLL;
    this.courseHwTextLayout = courseHwTextLayout;
    this.deleteHwBtn = deleteHwBtn;
    this.dueDateEditText = dueDateEditText;
    this.dueDateTextLayout = dueDateTextLayout;
    this.editHomeworkBackgroundColor = editHomeworkBackgroundColor;
    this.nameHwEditText = nameHwEditText;
    this.nameHwLL = nameHwLL;
    this.nameHwTextLayout = nameHwTextLayout;
    this.photoHeaderText = photoHeaderText;
    this.photoRecyclerView = photoRecyclerView;
    this.photosLL = photosLL;
    this.pickHwColorLL = pickHwColorLL;
    this.pickHwColorTV = pickHwColorTV;
    this.reminderHwEditText = reminderHwEditText;
    this.reminderHwTextLayout = reminderHwTextLayout;
    this.saveHwButton = saveHwButton;
    this.spinKitEditHomework = spinKitEditHomework;
    this.statusEditText = statusEditText;
    this.statusTextLayout = statusTextLayout;
    this.titleEditTimeslotText = titleEditTimeslotText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact object that bind received as its root.
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the returned root is
   * left detached for the caller to place.
   */
  @NonNull
  public static FragmentEditHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. parent is given only so the inflater can
    // build layout parameters for the root, and attaching is done separately below. With a null
    // parent, the layout parameters declared on the layout's root element are not applied.
    View root = inflater.inflate(R.layout.fragment_edit_homework, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups in bind run after any attach, so if a view is missing the exception comes after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up the 30 ID-bound views in a fixed order under rootView and returns a binding only when
   * all are found. rootView must be a ConstraintLayout.
   */
  @NonNull
  public static FragmentEditHomeworkBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id is reassigned before each lookup, so when a break leaves the block it still holds the ID
    // that just failed. For example, if both avi and topBar are missing, the avi lookup fails
    // first and only its ID is reported.
    missingId: {
      id = R.id.add_photo_text;
      // findChildViewById yields null when no view under rootView has the given ID, and that null
      // is the only case that triggers the break.
      AppCompatTextView addPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoText == null) {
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

      id = R.id.colorHwRecyclerView;
      RecyclerView colorHwRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (colorHwRecyclerView == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.commentLL;
      LinearLayout commentLL = ViewBindings.findChildViewById(rootView, id);
      if (commentLL == null) {
        break missingId;
      }

      id = R.id.commentTextLayout;
      TextInputLayout commentTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentTextLayout == null) {
        break missingId;
      }

      // The cast sits between lookups. If the first seven views are found but the root is not a
      // ConstraintLayout, a ClassCastException is thrown here instead of the missing-view
      // exception.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.courseHwEditText;
      TextInputEditText courseHwEditText = ViewBindings.findChildViewById(rootView, id);
      if (courseHwEditText == null) {
        break missingId;
      }

      id = R.id.courseHwLL;
      LinearLayout courseHwLL = ViewBindings.findChildViewById(rootView, id);
      if (courseHwLL == null) {
        break missingId;
      }

      id = R.id.courseHwTextLayout;
      TextInputLayout courseHwTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseHwTextLayout == null) {
        break missingId;
      }

      // IDs mix underscore and camel-case names. Each must match the layout exactly:
      // R.id.delete_hw_btn here feeds the deleteHwBtn field.
      id = R.id.delete_hw_btn;
      Button deleteHwBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteHwBtn == null) {
        break missingId;
      }

      id = R.id.dueDateEditText;
      TextInputEditText dueDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (dueDateEditText == null) {
        break missingId;
      }

      id = R.id.dueDateTextLayout;
      TextInputLayout dueDateTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (dueDateTextLayout == null) {
        break missingId;
      }

      id = R.id.edit_homework_background_color;
      ImageView editHomeworkBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (editHomeworkBackgroundColor == null) {
        break missingId;
      }

      id = R.id.nameHwEditText;
      TextInputEditText nameHwEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameHwEditText == null) {
        break missingId;
      }

      id = R.id.nameHwLL;
      LinearLayout nameHwLL = ViewBindings.findChildViewById(rootView, id);
      if (nameHwLL == null) {
        break missingId;
      }

      id = R.id.nameHwTextLayout;
      TextInputLayout nameHwTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameHwTextLayout == null) {
        break missingId;
      }

      id = R.id.photo_header_text;
      AppCompatTextView photoHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (photoHeaderText == null) {
        break missingId;
      }

      id = R.id.photo_recycler_view;
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.photosLL;
      LinearLayout photosLL = ViewBindings.findChildViewById(rootView, id);
      if (photosLL == null) {
        break missingId;
      }

      id = R.id.pickHwColorLL;
      LinearLayout pickHwColorLL = ViewBindings.findChildViewById(rootView, id);
      if (pickHwColorLL == null) {
        break missingId;
      }

      id = R.id.pickHwColorTV;
      AppCompatTextView pickHwColorTV = ViewBindings.findChildViewById(rootView, id);
      if (pickHwColorTV == null) {
        break missingId;
      }

      id = R.id.reminderHwEditText;
      TextInputEditText reminderHwEditText = ViewBindings.findChildViewById(rootView, id);
      if (reminderHwEditText == null) {
        break missingId;
      }

      id = R.id.reminderHwTextLayout;
      TextInputLayout reminderHwTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderHwTextLayout == null) {
        break missingId;
      }

      id = R.id.saveHwButton;
      Button saveHwButton = ViewBindings.findChildViewById(rootView, id);
      if (saveHwButton == null) {
        break missingId;
      }

      id = R.id.spin_kit_edit_homework;
      LinearLayout spinKitEditHomework = ViewBindings.findChildViewById(rootView, id);
      if (spinKitEditHomework == null) {
        break missingId;
      }

      id = R.id.statusEditText;
      TextInputEditText statusEditText = ViewBindings.findChildViewById(rootView, id);
      if (statusEditText == null) {
        break missingId;
      }

      id = R.id.statusTextLayout;
      TextInputLayout statusTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusTextLayout == null) {
        break missingId;
      }

      id = R.id.title_edit_timeslot_text;
      TextView titleEditTimeslotText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditTimeslotText == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all 30 IDs resolved.
      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast again rather than reusing constraintLayout. Both refer to the same
      // object, which becomes both the private root and the public constraintLayout field.
      return new FragmentEditHomeworkBinding((ConstraintLayout) rootView, addPhotoText, avi,
          backBtn, colorHwRecyclerView, commentEditText, commentLL, commentTextLayout,
          constraintLayout, courseHwEditText, courseHwLL, courseHwTextLayout, deleteHwBtn,
          dueDateEditText, dueDateTextLayout, editHomeworkBackgroundColor, nameHwEditText, nameHwLL,
          nameHwTextLayout, photoHeaderText, photoRecyclerView, photosLL, pickHwColorLL,
          pickHwColorTV, reminderHwEditText, reminderHwTextLayout, saveHwButton, spinKitEditHomework,
          statusEditText, statusTextLayout, titleEditTimeslotText, topBar);
    }
    // Reached only through a break. getResourceName turns the failing integer ID into its full
    // package:type/entry name, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a binding with unset fields, and
    // no partial result is left to recover.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
