/*
 * Inflates the header table layout straight into a required parent and binds to that parent, so
 * getRoot returns the parent rather than a view from the layout. bind then finds the tableHeader
 * TableLayout under whatever root it is given.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/** ViewBinding for {@code table_header.xml}: typed access to the views it holds. */
public final class TableHeaderBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever container the layout was inflated into.
   */
  @NonNull private final View rootView;

  @NonNull public final TableLayout tableHeader;

  private TableHeaderBinding(@NonNull View rootView, @NonNull TableLayout tableHeader) {
    this.rootView = rootView;
    this.tableHeader = tableHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TableHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check is explicit because the NonNull annotation alone does not stop a null at run
    // time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent adds the inflated views to that parent.
    inflater.inflate(R.layout.table_header, parent);
    // bind runs on parent, not on the inflated result, so the lookup searches the parent's
    // subtree.
    return bind(parent);
  }

  @NonNull
  public static TableHeaderBinding bind(@NonNull View rootView) {
    TableLayout tableHeader = ViewBindings.findChildViewById(rootView, R.id.table_header);
    if (tableHeader == null) {
      String missingId = rootView.getResources().getResourceName(R.id.table_header);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TableHeaderBinding(rootView, tableHeader);
  }
}
