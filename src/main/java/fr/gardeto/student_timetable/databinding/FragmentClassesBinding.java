/*
 * Gives typed access to the classes layout: a ConstraintLayout root and seventeen required child
 * views, among them two week cards, next and previous day and week images, a ViewPager with a
 * SmartTabLayout, and several TextViews. Inflation hands the new tree to bind, and bind also works
 * on a tree built elsewhere. bind searches each id once, in a fixed order, and builds the binding
 * only when all are present, so every public field is non-null for the life of the instance.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class FragmentClassesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardWeekA;

  @NonNull
  public final CardView cardWeekB;

  @NonNull
  public final ImageView classesBackgroundColor;

  @NonNull
  public final LinearLayout dayChangeLayout;

  @NonNull
  public final ImageView nextDay;

  @NonNull
  public final ImageView nextWeek;

  @NonNull
  public final ImageView previousDay;

  @NonNull
  public final ImageView previousWeek;

  @NonNull
  public final TextView textWeekA;

  @NonNull
  public final TextView textWeekB;

  @NonNull
  public final TextView titleClasses;

  @NonNull
  public final LinearLayout topViewDashboard;

  @NonNull
  public final LinearLayout topWeekLayout;

  @NonNull
  public final ViewPager viewPagerClasses;

  @NonNull
  public final SmartTabLayout viewPagerTabClasses;

  @NonNull
  public final TextView weekNumberTextview;

  @NonNull
  public final TextView weekTypeTextview;

  /**
   * Private, so instances come only from bind, which passes only views it has already found; each
   * argument lands in the field of the same name.
   */
  private FragmentClassesBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardWeekA,
      @NonNull CardView cardWeekB, @NonNull ImageView classesBackgroundColor,
      @NonNull LinearLayout dayChangeLayout, @NonNull ImageView nextDay,
      @NonNull ImageView nextWeek, @NonNull ImageView previousDay, @NonNull ImageView previousWeek,
      @NonNull TextView textWeekA, @NonNull TextView textWeekB, @NonNull TextView titleClasses,
      @NonNull LinearLayout topViewDashboard, @NonNull LinearLayout topWeekLayout,
      @NonNull ViewPager viewPagerClasses, @NonNull SmartTabLayout viewPagerTabClasses,
      @NonNull TextView weekNumberTextview, @NonNull TextView weekTypeTextview) {
    this.rootView = rootView;
    this.cardWeekA = cardWeekA;
    this.cardWeekB = cardWeekB;
    this.classesBackgroundColor = classesBackgroundColor;
    this.dayChangeLayout = dayChangeLayout;
    this.nextDay = nextDay;
    this.nextWeek = nextWeek;
    this.previousDay = previousDay;
    this.previousWeek = previousWeek;
    this.textWeekA = textWeekA;
    this.textWeekB = textWeekB;
    this.titleClasses = titleClasses;
    this.topViewDashboard = topViewDashboard;
    this.topWeekLayout = topWeekLayout;
    this.viewPagerClasses = viewPagerClasses;
    this.viewPagerTabClasses = viewPagerTabClasses;
    this.weekNumberTextview = weekNumberTextview;
    this.weekTypeTextview = weekTypeTextview;
  }

  /**
   * Returns the root already typed as ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no parent layout params from
   * the inflater, and the result is not attached anywhere.
   */
  @NonNull
  public static FragmentClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent only supplies layout params for the root, and the
    // add below is done by hand, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned binding's root may already be a child of
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentClassesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // The first id found missing ends the block with id left at that view; e.g. if card_week_a and
    // card_week_b resolve but classes_background_color does not, the remaining fourteen ids are
    // never searched and the error names classes_background_color.
    missingId: {
      id = R.id.card_week_a;
      // findChildViewById is generic, so the cast to CardView happens at this assignment; a view
      // of another class under this id throws ClassCastException rather than being reported
      // missing.
      CardView cardWeekA = ViewBindings.findChildViewById(rootView, id);
      if (cardWeekA == null) {
        break missingId;
      }

      id = R.id.card_week_b;
      CardView cardWeekB = ViewBindings.findChildViewById(rootView, id);
      if (cardWeekB == null) {
        break missingId;
      }

      id = R.id.classes_background_color;
      ImageView classesBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (classesBackgroundColor == null) {
        break missingId;
      }

      id = R.id.day_change_layout;
      LinearLayout dayChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayChangeLayout == null) {
        break missingId;
      }

      id = R.id.next_day;
      ImageView nextDay = ViewBindings.findChildViewById(rootView, id);
      if (nextDay == null) {
        break missingId;
      }

      id = R.id.next_week;
      ImageView nextWeek = ViewBindings.findChildViewById(rootView, id);
      if (nextWeek == null) {
        break missingId;
      }

      id = R.id.previous_day;
      ImageView previousDay = ViewBindings.findChildViewById(rootView, id);
      if (previousDay == null) {
        break missingId;
      }

      id = R.id.previous_week;
      ImageView previousWeek = ViewBindings.findChildViewById(rootView, id);
      if (previousWeek == null) {
        break missingId;
      }

      id = R.id.text_week_a;
      TextView textWeekA = ViewBindings.findChildViewById(rootView, id);
      if (textWeekA == null) {
        break missingId;
      }

      id = R.id.text_week_b;
      TextView textWeekB = ViewBindings.findChildViewById(rootView, id);
      if (textWeekB == null) {
        break missingId;
      }

      id = R.id.title_classes;
      TextView titleClasses = ViewBindings.findChildViewById(rootView, id);
      if (titleClasses == null) {
        break missingId;
      }

      id = R.id.top_view_dashboard;
      LinearLayout topViewDashboard = ViewBindings.findChildViewById(rootView, id);
      if (topViewDashboard == null) {
        break missingId;
      }

      id = R.id.top_week_layout;
      LinearLayout topWeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (topWeekLayout == null) {
        break missingId;
      }

      id = R.id.viewPager_classes;
      ViewPager viewPagerClasses = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerClasses == null) {
        break missingId;
      }

      // viewPagerTabClasses comes from the SmartTabLayout library; it is looked up like any other
      // child, and no link to viewPagerClasses is made here.
      id = R.id.viewPagerTab_classes;
      SmartTabLayout viewPagerTabClasses = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTabClasses == null) {
        break missingId;
      }

      id = R.id.week_number_textview;
      TextView weekNumberTextview = ViewBindings.findChildViewById(rootView, id);
      if (weekNumberTextview == null) {
        break missingId;
      }

      id = R.id.week_type_textview;
      TextView weekTypeTextview = ViewBindings.findChildViewById(rootView, id);
      if (weekTypeTextview == null) {
        break missingId;
      }

      // The root cast comes only after every child is found; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new FragmentClassesBinding((ConstraintLayout) rootView, cardWeekA, cardWeekB,
          classesBackgroundColor, dayChangeLayout, nextDay, nextWeek, previousDay, previousWeek,
          textWeekA, textWeekB, titleClasses, topViewDashboard, topWeekLayout, viewPagerClasses,
          viewPagerTabClasses, weekNumberTextview, weekTypeTextview);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
