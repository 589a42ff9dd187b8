/*
 * Gives a fragment typed access to the log-in layout: its root ConstraintLayout plus eight child
 * views, among them two text-input layouts with their edit texts and two buttons. inflate builds
 * the view tree from fragment_log_in, optionally attaches it, and passes the root to bind. bind
 * looks up each child by id in a fixed order and calls the private constructor only when all are
 * found; otherwise it throws, naming the first id it could not find. Instances hold only final
 * references, so a binding stays tied to the one view tree it was built from.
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
 * Holds the views of fragment_log_in. Every field is non-null because the constructor is reached
 * only after bind has found all eight views.
 */
public final class FragmentLogInBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button forgetPasswordButton;

  @NonNull
  public final ImageView logInBackground;

  @NonNull
  public final Button logInButton;

  @NonNull
  public final TextInputEditText loginEmailEditText;

  @NonNull
  public final TextInputLayout loginEmailTextLayout;

  @NonNull
  public final TextInputEditText loginPassword1EditText;

  @NonNull
  public final TextInputLayout loginPassword1TextLayout;

  @NonNull
  public final TextView titleLogInText;

  private FragmentLogInBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button forgetPasswordButton, @NonNull ImageView logInBackground,
      @NonNull Button logInButton, @NonNull TextInputEditText loginEmailEditText,
      @NonNull TextInputLayout loginEmailTextLayout,
      @NonNull TextInputEditText loginPassword1EditText,
      @NonNull TextInputLayout loginPassword1TextLayout, @NonNull TextView titleLogInText) {
    this.rootView = rootView;
    this.forgetPasswordButton = forgetPasswordButton;
    this.logInBackground = logInBackground;
    this.logInButton = logInButton;
    this.loginEmailEditText = loginEmailEditText;
    this.loginEmailTextLayout = loginEmailTextLayout;
    this.loginPassword1EditText = loginPassword1EditText;
    this.loginPassword1TextLayout = loginPassword1TextLayout;
    this.titleLogInText = titleLogInText;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved. Attaching is done by
    // hand below, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_log_in, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so with attachToParent true the returned binding wraps a root
    // that already sits in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLogInBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Labelled block: each failed lookup breaks out to the throw after it, skipping the
    // constructor. Lookups run in field order and stop at the first miss, so if both logInButton
    // and loginEmailEditText were absent the message would name only logInButton.
    missingId: {
      id = R.id.forgetPasswordButton;
      // The generic result is cast to the variable's type on assignment, so a view with this id
      // but another class fails with ClassCastException rather than breaking out of missingId.
      Button forgetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordButton == null) {
        break missingId;
      }

      id = R.id.log_in_background;
      ImageView logInBackground = ViewBindings.findChildViewById(rootView, id);
      if (logInBackground == null) {
        break missingId;
      }

      id = R.id.logInButton;
      Button logInButton = ViewBindings.findChildViewById(rootView, id);
      if (logInButton == null) {
        break missingId;
      }

      id = R.id.loginEmailEditText;
      TextInputEditText loginEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailEditText == null) {
        break missingId;
      }

      id = R.id.loginEmailTextLayout;
      TextInputLayout loginEmailTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailTextLayout == null) {
        break missingId;
      }

      id = R.id.loginPassword1EditText;
      TextInputEditText loginPassword1EditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword1EditText == null) {
        break missingId;
      }

      id = R.id.loginPassword1TextLayout;
      TextInputLayout loginPassword1TextLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword1TextLayout == null) {
        break missingId;
      }

      id = R.id.title_log_in_text;
      TextView titleLogInText = ViewBindings.findChildViewById(rootView, id);
      if (titleLogInText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentLogInBinding((ConstraintLayout) rootView, forgetPasswordButton,
          logInBackground, logInButton, loginEmailEditText, loginEmailTextLayout,
          loginPassword1EditText, loginPassword1TextLayout, titleLogInText);
    }
    // Reached only through a break, so id is the one that failed; getResourceName renders it in
    // the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
