/*
 * Gives typed access to the dashboard layout: a ConstraintLayout root with eight required
 * children, including a CardView, a plain View, two ImageButtons, a TextView, a LinearLayout, a
 * ViewPager and a SmartTabLayout. Callers either inflate the layout, which hands the tree to bind,
 * or bind a tree they already have. bind looks up each id once in a fixed order and builds the
 * binding only when all eight exist, so no public field is ever null.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import fr.gardeto.student_timetable.R;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView dashboardBackground;

  /**
   * Typed as plain View, so any view class may sit under this id; callers wanting more than View
   * methods must cast.
   */
  @NonNull
  public final View dashboardBackgroundColor;

  @NonNull
  public final ImageButton removeAdsBtn;

  @NonNull
  public final ImageButton switchAccountBtn;

  @NonNull
  public final TextView titleDashboard;

  @NonNull
  public final LinearLayout topViewDashboard;

  @NonNull
  public final ViewPager viewPagerDashboard;

  @NonNull
  public final SmartTabLayout viewPagerTabDashboard;

  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView dashboardBackground, @NonNull View dashboardBackgroundColor,
      @NonNull ImageButton removeAdsBtn, @NonNull ImageButton switchAccountBtn,
      @NonNull TextView titleDashboard, @NonNull LinearLayout topViewDashboard,
      @NonNull ViewPager viewPagerDashboard, @NonNull SmartTabLayout viewPagerTabDashboard) {
    this.rootView = rootView;
    this.dashboardBackground = dashboardBackground;
    this.dashboardBackgroundColor = dashboardBackgroundColor;
    this.removeAdsBtn = removeAdsBtn;
    this.switchAccountBtn = switchAccountBtn;
    this.titleDashboard = titleDashboard;
    this.topViewDashboard = topViewDashboard;
    this.viewPagerDashboard = viewPagerDashboard;
    this.viewPagerTabDashboard = viewPagerTabDashboard;
  }

  /**
   * Returns the root typed as ConstraintLayout rather than View, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: no layout params from a container, and nothing
   * attached.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the add below happens only on request, so attachToParent
    // true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Lookups follow field order and stop at the first miss; e.g. if dashboard_background and
    // dashboard_background_color resolve but remove_ads_btn does not, the five later ids are
    // skipped and the message names remove_ads_btn.
    missingId: {
      id = R.id.dashboard_background;
      CardView dashboardBackground = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBackground == null) {
        break missingId;
      }

      id = R.id.dashboard_background_color;
      // Because findChildViewById is generic, the cast to the declared type happens on assignment;
      // here that type is View, so any view under this id passes.
      View dashboardBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBackgroundColor == null) {
        break missingId;
      }

      id = R.id.remove_ads_btn;
      ImageButton removeAdsBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeAdsBtn == null) {
        break missingId;
      }

      id = R.id.switch_account_btn;
      ImageButton switchAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountBtn == null) {
        break missingId;
      }

      id = R.id.title_dashboard;
      TextView titleDashboard = ViewBindings.findChildViewById(rootView, id);
      if (titleDashboard == null) {
        break missingId;
      }

      id = R.id.top_view_dashboard;
      LinearLayout topViewDashboard = ViewBindings.findChildViewById(rootView, id);
      if (topViewDashboard == null) {
        break missingId;
      }

      id = R.id.viewPagerDashboard;
      ViewPager viewPagerDashboard = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerDashboard == null) {
        break missingId;
      }

      id = R.id.viewPagerTabDashboard;
      SmartTabLayout viewPagerTabDashboard = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTabDashboard == null) {
        break missingId;
      }

      return new FragmentDashboardBinding((ConstraintLayout) rootView, dashboardBackground,
          dashboardBackgroundColor, removeAdsBtn, switchAccountBtn, titleDashboard, topViewDashboard,
          viewPagerDashboard, viewPagerTabDashboard);
    }
    // getResourceName maps the id to its package:type/entry form, so the exception text names the
    // view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
