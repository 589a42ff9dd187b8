/*
 * Binds the timetable class cell, a ConstraintLayout whose three required children are a text view
 * and two card views. inflate passes the new root to bind, which resolves them in order and builds
 * the binding or throws naming the first absent ID. Callers then work with the cell through the
 * final fields.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/**
 * No field aliases the root here, so the root is reachable only through getRoot.
 */
public final class CellTimetableClassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cellTimetableClass;

  @NonNull
  public final CardView cellTimetableColor;

  @NonNull
  public final CardView cellTimetableContent;

  private CellTimetableClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cellTimetableClass, @NonNull CardView cellTimetableColor,
      @NonNull CardView cellTimetableContent) {
    this.rootView = rootView;
    this.cellTimetableClass = cellTimetableClass;
    this.cellTimetableColor = cellTimetableColor;
    this.cellTimetableContent = cellTimetableContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTimetableClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTimetableClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the cell takes its layout params from the parent but
    // is not added, leaving placement to the caller.
    View root = inflater.inflate(R.layout.cell_timetable_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTimetableClassBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for reporting: if both card views are missing, the message names
    // cellTimetableColor, the first of them checked.
    missingId: {
      id = R.id.cellTimetableClass;
      TextView cellTimetableClass = ViewBindings.findChildViewById(rootView, id);
      if (cellTimetableClass == null) {
        break missingId;
      }

      id = R.id.cellTimetableColor;
      CardView cellTimetableColor = ViewBindings.findChildViewById(rootView, id);
      if (cellTimetableColor == null) {
        break missingId;
      }

      id = R.id.cellTimetableContent;
      CardView cellTimetableContent = ViewBindings.findChildViewById(rootView, id);
      if (cellTimetableContent == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups, so a root of the wrong type surfaces
      // as ClassCastException only once every child has been found.
      return new CellTimetableClassBinding((ConstraintLayout) rootView, cellTimetableClass,
          cellTimetableColor, cellTimetableContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
