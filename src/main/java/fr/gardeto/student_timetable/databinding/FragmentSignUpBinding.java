/*
 * Gives a fragment typed access to the sign-up layout: its root ConstraintLayout, an e-mail field
 * and two password fields (each a TextInputEditText inside a TextInputLayout), a background image,
 * a button and a title. inflate builds the tree from fragment_sign_up and passes the root to bind,
 * which looks up all nine children by id and either returns a binding or throws with the first
 * missing id. The sign-up form's button and title carry sign-in names (signInButton,
 * title_sign_in_text), and those are the ids bind searches for.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.gardeto.student_timetable.R;

/**
 * Holds the views of fragment_sign_up. Every field is non-null because the constructor is reached
 * only after bind has found all nine views.
 */
public final class FragmentSignUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each edit text has its own TextInputLayout field, so text is read from the edit text while
   * error and hint display belong to the layout.
   */
  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextLayout;

  @NonNull
  public final TextInputEditText password1EditText;

  @NonNull
  public final TextInputLayout password1TextLayout;

  @NonNull
  public final TextInputEditText password2EditText;

  @NonNull
  public final TextInputLayout password2TextLayout;

  @NonNull
  public final ImageView signInBackground;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView titleSignInText;

  /**
   * Private and reached only from bind, with parameters in field order; three of them are
   * TextInputEditText and three TextInputLayout, so swapping a pair still compiles.
   */
  private FragmentSignUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailTextLayout,
      @NonNull TextInputEditText password1EditText, @NonNull TextInputLayout password1TextLayout,
      @NonNull TextInputEditText password2EditText, @NonNull TextInputLayout password2TextLayout,
      @NonNull ImageView signInBackground, @NonNull Button signInButton,
      @NonNull TextView titleSignInText) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailTextLayout = emailTextLayout;
    this.password1EditText = password1EditText;
    this.password1TextLayout = password1TextLayout;
    this.password2EditText = password2EditText;
    this.password2TextLayout = password2TextLayout;
    this.signInBackground = signInBackground;
    this.signInButton = signInButton;
    this.titleSignInText = titleSignInText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved. Attaching is done by
    // hand below, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      // The root already carries layout params resolved against parent during inflate, which is
      // why parent was passed there even though attaching happens here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Any null lookup breaks to the throw after this block. The lookups run in field order, e.g.
    // if password2EditText and signInButton were both missing, only password2EditText would be
    // named.
    missingId: {
      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailTextLayout;
      TextInputLayout emailTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextLayout == null) {
        break missingId;
      }

      id = R.id.password1EditText;
      TextInputEditText password1EditText = ViewBindings.findChildViewById(rootView, id);
      if (password1EditText == null) {
        break missingId;
      }

      id = R.id.password1TextLayout;
      TextInputLayout password1TextLayout = ViewBindings.findChildViewById(rootView, id);
      if (password1TextLayout == null) {
        break missingId;
      }

      id = R.id.password2EditText;
      TextInputEditText password2EditText = ViewBindings.findChildViewById(rootView, id);
      if (password2EditText == null) {
        break missingId;
      }

      id = R.id.password2TextLayout;
      TextInputLayout password2TextLayout = ViewBindings.findChildViewById(rootView, id);
      if (password2TextLayout == null) {
        break missingId;
      }

      // A view found here whose class is not an ImageView fails the assignment cast with
      // ClassCastException instead of taking the missing-view path.
      id = R.id.sign_in_background;
      ImageView signInBackground = ViewBindings.findChildViewById(rootView, id);
      if (signInBackground == null) {
        break missingId;
      }

      id = R.id.signInButton;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.title_sign_in_text;
      TextView titleSignInText = ViewBindings.findChildViewById(rootView, id);
      if (titleSignInText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSignUpBinding((ConstraintLayout) rootView, emailEditText, emailTextLayout,
          password1EditText, password1TextLayout, password2EditText, password2TextLayout,
          signInBackground, signInButton, titleSignInText);
    }
    // id is the value set just before the failed lookup; getResourceName turns it into the
    // qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers of inflate see the same exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
