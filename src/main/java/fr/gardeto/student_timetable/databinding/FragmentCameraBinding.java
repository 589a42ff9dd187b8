/*
 * Binds the camera layout, whose root is a CoordinatorLayout rather than the ConstraintLayout used
 * by the other layouts here, to a CameraView and two image buttons. bind looks up camera,
 * capturePicture and toggleCamera, aliases the root as root, and throws on the first ID missing.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;

import fr.gardeto.student_timetable.R;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final ImageButton capturePicture;

  /**
   * The same CoordinatorLayout as rootView; it is not looked up, so it can never be the missing
   * view.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final ImageButton toggleCamera;

  private FragmentCameraBinding(@NonNull CoordinatorLayout rootView, @NonNull CameraView camera,
      @NonNull ImageButton capturePicture, @NonNull CoordinatorLayout root,
      @NonNull ImageButton toggleCamera) {
    this.rootView = rootView;
    this.camera = camera;
    this.capturePicture = capturePicture;
    this.root = root;
    this.toggleCamera = toggleCamera;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the CoordinatorLayout itself; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camera;
      CameraView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.capturePicture;
      ImageButton capturePicture = ViewBindings.findChildViewById(rootView, id);
      if (capturePicture == null) {
        break missingId;
      }

      // Cast of the root, placed between lookups; a root that is not a CoordinatorLayout throws
      // ClassCastException here, before toggleCamera is checked.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.toggleCamera;
      ImageButton toggleCamera = ViewBindings.findChildViewById(rootView, id);
      if (toggleCamera == null) {
        break missingId;
      }

      return new FragmentCameraBinding((CoordinatorLayout) rootView, camera, capturePicture, root,
          toggleCamera);
    }
    // Example: with camera and capturePicture present but toggleCamera absent, the third lookup
    // breaks and the message ends in id/toggleCamera.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
