/*
 * Holds the root of an inflated fragment_edit_test tree and 25 of its views as final public
 * fields. inflate creates the tree and passes its root to bind, which resolves each view by ID and
 * builds the instance through the private constructor. bind either returns an object with every
 * field filled or throws, naming the first ID it could not find.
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
 * Created only through bind, because the constructor is private. getRoot satisfies the ViewBinding
 * contract by returning the inflated root.
 */
public final class FragmentEditTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView avi;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView colorTestRecyclerView;

  @NonNull
  public final TextInputEditText commentTestEditText;

  @NonNull
  public final LinearLayout commentTestLL;

  @NonNull
  public final TextInputLayout commentTestTextLayout;

  /**
   * Filled from the root view by a cast rather than by an ID lookup, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextInputEditText courseTestEditText;

  @NonNull
  public final LinearLayout courseTestLL;

  @NonNull
  public final TextInputLayout courseTestTextLayout;

  @NonNull
  public final Button deleteTestBtn;

  @NonNull
  public final ImageView editTestBackgroundColor;

  @NonNull
  public final TextInputEditText nameTestEditText;

  @NonNull
  public final LinearLayout nameTestLL;

  @NonNull
  public final TextInputLayout nameTestTextLayout;

  @NonNull
  public final AppCompatTextView pickColorTV;

  @NonNull
  public final LinearLayout pickTestColorLL;

  @NonNull
  public final TextInputEditText reminderTestEditText;

  @NonNull
  public final TextInputLayout reminderTestTextLayout;

  @NonNull
  public final Button saveTestButton;

  @NonNull
  public final LinearLayout spinKitEditTest;

  @NonNull
  public final TextInputEditText testDateEditText;

  @NonNull
  public final TextInputLayout testDateTextLayout;

  @NonNull
  public final TextView titleEditTimeslotText;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Copies each argument into its field as given. Several parameters share a type, such as the
   * five TextInputEditText views, so the call in bind must keep this exact order or fields would
   * silently hold the wrong views.
   */
  private FragmentEditTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AVLoadingIndicatorView avi, @NonNull ImageView backBtn,
      @NonNull RecyclerView colorTestRecyclerView, @NonNull TextInputEditText commentTestEditText,
      @NonNull LinearLayout commentTestLL, @NonNull TextInputLayout commentTestTextLayout,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull TextInputEditText courseTestEditText, @NonNull LinearLayout courseTestLL,
      @NonNull TextInputLayout courseTestTextLayout, @NonNull Button deleteTestBtn,
      @NonNull ImageView editTestBackgroundColor, @NonNull TextInputEditText nameTestEditText,
      @NonNull LinearLayout nameTestLL, @NonNull TextInputLayout nameTestTextLayout,
      @NonNull AppCompatTextView pickColorTV, @NonNull LinearLayout pickTestColorLL,
      @NonNull TextInputEditText reminderTestEditText,
      @NonNull TextInputLayout reminderTestTextLayout, @NonNull Button saveTestButton,
      @NonNull LinearLayout spinKitEditTest, @NonNull TextInputEditText testDateEditText,
      @NonNull TextInputLayout testDateTextLayout, @NonNull TextView titleEditTimeslotText,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.avi = avi;
    this.backBtn = backBtn;
    this.colorTestRecyclerView = colorTestRecyclerView;
    this.commentTestEditText = commentTestEditText;
    this.commentTestLL = commentTestLL;
    this.commentTestTextLayout = commentTestTextLayout;
    this.constraintLayout = constraintLayout;
    this.courseTestEditText = courseTestEditText;
    this.courseTestLL = courseTestLL;
    this.courseTestTextLayout = courseTestTextLayout;
    this.deleteTestBtn = deleteTestBtn;
    this.editTestBackgroundColor = editTestBackgroundColor;
    this.nameTestEditText = nameTestEditText;
    this.nameTestLL = nameTestLL;
    this.nameTestTextLayout = nameTestTextLayout;
    this.pickColorTV = pickColorTV;
    this.pickTestColorLL = pickTestColorLL;
    this.reminderTestEditText = reminderTestEditText;
    this.reminderTestTextLayout = reminderTestTextLayout;
    this.saveTestButton = saveTestButton;
    this.spinKitEditTest = spinKitEditTest;
    this.testDateEditText = testDateEditText;
    this.testDateTextLayout = testDateTextLayout;
    this.titleEditTimeslotText = titleEditTimeslotText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind was given, with no lookup of its own.
    return rootView;
  }

  @NonNull
  public static FragmentEditTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached for the caller to
    // add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent only supplies layout parameters for the
    // root, and attaching happens on the next lines when requested.
    View root = inflater.inflate(R.layout.fragment_edit_test, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so if a view is missing the exception is thrown with
    // the root already inside parent.
    return bind(root);
  }

  /**
   * Resolves 24 views by ID in a fixed order and requires rootView to be a ConstraintLayout. The
   * first ID not found ends the search.
   */
  @NonNull
  public static FragmentEditTestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Each step writes its ID into id before looking it up, so after a break id names the view
    // that failed. If both backBtn and topBar are absent, backBtn's ID is the one reported, since
    // it is checked earlier.
    missingId: {
      id = R.id.avi;
      // A null result from findChildViewById means no view with this ID exists under rootView. It
      // is the only condition that leaves the block early.
      AVLoadingIndicatorView avi = ViewBindings.findChildViewById(rootView, id);
      if (avi == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.colorTestRecyclerView;
      RecyclerView colorTestRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (colorTestRecyclerView == null) {
        break missingId;
      }

      id = R.id.commentTestEditText;
      TextInputEditText commentTestEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentTestEditText == null) {
        break missingId;
      }

      id = R.id.commentTestLL;
      LinearLayout commentTestLL = ViewBindings.findChildViewById(rootView, id);
      if (commentTestLL == null) {
        break missingId;
      }

      id = R.id.commentTestTextLayout;
      TextInputLayout commentTestTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentTestTextLayout == null) {
        break missingId;
      }

      // Runs after the first six lookups. A non-ConstraintLayout root that passes those six fails
      // here with ClassCastException, not with the missing-view message.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.courseTestEditText;
      TextInputEditText courseTestEditText = ViewBindings.findChildViewById(rootView, id);
      if (courseTestEditText == null) {
        break missingId;
      }

      id = R.id.courseTestLL;
      LinearLayout courseTestLL = ViewBindings.findChildViewById(rootView, id);
      if (courseTestLL == null) {
        break missingId;
      }

      id = R.id.courseTestTextLayout;
      TextInputLayout courseTestTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseTestTextLayout == null) {
        break missingId;
      }

      id = R.id.delete_test_btn;
      Button deleteTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteTestBtn == null) {
        break missingId;
      }

      id = R.id.edit_test_background_color;
      ImageView editTestBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (editTestBackgroundColor == null) {
        break missingId;
      }

      id = R.id.nameTestEditText;
      TextInputEditText nameTestEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameTestEditText == null) {
        break missingId;
      }

      id = R.id.nameTestLL;
      LinearLayout nameTestLL = ViewBindings.findChildViewById(rootView, id);
      if (nameTestLL == null) {
        break missingId;
      }

      id = R.id.nameTestTextLayout;
      TextInputLayout nameTestTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTestTextLayout == null) {
        break missingId;
      }

      // The ID is pickColorTV, without the Test part found in the neighbouring IDs. The lookup
      // must use the ID exactly as the layout declares it.
      id = R.id.pickColorTV;
      AppCompatTextView pickColorTV = ViewBindings.findChildViewById(rootView, id);
      if (pickColorTV == null) {
        break missingId;
      }

      id = R.id.pickTestColorLL;
      LinearLayout pickTestColorLL = ViewBindings.findChildViewById(rootView, id);
      if (pickTestColorLL == null) {
        break missingId;
      }

      id = R.id.reminderTestEditText;
      TextInputEditText reminderTestEditText = ViewBindings.findChildViewById(rootView, id);
      if (reminderTestEditText == null) {
        break missingId;
      }

      id = R.id.reminderTestTextLayout;
      TextInputLayout reminderTestTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderTestTextLayout == null) {
        break missingId;
      }

      id = R.id.saveTestButton;
      Button saveTestButton = ViewBindings.findChildViewById(rootView, id);
      if (saveTestButton == null) {
        break missingId;
      }

      id = R.id.spin_kit_edit_test;
      LinearLayout spinKitEditTest = ViewBindings.findChildViewById(rootView, id);
      if (spinKitEditTest == null) {
        break missingId;
      }

      id = R.id.testDateEditText;
      TextInputEditText testDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (testDateEditText == null) {
        break missingId;
      }

      id = R.id.testDateTextLayout;
      TextInputLayout testDateTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (testDateTextLayout == null) {
        break missingId;
      }

      id = R.id.title_edit_timeslot_text;
      TextView titleEditTimeslotText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditTimeslotText == null) {
        break missingId;
      }

      // Final lookup. Past this point all 24 IDs have resolved.
      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // rootView is cast once more for the root argument. It and constraintLayout are the same
      // object.
      return new FragmentEditTestBinding((ConstraintLayout) rootView, avi, backBtn,
          colorTestRecyclerView, commentTestEditText, commentTestLL, commentTestTextLayout,
          constraintLayout, courseTestEditText, courseTestLL, courseTestTextLayout, deleteTestBtn,
          editTestBackgroundColor, nameTestEditText, nameTestLL, nameTestTextLayout, pickColorTV,
          pickTestColorLL, reminderTestEditText, reminderTestTextLayout, saveTestButton,
          spinKitEditTest, testDateEditText, testDateTextLayout, titleEditTimeslotText, topBar);
    }
    // Reached only by a break. getResourceName gives the full package:type/entry name of the
    // failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException ends the bind, so no binding with unset fields is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
