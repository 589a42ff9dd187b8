/*
 * Wraps the view tree of the fragment_settings layout and exposes each required child view as a
 * typed public final field, so callers reach views without repeated lookups. The inflate methods
 * turn the layout into views, optionally add the root to a parent, and then hand the root to bind.
 * bind looks up each id in turn beneath that root, and the first lookup that returns null stops
 * the search and throws a NullPointerException naming that id's resource name. Only when every
 * lookup succeeds does bind call the private constructor, so a built instance never holds a null
 * view. Fields are fixed once constructed, and the root must be a ConstraintLayout because bind
 * casts it to one.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;

import fr.gardeto.student_timetable.R;
import fr.gardeto.student_timetable.ui.tabs.dashboard.EventEditText;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Implements ViewBinding by returning the layout root from getRoot. The constructor is private, so
 * instances come only from bind, either called directly on an existing view tree or reached
 * through one of the inflate methods.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The layout root passed to bind. It is the only private view field and is exposed through
   * getRoot, typed as ConstraintLayout because bind casts it before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout account;

  /**
   * Found under R.id.account_filter. Ids written with underscores map to camel-case field names,
   * so renaming the id in the layout changes which view this field receives.
   */
  @NonNull
  public final RadioButton accountFilter;

  /**
   * Found under R.id.account_mainLL, following the same underscore-to-camel-case mapping as the
   * other ids that contain underscores.
   */
  @NonNull
  public final LinearLayout accountMainLL;

  @NonNull
  public final AppCompatTextView accountTV;

  @NonNull
  public final LinearLayout accountTitle;

  /**
   * Typed as AVLoadingIndicatorView from the com.wang.avi library and found under R.id.avi. The
   * layout must declare that view class, or a subclass of it, for the typed lookup to succeed.
   */
  @NonNull
  public final AVLoadingIndicatorView avi;

  @NonNull
  public final LinearLayout changePasswordLL;

  @NonNull
  public final AppCompatTextView changePasswordTV;

  @NonNull
  public final LinearLayout classeLenghtLL;

  @NonNull
  public final AppCompatTextView classeLenghtTV;

  @NonNull
  public final AppCompatTextView classeLenghtValueTV;

  @NonNull
  public final AppCompatTextView classesDayTV;

  @NonNull
  public final LinearLayout classesLL;

  @NonNull
  public final AppCompatTextView classesTV;

  /**
   * connectedState and disconnectedState, declared further down, are both plain LinearLayouts
   * found under ids of the same names.
   */
  @NonNull
  public final LinearLayout connectedState;

  @NonNull
  public final LinearLayout consentAdsLL;

  @NonNull
  public final AppCompatTextView consentTV;

  @NonNull
  public final LinearLayout createNewTimetableLL;

  @NonNull
  public final AppCompatTextView createNewTimetableTV;

  /**
   * Found under R.id.createTimetable_ll. It is a separate view from createNewTimetableLL, which is
   * looked up under its own id.
   */
  @NonNull
  public final LinearLayout createTimetableLl;

  @NonNull
  public final LinearLayout disconnectLL;

  @NonNull
  public final AppCompatTextView disconnectTV;

  @NonNull
  public final LinearLayout disconnectedState;

  /**
   * Found under R.id.display_filter. Like accountFilter, it is typed as a RadioButton.
   */
  @NonNull
  public final RadioButton displayFilter;

  /**
   * Found under R.id.display_mainLL.
   */
  @NonNull
  public final LinearLayout displayMainLL;

  @NonNull
  public final LinearLayout firstDayWeekLL;

  @NonNull
  public final AppCompatTextView firstDayWeekTV;

  @NonNull
  public final AppCompatTextView firstDayWeekValueTV;

  /**
   * Each weekday from Monday to Sunday has three fields: a CheckBox, a LinearLayout and an
   * AppCompatTextView, found under ids named for that day with the Checkbox, LL and TV suffixes.
   */
  @NonNull
  public final CheckBox fridayCheckbox;

  @NonNull
  public final LinearLayout fridayLL;

  @NonNull
  public final AppCompatTextView fridayTV;

  @NonNull
  public final AppCompatTextView generalTV;

  @NonNull
  public final LinearLayout helpUsLL;

  @NonNull
  public final AppCompatTextView helpUsTV;

  @NonNull
  public final LinearLayout holidayLL;

  @NonNull
  public final AppCompatTextView holidayTV;

  /**
   * Typed as the platform android.widget.Switch, not an AppCompat variant, so the layout must
   * declare a view assignable to that class. The same applies to useABWeekSwitch.
   */
  @NonNull
  public final Switch importUrlSwitch;

  @NonNull
  public final LinearLayout importUrlSwitchLL;

  @NonNull
  public final AppCompatTextView importUrlSwitchTV;

  @NonNull
  public final LinearLayout importUrlTVLL;

  /**
   * Typed as EventEditText from the app's dashboard package, so the view declared under
   * R.id.importUrlTVTV must be that class or a subclass of it.
   */
  @NonNull
  public final EventEditText importUrlTVTV;

  @NonNull
  public final LinearLayout loginLL;

  @NonNull
  public final AppCompatTextView loginTV;

  @NonNull
  public final CheckBox mondayCheckbox;

  @NonNull
  public final LinearLayout mondayLL;

  @NonNull
  public final AppCompatTextView mondayTV;

  /**
   * A plain android.widget.EditText found under R.id.myAccountET.
   */
  @NonNull
  public final EditText myAccountET;

  @NonNull
  public final AppCompatTextView myAccountTV;

  @NonNull
  public final AppCompatTextView myTimetableTV;

  @NonNull
  public final LinearLayout nameLL;

  /**
   * Found under R.id.no_premium_ll. noPremiumLl2 comes from the separate id no_premium_ll2 and is
   * checked on its own.
   */
  @NonNull
  public final LinearLayout noPremiumLl;

  @NonNull
  public final LinearLayout noPremiumLl2;

  @NonNull
  public final LinearLayout othersLL;

  @NonNull
  public final AppCompatTextView othersTV;

  /**
   * Found under R.id.premium_ll.
   */
  @NonNull
  public final LinearLayout premiumLl;

  @NonNull
  public final LinearLayout rateLL;

  @NonNull
  public final AppCompatTextView rateTV;

  @NonNull
  public final AppCompatTextView removeCourseTV;

  @NonNull
  public final LinearLayout removeCoursesLL;

  @NonNull
  public final LinearLayout removeHWLL;

  @NonNull
  public final AppCompatTextView removeHWTV;

  @NonNull
  public final LinearLayout removeTestLL;

  @NonNull
  public final AppCompatTextView removeTestTV;

  @NonNull
  public final LinearLayout removeThisProfileLL;

  @NonNull
  public final AppCompatTextView removeThisProfileTV;

  @NonNull
  public final CheckBox saturdayCheckbox;

  @NonNull
  public final LinearLayout saturdayLL;

  @NonNull
  public final AppCompatTextView saturdayTV;

  @NonNull
  public final LinearLayout seePremiumLL;

  @NonNull
  public final AppCompatTextView seePremiumTV;

  /**
   * Typed as SegmentedGroup from the info.hoang8f segmented library and found under
   * R.id.segment_control.
   */
  @NonNull
  public final SegmentedGroup segmentControl;

  /**
   * Typed as a LinearLayout even though its name has no LL suffix.
   */
  @NonNull
  public final LinearLayout sendEmail;

  @NonNull
  public final LinearLayout sendToFriendLL;

  @NonNull
  public final AppCompatTextView sendToFriendsTV;

  @NonNull
  public final AppCompatTextView sendUsTV;

  /**
   * Found under R.id.settings_background_color and typed as an ImageView.
   */
  @NonNull
  public final ImageView settingsBackgroundColor;

  @NonNull
  public final LinearLayout shareTimetableLL;

  @NonNull
  public final AppCompatTextView shareTimetableTV;

  @NonNull
  public final LinearLayout signinLL;

  @NonNull
  public final AppCompatTextView signinTV;

  /**
   * Found under R.id.spin_kit and typed as a LinearLayout.
   */
  @NonNull
  public final LinearLayout spinKit;

  @NonNull
  public final CheckBox sundayCheckbox;

  @NonNull
  public final LinearLayout sundayLL;

  @NonNull
  public final AppCompatTextView sundayTV;

  @NonNull
  public final LinearLayout thisWeekisLL;

  @NonNull
  public final AppCompatTextView thisWeekisTV;

  @NonNull
  public final AppCompatTextView thisWeekisValueTV;

  @NonNull
  public final CheckBox thursdayCheckbox;

  @NonNull
  public final LinearLayout thursdayLL;

  @NonNull
  public final AppCompatTextView thursdayTV;

  /**
   * Found under R.id.title_settings.
   */
  @NonNull
  public final AppCompatTextView titleSettings;

  @NonNull
  public final CheckBox tuesdayCheckbox;

  @NonNull
  public final LinearLayout tuesdayLL;

  @NonNull
  public final AppCompatTextView tuesdayTV;

  @NonNull
  public final LinearLayout useABWeekLL;

  /**
   * A platform Switch found under R.id.useABWeekSwitch, placed beside useABWeekLL and useABWeekTV.
   */
  @NonNull
  public final Switch useABWeekSwitch;

  @NonNull
  public final AppCompatTextView useABWeekTV;

  @NonNull
  public final CheckBox wednesdayCheckbox;

  @NonNull
  public final LinearLayout wednesdayLL;

  @NonNull
  public final AppCompatTextView wednesdayTV;

  /**
   * Only stores references; it adds no listeners and sets no state. bind passes the arguments
   * positionally in the same order as this parameter list. Many neighbouring parameters share a
   * type, such as LinearLayout or AppCompatTextView, so swapping two of them would still compile
   * but would wire the wrong views to the fields.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout account, @NonNull RadioButton accountFilter,
      @NonNull LinearLayout accountMainLL, @NonNull AppCompatTextView accountTV,
      @NonNull LinearLayout accountTitle, @NonNull AVLoadingIndicatorView avi,
      @NonNull LinearLayout changePasswordLL, @NonNull AppCompatTextView changePasswordTV,
      @NonNull LinearLayout classeLenghtLL, @NonNull AppCompatTextView classeLenghtTV,
      @NonNull AppCompatTextView classeLenghtValueTV, @NonNull AppCompatTextView classesDayTV,
      @NonNull LinearLayout classesLL, @NonNull AppCompatTextView classesTV,
      @NonNull LinearLayout connectedState, @NonNull LinearLayout consentAdsLL,
      @NonNull AppCompatTextView consentTV, @NonNull LinearLayout createNewTimetableLL,
      @NonNull AppCompatTextView createNewTimetableTV, @NonNull LinearLayout createTimetableLl,
      @NonNull LinearLayout disconnectLL, @NonNull AppCompatTextView disconnectTV,
      @NonNull LinearLayout disconnectedState, @NonNull RadioButton displayFilter,
      @NonNull LinearLayout displayMainLL, @NonNull LinearLayout firstDayWeekLL,
      @NonNull AppCompatTextView firstDayWeekTV, @NonNull AppCompatTextView firstDayWeekValueTV,
      @NonNull CheckBox fridayCheckbox, @NonNull LinearLayout fridayLL,
      @NonNull AppCompatTextView fridayTV, @NonNull AppCompatTextView generalTV,
      @NonNull LinearLayout helpUsLL, @NonNull AppCompatTextView helpUsTV,
      @NonNull LinearLayout holidayLL, @NonNull AppCompatTextView holidayTV,
      @NonNull Switch importUrlSwitch, @NonNull LinearLayout importUrlSwitchLL,
      @NonNull AppCompatTextView importUrlSwitchTV, @NonNull LinearLayout importUrlTVLL,
      @NonNull EventEditText importUrlTVTV, @NonNull LinearLayout loginLL,
      @NonNull AppCompatTextView loginTV, @NonNull CheckBox mondayCheckbox,
      @NonNull LinearLayout mondayLL, @NonNull AppCompatTextView mondayTV,
      @NonNull EditText myAccountET, @NonNull AppCompatTextView myAccountTV,
      @NonNull AppCompatTextView myTimetableTV, @NonNull LinearLayout nameLL,
      @NonNull LinearLayout noPremiumLl, @NonNull LinearLayout noPremiumLl2,
      @NonNull LinearLayout othersLL, @NonNull AppCompatTextView othersTV,
      @NonNull LinearLayout premiumLl, @NonNull LinearLayout rateLL,
      @NonNull AppCompatTextView rateTV, @NonNull AppCompatTextView removeCourseTV,
      @NonNull LinearLayout removeCoursesLL, @NonNull LinearLayout removeHWLL,
      @NonNull AppCompatTextView removeHWTV, @NonNull LinearLayout removeTestLL,
      @NonNull AppCompatTextView removeTestTV, @NonNull LinearLayout removeThisProfileLL,
      @NonNull AppCompatTextView removeThisProfileTV, @NonNull CheckBox saturdayCheckbox,
      @NonNull LinearLayout saturdayLL, @NonNull AppCompatTextView saturdayTV,
      @NonNull LinearLayout seePremiumLL, @NonNull AppCompatTextView seePremiumTV,
      @NonNull SegmentedGroup segmentControl, @NonNull LinearLayout sendEmail,
      @NonNull LinearLayout sendToFriendLL, @NonNull AppCompatTextView sendToFriendsTV,
      @NonNull AppCompatTextView sendUsTV, @NonNull ImageView settingsBackgroundColor,
      @NonNull LinearLayout shareTimetableLL, @NonNull AppCompatTextView shareTimetableTV,
      @NonNull LinearLayout signinLL, @NonNull AppCompatTextView signinTV,
      @NonNull LinearLayout spinKit, @NonNull CheckBox sundayCheckbox, @NonNull LinearLayout sundayLL,
      @NonNull AppCompatTextView sundayTV, @NonNull LinearLayout thisWeekisLL,
      @NonNull AppCompatTextView thisWeekisTV, @NonNull AppCompatTextView thisWeekisValueTV,
      @NonNull CheckBox thursdayCheckbox, @NonNull LinearLayout thursdayLL,
      @NonNull AppCompatTextView thursdayTV, @NonNull AppCompatTextView titleSettings,
      @NonNull CheckBox tuesdayCheckbox, @NonNull LinearLayout tuesdayLL,
      @NonNull AppCompatTextView tuesdayTV, @NonNull LinearLayout useABWeekLL,
      @NonNull Switch useABWeekSwitch, @NonNull AppCompatTextView useABWeekTV,
      @NonNull CheckBox wednesdayCheckbox, @NonNull LinearLayout wednesdayLL,
      @NonNull AppCompatTextView wednesdayTV) {
    // Each assignment copies one reference. The views themselves remain owned by the view tree
    // under rootView.
    this.rootView = rootView;
    this.account = account;
    this.accountFilter = accountFilter;
    this.accountMainLL = accountMainLL;
    this.accountTV = accountTV;
    this.accountTitle = accountTitle;
    this.avi = avi;
    this.changePasswordLL = changePasswordLL;
    this.changePasswordTV = changePasswordTV;
    this.classeLenghtLL = classeLenghtLL;
    this.classeLenghtTV = classeLenghtTV;
    this.classeLenghtValueTV = classeLenghtValueTV;
    this.classesDayTV = classesDayTV;
    this.classesLL = classesLL;
    this.classesTV = classesTV;
    this.connectedState = connectedState;
    this.consentAdsLL = consentAdsLL;
    this.consentTV = consentTV;
    this.createNewTimetableLL = createNewTimetableLL;
    this.createNewTimetableTV = createNewTimetableTV;
    this.createTimetableLl = createTimetableLl;
    this.disconnectLL = disconnectLL;
    this.disconnectTV = disconnectTV;
    this.disconnectedState = disconnectedState;
    this.displayFilter = displayFilter;
    this.displayMainLL = displayMainLL;
    this.firstDayWeekLL = firstDayWeekLL;
    this.firstDayWeekTV = firstDayWeekTV;
    this.firstDayWeekValueTV = firstDayWeekValueTV;
    this.fridayCheckbox = fridayCheckbox;
    this.fridayLL = fridayLL;
    this.fridayTV = fridayTV;
    this.generalTV = generalTV;
    this.helpUsLL = helpUsLL;
    this.helpUsTV = helpUsTV;
    this.holidayLL = holidayLL;
    this.holidayTV = holidayTV;
    this.importUrlSwitch = importUrlSwitch;
    this.importUrlSwitchLL = importUrlSwitchLL;
    this.importUrlSwitchTV = importUrlSwitchTV;
    this.importUrlTVLL = importUrlTVLL;
    this.importUrlTVTV = importUrlTVTV;
    this.loginLL = loginLL;
    this.loginTV = loginTV;
    this.mondayCheckbox = mondayCheckbox;
    this.mondayLL = mondayLL;
    this.mondayTV = mondayTV;
    this.myAccountET = myAccountET;
    this.myAccountTV = myAccountTV;
    this.myTimetableTV = myTimetableTV;
    this.nameLL = nameLL;
    this.noPremiumLl = noPremiumLl;
    this.noPremiumLl2 = noPremiumLl2;
    this.othersLL = othersLL;
    this.othersTV = othersTV;
    this.premiumLl = premiumLl;
    this.rateLL = rateLL;
    this.rateTV = rateTV;
    this.removeCourseTV = removeCourseTV;
    this.removeCoursesLL = removeCoursesLL;
    this.removeHWLL = removeHWLL;
    this.removeHWTV = removeHWTV;
    this.removeTestLL = removeTestLL;
    this.removeTestTV = removeTestTV;
    this.removeThisProfileLL = removeThisProfileLL;
    this.removeThisProfileTV = removeThisProfileTV;
    this.saturdayCheckbox = saturdayCheckbox;
    this.saturdayLL = saturdayLL;
    this.saturdayTV = saturdayTV;
    this.seePremiumLL = seePremiumLL;
    this.seePremiumTV = seePremiumTV;
    this.segmentControl = segmentControl;
    this.sendEmail = sendEmail;
    this.sendToFriendLL = sendToFriendLL;
    this.sendToFriendsTV = sendToFriendsTV;
    this.sendUsTV = sendUsTV;
    this.settingsBackgroundColor = settingsBackgroundColor;
    this.shareTimetableLL = shareTimetableLL;
    this.shareTimetableTV = shareTimetableTV;
    this.signinLL = signinLL;
    this.signinTV = signinTV;
    this.spinKit = spinKit;
    this.sundayCheckbox = sundayCheckbox;
    this.sundayLL = sundayLL;
    this.sundayTV = sundayTV;
    this.thisWeekisLL = thisWeekisLL;
    this.thisWeekisTV = thisWeekisTV;
    this.thisWeekisValueTV = thisWeekisValueTV;
    this.thursdayCheckbox = thursdayCheckbox;
    this.thursdayLL = thursdayLL;
    this.thursdayTV = thursdayTV;
    this.titleSettings = titleSettings;
    this.tuesdayCheckbox = tuesdayCheckbox;
    this.tuesdayLL = tuesdayLL;
    this.tuesdayTV = tuesdayTV;
    this.useABWeekLL = useABWeekLL;
    this.useABWeekSwitch = useABWeekSwitch;
    this.useABWeekTV = useABWeekTV;
    this.wednesdayCheckbox = wednesdayCheckbox;
    this.wednesdayLL = wednesdayLL;
    this.wednesdayTV = wednesdayTV;
  }

  /**
   * Satisfies ViewBinding. It returns the same ConstraintLayout that bind received, which is the
   * view that inflate created when the binding was built that way.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching. The root therefore gets no layout params from
   * a parent, and the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly and a null parent fails there with a NullPointerException.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false, even when attaching is wanted. The parent is
    // still used to build the root's layout params, and inflate then returns the layout's own root
    // rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching is done by hand, after inflation and before the lookups. If bind then throws on a
    // missing id, the root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every view lookup and null check happens in bind, so both inflate methods share its failure
    // rules.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only ones produced by inflate. It returns a
   * fully populated binding or throws; it never returns a partial one.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being tried. It is declared outside the labelled block so that
    // its value survives a break, and the error path can then report exactly which id failed.
    int id;
    // A labelled block used as a forward jump. Each failed lookup breaks out to the error code
    // after the block, while the success path returns from inside it, so control reaches the throw
    // only on failure.
    missingId: {
      // Each step sets id first, then looks it up. Setting id before the call is what ties the
      // error message to the view that was not found.
      id = R.id.account;
      // findChildViewById is generic, so the result is cast to the declared local type when
      // assigned. A view of a different class under this id would throw a ClassCastException here
      // rather than taking the null path.
      LinearLayout account = ViewBindings.findChildViewById(rootView, id);
      // The checks run in the same order as the fields are declared, and the first null wins. For
      // example, if both R.id.avi and R.id.wednesdayTV were absent, only avi would be reported,
      // because it is checked much earlier.
      if (account == null) {
        break missingId;
      }

      id = R.id.account_filter;
      RadioButton accountFilter = ViewBindings.findChildViewById(rootView, id);
      if (accountFilter == null) {
        break missingId;
      }

      id = R.id.account_mainLL;
      LinearLayout accountMainLL = ViewBindings.findChildViewById(rootView, id);
      if (accountMainLL == null) {
        break missingId;
      }

      id = R.id.accountTV;
      AppCompatTextView accountTV = ViewBindings.findChildViewById(rootView, id);
      if (accountTV == null) {
        break missingId;
      }

      id = R.id.accountTitle;
      LinearLayout accountTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountTitle == null) {
        break missingId;
      }

      id = R.id.avi;
      AVLoadingIndicatorView avi = ViewBindings.findChildViewById(rootView, id);
      if (avi == null) {
        break missingId;
      }

      id = R.id.changePasswordLL;
      LinearLayout changePasswordLL = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordLL == null) {
        break missingId;
      }

      id = R.id.changePasswordTV;
      AppCompatTextView changePasswordTV = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordTV == null) {
        break missingId;
      }

      id = R.id.classeLenghtLL;
      LinearLayout classeLenghtLL = ViewBindings.findChildViewById(rootView, id);
      if (classeLenghtLL == null) {
        break missingId;
      }

      id = R.id.classeLenghtTV;
      AppCompatTextView classeLenghtTV = ViewBindings.findChildViewById(rootView, id);
      if (classeLenghtTV == null) {
        break missingId;
      }

      id = R.id.classeLenghtValueTV;
      AppCompatTextView classeLenghtValueTV = ViewBindings.findChildViewById(rootView, id);
      if (classeLenghtValueTV == null) {
        break missingId;
      }

      id = R.id.classesDayTV;
      AppCompatTextView classesDayTV = ViewBindings.findChildViewById(rootView, id);
      if (classesDayTV == null) {
        break missingId;
      }

      id = R.id.classesLL;
      LinearLayout classesLL = ViewBindings.findChildViewById(rootView, id);
      if (classesLL == null) {
        break missingId;
      }

      id = R.id.classesTV;
      AppCompatTextView classesTV = ViewBindings.findChildViewById(rootView, id);
      if (classesTV == null) {
        break missingId;
      }

      id = R.id.connectedState;
      LinearLayout connectedState = ViewBindings.findChildViewById(rootView, id);
      if (connectedState == null) {
        break missingId;
      }

      id = R.id.consentAdsLL;
      LinearLayout consentAdsLL = ViewBindings.findChildViewById(rootView, id);
      if (consentAdsLL == null) {
        break missingId;
      }

      id = R.id.consentTV;
      AppCompatTextView consentTV = ViewBindings.findChildViewById(rootView, id);
      if (consentTV == null) {
        break missingId;
      }

      id = R.id.createNewTimetableLL;
      LinearLayout createNewTimetableLL = ViewBindings.findChildViewById(rootView, id);
      if (createNewTimetableLL == null) {
        break missingId;
      }

      id = R.id.createNewTimetableTV;
      AppCompatTextView createNewTimetableTV = ViewBindings.findChildViewById(rootView, id);
      if (createNewTimetableTV == null) {
        break missingId;
      }

      // The id spelling createTimetable_ll must match the layout exactly. A mismatch makes this
      // lookup return null and ends the search here.
      id = R.id.createTimetable_ll;
      LinearLayout createTimetableLl = ViewBindings.findChildViewById(rootView, id);
      if (createTimetableLl == null) {
        break missingId;
      }

      id = R.id.disconnectLL;
      LinearLayout disconnectLL = ViewBindings.findChildViewById(rootView, id);
      if (disconnectLL == null) {
        break missingId;
      }

      id = R.id.disconnectTV;
      AppCompatTextView disconnectTV = ViewBindings.findChildViewById(rootView, id);
      if (disconnectTV == null) {
        break missingId;
      }

      id = R.id.disconnectedState;
      LinearLayout disconnectedState = ViewBindings.findChildViewById(rootView, id);
      if (disconnectedState == null) {
        break missingId;
      }

      id = R.id.display_filter;
      RadioButton displayFilter = ViewBindings.findChildViewById(rootView, id);
      if (displayFilter == null) {
        break missingId;
      }

      id = R.id.display_mainLL;
      LinearLayout displayMainLL = ViewBindings.findChildViewById(rootView, id);
      if (displayMainLL == null) {
        break missingId;
      }

      id = R.id.firstDayWeekLL;
      LinearLayout firstDayWeekLL = ViewBindings.findChildViewById(rootView, id);
      if (firstDayWeekLL == null) {
        break missingId;
      }

      id = R.id.firstDayWeekTV;
      AppCompatTextView firstDayWeekTV = ViewBindings.findChildViewById(rootView, id);
      if (firstDayWeekTV == null) {
        break missingId;
      }

      id = R.id.firstDayWeekValueTV;
      AppCompatTextView firstDayWeekValueTV = ViewBindings.findChildViewById(rootView, id);
      if (firstDayWeekValueTV == null) {
        break missingId;
      }

      id = R.id.fridayCheckbox;
      CheckBox fridayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fridayCheckbox == null) {
        break missingId;
      }

      id = R.id.fridayLL;
      LinearLayout fridayLL = ViewBindings.findChildViewById(rootView, id);
      if (fridayLL == null) {
        break missingId;
      }

      id = R.id.fridayTV;
      AppCompatTextView fridayTV = ViewBindings.findChildViewById(rootView, id);
      if (fridayTV == null) {
        break missingId;
      }

      id = R.id.generalTV;
      AppCompatTextView generalTV = ViewBindings.findChildViewById(rootView, id);
      if (generalTV == null) {
        break missingId;
      }

      id = R.id.helpUsLL;
      LinearLayout helpUsLL = ViewBindings.findChildViewById(rootView, id);
      if (helpUsLL == null) {
        break missingId;
      }

      id = R.id.helpUsTV;
      AppCompatTextView helpUsTV = ViewBindings.findChildViewById(rootView, id);
      if (helpUsTV == null) {
        break missingId;
      }

      id = R.id.holidayLL;
      LinearLayout holidayLL = ViewBindings.findChildViewById(rootView, id);
      if (holidayLL == null) {
        break missingId;
      }

      id = R.id.holidayTV;
      AppCompatTextView holidayTV = ViewBindings.findChildViewById(rootView, id);
      if (holidayTV == null) {
        break missingId;
      }

      id = R.id.importUrlSwitch;
      Switch importUrlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (importUrlSwitch == null) {
        break missingId;
      }

      id = R.id.importUrlSwitchLL;
      LinearLayout importUrlSwitchLL = ViewBindings.findChildViewById(rootView, id);
      if (importUrlSwitchLL == null) {
        break missingId;
      }

      id = R.id.importUrlSwitchTV;
      AppCompatTextView importUrlSwitchTV = ViewBindings.findChildViewById(rootView, id);
      if (importUrlSwitchTV == null) {
        break missingId;
      }

      id = R.id.importUrlTVLL;
      LinearLayout importUrlTVLL = ViewBindings.findChildViewById(rootView, id);
      if (importUrlTVLL == null) {
        break missingId;
      }

      id = R.id.importUrlTVTV;
      // Here the unchecked generic result is cast to the app's EventEditText, so the layout's view
      // under this id must be of that type.
      EventEditText importUrlTVTV = ViewBindings.findChildViewById(rootView, id);
      if (importUrlTVTV == null) {
        break missingId;
      }

      id = R.id.loginLL;
      LinearLayout loginLL = ViewBindings.findChildViewById(rootView, id);
      if (loginLL == null) {
        break missingId;
      }

      id = R.id.loginTV;
      AppCompatTextView loginTV = ViewBindings.findChildViewById(rootView, id);
      if (loginTV == null) {
        break missingId;
      }

      id = R.id.mondayCheckbox;
      CheckBox mondayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mondayCheckbox == null) {
        break missingId;
      }

      id = R.id.mondayLL;
      LinearLayout mondayLL = ViewBindings.findChildViewById(rootView, id);
      if (mondayLL == null) {
        break missingId;
      }

      id = R.id.mondayTV;
      AppCompatTextView mondayTV = ViewBindings.findChildViewById(rootView, id);
      if (mondayTV == null) {
        break missingId;
      }

      id = R.id.myAccountET;
      EditText myAccountET = ViewBindings.findChildViewById(rootView, id);
      if (myAccountET == null) {
        break missingId;
      }

      id = R.id.myAccountTV;
      AppCompatTextView myAccountTV = ViewBindings.findChildViewById(rootView, id);
      if (myAccountTV == null) {
        break missingId;
      }

      id = R.id.myTimetableTV;
      AppCompatTextView myTimetableTV = ViewBindings.findChildViewById(rootView, id);
      if (myTimetableTV == null) {
        break missingId;
      }

      id = R.id.nameLL;
      LinearLayout nameLL = ViewBindings.findChildViewById(rootView, id);
      if (nameLL == null) {
        break missingId;
      }

      id = R.id.no_premium_ll;
      LinearLayout noPremiumLl = ViewBindings.findChildViewById(rootView, id);
      if (noPremiumLl == null) {
        break missingId;
      }

      id = R.id.no_premium_ll2;
      LinearLayout noPremiumLl2 = ViewBindings.findChildViewById(rootView, id);
      if (noPremiumLl2 == null) {
        break missingId;
      }

      id = R.id.othersLL;
      LinearLayout othersLL = ViewBindings.findChildViewById(rootView, id);
      if (othersLL == null) {
        break missingId;
      }

      id = R.id.othersTV;
      AppCompatTextView othersTV = ViewBindings.findChildViewById(rootView, id);
      if (othersTV == null) {
        break missingId;
      }

      id = R.id.premium_ll;
      LinearLayout premiumLl = ViewBindings.findChildViewById(rootView, id);
      if (premiumLl == null) {
        break missingId;
      }

      id = R.id.rateLL;
      LinearLayout rateLL = ViewBindings.findChildViewById(rootView, id);
      if (rateLL == null) {
        break missingId;
      }

      id = R.id.rateTV;
      AppCompatTextView rateTV = ViewBindings.findChildViewById(rootView, id);
      if (rateTV == null) {
        break missingId;
      }

      id = R.id.removeCourseTV;
      AppCompatTextView removeCourseTV = ViewBindings.findChildViewById(rootView, id);
      if (removeCourseTV == null) {
        break missingId;
      }

      id = R.id.removeCoursesLL;
      LinearLayout removeCoursesLL = ViewBindings.findChildViewById(rootView, id);
      if (removeCoursesLL == null) {
        break missingId;
      }

      id = R.id.removeHWLL;
      LinearLayout removeHWLL = ViewBindings.findChildViewById(rootView, id);
      if (removeHWLL == null) {
        break missingId;
      }

      id = R.id.removeHWTV;
      AppCompatTextView removeHWTV = ViewBindings.findChildViewById(rootView, id);
      if (removeHWTV == null) {
        break missingId;
      }

      id = R.id.removeTestLL;
      LinearLayout removeTestLL = ViewBindings.findChildViewById(rootView, id);
      if (removeTestLL == null) {
        break missingId;
      }

      id = R.id.removeTestTV;
      AppCompatTextView removeTestTV = ViewBindings.findChildViewById(rootView, id);
      if (removeTestTV == null) {
        break missingId;
      }

      id = R.id.removeThisProfileLL;
      LinearLayout removeThisProfileLL = ViewBindings.findChildViewById(rootView, id);
      if (removeThisProfileLL == null) {
        break missingId;
      }

      id = R.id.removeThisProfileTV;
      AppCompatTextView removeThisProfileTV = ViewBindings.findChildViewById(rootView, id);
      if (removeThisProfileTV == null) {
        break missingId;
      }

      id = R.id.saturdayCheckbox;
      CheckBox saturdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (saturdayCheckbox == null) {
        break missingId;
      }

      id = R.id.saturdayLL;
      LinearLayout saturdayLL = ViewBindings.findChildViewById(rootView, id);
      if (saturdayLL == null) {
        break missingId;
      }

      id = R.id.saturdayTV;
      AppCompatTextView saturdayTV = ViewBindings.findChildViewById(rootView, id);
      if (saturdayTV == null) {
        break missingId;
      }

      id = R.id.seePremiumLL;
      LinearLayout seePremiumLL = ViewBindings.findChildViewById(rootView, id);
      if (seePremiumLL == null) {
        break missingId;
      }

      id = R.id.seePremiumTV;
      AppCompatTextView seePremiumTV = ViewBindings.findChildViewById(rootView, id);
      if (seePremiumTV == null) {
        break missingId;
      }

      id = R.id.segment_control;
      // The lookup is cast to the library's SegmentedGroup. A plain RadioGroup declared under
      // R.id.segment_control would not satisfy this cast.
      SegmentedGroup segmentControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentControl == null) {
        break missingId;
      }

      id = R.id.sendEmail;
      LinearLayout sendEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.sendToFriendLL;
      LinearLayout sendToFriendLL = ViewBindings.findChildViewById(rootView, id);
      if (sendToFriendLL == null) {
        break missingId;
      }

      id = R.id.sendToFriendsTV;
      AppCompatTextView sendToFriendsTV = ViewBindings.findChildViewById(rootView, id);
      if (sendToFriendsTV == null) {
        break missingId;
      }

      id = R.id.sendUsTV;
      AppCompatTextView sendUsTV = ViewBindings.findChildViewById(rootView, id);
      if (sendUsTV == null) {
        break missingId;
      }

      id = R.id.settings_background_color;
      ImageView settingsBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackgroundColor == null) {
        break missingId;
      }

      id = R.id.shareTimetableLL;
      LinearLayout shareTimetableLL = ViewBindings.findChildViewById(rootView, id);
      if (shareTimetableLL == null) {
        break missingId;
      }

      id = R.id.shareTimetableTV;
      AppCompatTextView shareTimetableTV = ViewBindings.findChildViewById(rootView, id);
      if (shareTimetableTV == null) {
        break missingId;
      }

      id = R.id.signinLL;
      LinearLayout signinLL = ViewBindings.findChildViewById(rootView, id);
      if (signinLL == null) {
        break missingId;
      }

      id = R.id.signinTV;
      AppCompatTextView signinTV = ViewBindings.findChildViewById(rootView, id);
      if (signinTV == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      // spinKit is looked up as a LinearLayout, so the layout must declare a LinearLayout, or a
      // subclass of one, under R.id.spin_kit.
      LinearLayout spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.sundayCheckbox;
      CheckBox sundayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sundayCheckbox == null) {
        break missingId;
      }

      id = R.id.sundayLL;
      LinearLayout sundayLL = ViewBindings.findChildViewById(rootView, id);
      if (sundayLL == null) {
        break missingId;
      }

      id = R.id.sundayTV;
      AppCompatTextView sundayTV = ViewBindings.findChildViewById(rootView, id);
      if (sundayTV == null) {
        break missingId;
      }

      id = R.id.thisWeekisLL;
      LinearLayout thisWeekisLL = ViewBindings.findChildViewById(rootView, id);
      if (thisWeekisLL == null) {
        break missingId;
      }

      id = R.id.thisWeekisTV;
      AppCompatTextView thisWeekisTV = ViewBindings.findChildViewById(rootView, id);
      if (thisWeekisTV == null) {
        break missingId;
      }

      id = R.id.thisWeekisValueTV;
      AppCompatTextView thisWeekisValueTV = ViewBindings.findChildViewById(rootView, id);
      if (thisWeekisValueTV == null) {
        break missingId;
      }

      id = R.id.thursdayCheckbox;
      CheckBox thursdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (thursdayCheckbox == null) {
        break missingId;
      }

      id = R.id.thursdayLL;
      LinearLayout thursdayLL = ViewBindings.findChildViewById(rootView, id);
      if (thursdayLL == null) {
        break missingId;
      }

      id = R.id.thursdayTV;
      AppCompatTextView thursdayTV = ViewBindings.findChildViewById(rootView, id);
      if (thursdayTV == null) {
        break missingId;
      }

      id = R.id.title_settings;
      AppCompatTextView titleSettings = ViewBindings.findChildViewById(rootView, id);
      if (titleSettings == null) {
        break missingId;
      }

      id = R.id.tuesdayCheckbox;
      CheckBox tuesdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayCheckbox == null) {
        break missingId;
      }

      id = R.id.tuesdayLL;
      LinearLayout tuesdayLL = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayLL == null) {
        break missingId;
      }

      id = R.id.tuesdayTV;
      AppCompatTextView tuesdayTV = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayTV == null) {
        break missingId;
      }

      id = R.id.useABWeekLL;
      LinearLayout useABWeekLL = ViewBindings.findChildViewById(rootView, id);
      if (useABWeekLL == null) {
        break missingId;
      }

      id = R.id.useABWeekSwitch;
      Switch useABWeekSwitch = ViewBindings.findChildViewById(rootView, id);
      if (useABWeekSwitch == null) {
        break missingId;
      }

      id = R.id.useABWeekTV;
      AppCompatTextView useABWeekTV = ViewBindings.findChildViewById(rootView, id);
      if (useABWeekTV == null) {
        break missingId;
      }

      id = R.id.wednesdayCheckbox;
      CheckBox wednesdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayCheckbox == null) {
        break missingId;
      }

      id = R.id.wednesdayLL;
      LinearLayout wednesdayLL = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayLL == null) {
        break missingId;
      }

      // The final lookup. Reaching the return below means every id checked above was found with a
      // compatible type.
      id = R.id.wednesdayTV;
      AppCompatTextView wednesdayTV = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayTV == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only after every child lookup has
      // succeeded. A root of another class therefore passes all the checks and then throws a
      // ClassCastException here, not the missing-view exception. Arguments must stay in
      // constructor parameter order.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, account, accountFilter,
          accountMainLL, accountTV, accountTitle, avi, changePasswordLL, changePasswordTV,
          classeLenghtLL, classeLenghtTV, classeLenghtValueTV, classesDayTV, classesLL, classesTV,
          connectedState, consentAdsLL, consentTV, createNewTimetableLL, createNewTimetableTV,
          createTimetableLl, disconnectLL, disconnectTV, disconnectedState, displayFilter,
          displayMainLL, firstDayWeekLL, firstDayWeekTV, firstDayWeekValueTV, fridayCheckbox,
          fridayLL, fridayTV, generalTV, helpUsLL, helpUsTV, holidayLL, holidayTV, importUrlSwitch,
          importUrlSwitchLL, importUrlSwitchTV, importUrlTVLL, importUrlTVTV, loginLL, loginTV,
          mondayCheckbox, mondayLL, mondayTV, myAccountET, myAccountTV, myTimetableTV, nameLL,
          noPremiumLl, noPremiumLl2, othersLL, othersTV, premiumLl, rateLL, rateTV, removeCourseTV,
          removeCoursesLL, removeHWLL, removeHWTV, removeTestLL, removeTestTV, removeThisProfileLL,
          removeThisProfileTV, saturdayCheckbox, saturdayLL, saturdayTV, seePremiumLL, seePremiumTV,
          segmentControl, sendEmail, sendToFriendLL, sendToFriendsTV, sendUsTV,
          settingsBackgroundColor, shareTimetableLL, shareTimetableTV, signinLL, signinTV, spinKit,
          sundayCheckbox, sundayLL, sundayTV, thisWeekisLL, thisWeekisTV, thisWeekisValueTV,
          thursdayCheckbox, thursdayLL, thursdayTV, titleSettings, tuesdayCheckbox, tuesdayLL,
          tuesdayTV, useABWeekLL, useABWeekSwitch, useABWeekTV, wednesdayCheckbox, wednesdayLL,
          wednesdayTV);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    // getResourceName turns it into a name in package:type/entry form, for example one ending in
    // id/account when the first check fails. It throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException carrying that resource name, so a mismatch
    // between the layout and this binding shows up the first time bind runs, not later when a
    // field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
