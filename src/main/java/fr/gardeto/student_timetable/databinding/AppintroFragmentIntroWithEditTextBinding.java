/*
 * Wraps the widgets of the intro-with-edit-text layout in one object so callers reach each one
 * through a typed field instead of a lookup by ID. Both inflate overloads build the view tree and
 * pass its root to bind. bind finds every required child in a fixed order, throws at the first one
 * absent, and otherwise hands them all to the private constructor. The object keeps nothing but
 * these final references, and the ConstraintLayout returned by getRoot is the same object held in
 * main.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.gardeto.student_timetable.R;

/**
 * Only bind creates instances, and it returns one only after every lookup has succeeded, so each
 * public field is non-null for the life of the binding.
 */
public final class AppintroFragmentIntroWithEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final LinearLayout buttonLL;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final LinearLayout editTextLL;

  @NonNull
  public final ImageView image;

  /**
   * Same object as rootView; bind takes it from the root itself instead of searching the root's
   * children.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView title;

  private AppintroFragmentIntroWithEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton button, @NonNull LinearLayout buttonLL,
      @NonNull TextView description, @NonNull AppCompatEditText editText,
      @NonNull LinearLayout editTextLL, @NonNull ImageView image,
      @NonNull ConstraintLayout main, @NonNull Space space, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.buttonLL = buttonLL;
    this.description = description;
    this.editText = editText;
    this.editTextLL = editTextLL;
    this.image = image;
    this.main = main;
    this.space = space;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppintroFragmentIntroWithEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppintroFragmentIntroWithEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the inflated root rather than the
    // parent, which bind needs; attaching is then done by hand, and attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.appintro_fragment_intro_with_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppintroFragmentIntroWithEditTextBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before the lookup, so a break leaves id naming the view that
    // failed; only the first missing view is reported, even if later ones are missing too.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonLL;
      LinearLayout buttonLL = ViewBindings.findChildViewById(rootView, id);
      if (buttonLL == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.editText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextLL;
      LinearLayout editTextLL = ViewBindings.findChildViewById(rootView, id);
      if (editTextLL == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A cast rather than a lookup: a root of another type throws ClassCastException here instead
      // of reaching the missing-ID message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AppintroFragmentIntroWithEditTextBinding((ConstraintLayout) rootView, button,
          buttonLL, description, editText, editTextLL, image, main, space, title);
    }
    // Example: if editText is absent, button, buttonLL and description are found, the break
    // happens with id set to R.id.editText, and getResourceName yields a package:id/editText name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
