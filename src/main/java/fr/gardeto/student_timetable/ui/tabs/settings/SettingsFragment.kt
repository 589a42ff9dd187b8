/*
 * Builds the settings screen of the timetable app: onCreateView inflates the view binding, and
 * onStart fills every view and attaches every listener each time the fragment starts. Two segments
 * switch between an account panel and a display panel, and a premium check from the application
 * decides which rows show. Most rows navigate to another destination, open a share or view intent,
 * or change the current profile held by DataManager and save it, while display preferences are
 * read from and written to Hawk keys. A URL import starts when its field loses focus, goes through
 * a confirmation dialog into importCourseFromURL, and has its background result posted back to the
 * UI thread.
 */
package fr.gardeto.student_timetable.ui.tabs.settings

import android.app.TimePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.orhanobut.hawk.Hawk

import es.dmoral.toasty.Toasty

import fr.gardeto.student_timetable.MyApp
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentSettingsBinding
import fr.gardeto.student_timetable.datas.Constant
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Invite
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.datas.User
import fr.gardeto.student_timetable.datas.UserAuth
import fr.gardeto.student_timetable.ui.SplashActivity

import java.util.HashMap

import kotlin.math.floor

import org.joda.time.DateTime

/**
 * Keeps no state but the binding; all data comes from DataManager.sharedInstance and Hawk, read
 * again on each start.
 */
class SettingsFragment : Fragment() {

    /**
     * Backing field for the inflated layout; null until onCreateView assigns it.
     */
    private var _binding: FragmentSettingsBinding? = null

    // Only valid once onCreateView has run.
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Because all setup runs here, values changed on other screens, such as the first day or the
     * week type, are re-read each time the fragment starts, and every listener is set again.
     */
    override fun onStart() {
        super.onStart()

        binding.titleSettings.text = getString(R.string.Paramaters)
        initBackground()
        setupSegmentControl()
        setFontAndColor()
        setupAction()

        (requireActivity().application as MyApp).isPremium {
            // The callback's flag picks one of two layouts: premium users see the premium block
            // and the account section, others see the two non-premium blocks instead.
            if (it) {
                binding.premiumLl.visibility = View.VISIBLE
                binding.account.visibility = View.VISIBLE
                binding.accountTitle.visibility = View.VISIBLE
                binding.noPremiumLl2.visibility = View.GONE
                binding.noPremiumLl.visibility = View.GONE
            } else {
                binding.premiumLl.visibility = View.GONE
                binding.account.visibility = View.GONE
                binding.accountTitle.visibility = View.GONE
                binding.noPremiumLl2.visibility = View.VISIBLE
                binding.noPremiumLl.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fills the background view with a ColorDrawable of UIManager's background colour, loaded
     * through Glide.
     */
    fun initBackground() {
        Glide.with(this)
            .load(ColorDrawable(UIManager.backgroundColor(requireContext())))
            .into(binding.settingsBackgroundColor)
    }

    /**
     * Labels the two segments, tints the control and re-runs updateDisplay whenever the checked
     * segment changes; the last call applies the starting selection before any change happens.
     */
    fun setupSegmentControl() {
        binding.accountFilter.text = this.getString(R.string.Account)
        binding.displayFilter.text = this.getString(R.string.Display)

        binding.segmentControl.setTintColor(
            UIManager.getColor(requireContext(), R.color.colorPrimary)
        )
        binding.segmentControl.setOnCheckedChangeListener { _, _ ->
            updateDisplay()
        }

        updateDisplay()
    }

    /**
     * Exactly one panel is visible: the account panel when the account segment is checked,
     * otherwise the display panel.
     */
    fun updateDisplay() {
        if (binding.accountFilter.isChecked) {
            binding.accountMainLL.visibility = View.VISIBLE
            binding.displayMainLL.visibility = View.GONE
        } else {
            binding.accountMainLL.visibility = View.GONE
            binding.displayMainLL.visibility = View.VISIBLE
        }

    }

    /**
     * Turning off font padding drops the extra space above and below the glyphs of these two
     * texts.
     */
    fun setFontAndColor() {
        binding.titleSettings.includeFontPadding = false

        binding.changePasswordTV.includeFontPadding = false

    }
    /**
     * Wires every row of both panels and loads the saved preferences into them; since it runs on
     * every start, all listeners are attached again each time.
     */
    fun setupAction(){

        (requireActivity().application as MyApp).isPremium {
            if (it) {
                // Premium users see the plain label, others the same label with a premium suffix.
                binding.holidayTV.setText(R.string.holidays)
            } else {
                // The answer may come once the fragment has left its activity: the view's resources still serve
                binding.holidayTV.text = binding.holidayTV.resources.getString(R.string.holidays) + " (Premium)"
            }
        }
        binding.holidayLL.setOnClickListener {
            (requireActivity().application as MyApp).isPremium {
                if (it) {
                    val options = NavOptions.Builder().build()
                    this.findNavController().navigate(R.id.navigation_holiday, null, options);
                } else {
                    val options = NavOptions.Builder().build()
                    this.findNavController().navigate(R.id.navigation_shop, null, options);
                }
            }
        }

        binding.classesLL.setOnClickListener {
            val options = NavOptions.Builder().build()
            this.findNavController().navigate(R.id.navigation_list_classes, null, options);
        }

        // Connected only with a non-anonymous account that has an e-mail
        if (FirebaseAuth.getInstance().currentUser != null){
            if (FirebaseAuth.getInstance().currentUser!!.isAnonymous) {
                binding.connectedState.visibility = View.GONE
                binding.disconnectedState.visibility = View.VISIBLE
            } else if (FirebaseAuth.getInstance().currentUser!!.email == null) {
                binding.connectedState.visibility = View.GONE
                binding.disconnectedState.visibility = View.VISIBLE
            } else {
                binding.connectedState.visibility = View.VISIBLE
                binding.disconnectedState.visibility = View.GONE
            }
        }else{
            binding.connectedState.visibility = View.GONE
            binding.disconnectedState.visibility = View.VISIBLE
        }


        // Filled before the watcher below is added, so this first text does not trigger a save.
        binding.myAccountET.setText(DataManager.sharedInstance.currentUser().name, TextView.BufferType.EDITABLE)

        binding.myAccountET.addTextChangedListener( object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every keystroke writes the new name to the current profile and saves it, so the
            // stored name follows the field as it is typed.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                DataManager.sharedInstance.currentUser().name = s.toString()
                DataManager.sharedInstance.currentUser().save()
            }
        })


        binding.signinLL.setOnClickListener {
            val options = NavOptions.Builder().build()
            this.findNavController().navigate(R.id.navigation_sign_up, null, options);
        }
        binding.loginLL.setOnClickListener {
            val options = NavOptions.Builder().build()
            this.findNavController().navigate(R.id.navigation_log_in, null, options);
        }
        // An empty stored URL leaves the field as the layout defines it.
        if (DataManager.sharedInstance.currentUser().urlData.isNotEmpty())   {
            binding.importUrlTVTV.setText(DataManager.sharedInstance.currentUser().urlData)
        }

        // Only losing focus starts an import; gaining focus returns at once.
        binding.importUrlTVTV.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus == true){
                return@setOnFocusChangeListener
            } else {
                val analytics = FirebaseAnalytics.getInstance(requireContext())
                analytics.logEvent("importURLFromSettings", null)
                // The spinner stays visible until the user dismisses the result dialog in
                // importCourseFromURL.
                binding.spinKit.visibility = View.VISIBLE
                // The text is captured now, so later edits do not change which URL either answer
                // imports.
                val url = binding.importUrlTVTV.text.toString()

                // Both answers import the captured URL: the Yes answer first deletes every course
                // on the database and replaces the map with an empty one, while No keeps the
                // current courses.
                AlertDialog.Builder(requireContext())
                    .setTitle("")
                    .setMessage(getString(R.string.remove_all_classes_for_import))
                    .setNegativeButton(getText(R.string.Yes)) { dialog, _ ->
                        // remove all courses
                        DataManager.sharedInstance.currentUser().courses.forEach {
                            // The empty callback means nothing waits for these deletions before
                            // the import starts.
                            it.value.deleteOnDB(DataManager.sharedInstance.currentUser().id_firebase) {  }
                        }
                        // The map is replaced only after the loop has finished, so forEach never
                        // walks a map that is being changed.
                        DataManager.sharedInstance.currentUser().courses = HashMap()
                        requireActivity().runOnUiThread {
                            dialog?.dismiss()
                            importCourseFromURL(url)
                        }
                    }
                    .setPositiveButton(getString(R.string.No)) { dialog, _ ->
                        requireActivity().runOnUiThread {
                            dialog?.dismiss()
                            importCourseFromURL(url)
                        }
                    }
                    .show()
            }
        }

        binding.disconnectLL.setOnClickListener {
            val analytics = FirebaseAnalytics.getInstance(requireContext())
            analytics.logEvent("disconnect", null);
            // Signing out ends the Firebase session for the whole app, not only for this screen.
            FirebaseAuth.getInstance().signOut()

            throw RuntimeException("Crash on disconnect on purpose.")
        }

        // The listener is set before the stored value is applied below; assigning isChecked fires
        // it only when the value differs from the switch's current state.
        binding.importUrlSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                Hawk.put(Constant.kImportURL, true)
                binding.importUrlTVLL.visibility = View.VISIBLE
            } else {
                Hawk.put(Constant.kImportURL, false)
                binding.importUrlTVLL.visibility = View.GONE
            }
        }
        // Default true: with nothing stored, URL import shows as enabled.
        binding.importUrlSwitch.isChecked = Hawk.get(Constant.kImportURL, true)

        // Repeats the listener's work directly, because setting isChecked to the state it already
        // has fires no listener; this writes the value and sets the row's visibility in either
        // case.
        if (binding.importUrlSwitch.isChecked) {
            Hawk.put(Constant.kImportURL, true)
            binding.importUrlTVLL.visibility = View.VISIBLE
        } else {
            Hawk.put(Constant.kImportURL, false)
            binding.importUrlTVLL.visibility = View.GONE
        }

        binding.shareTimetableLL.setOnClickListener {
            val analytics = FirebaseAnalytics.getInstance(requireContext())
            analytics.logEvent("settings_shareAccount", null)

            // shareEvent hands back a link for this profile's id and name; the callback wraps it
            // in a plain-text send intent and lets the user pick an app.
            Invite.shareEvent(
                requireContext(),
                DataManager.sharedInstance.currentUser().id_firebase,
                DataManager.sharedInstance.currentUser().name) { link, user_id ->
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.would_you_like_share_my_timetable))
                intent.putExtra(Intent.EXTRA_TEXT, link)

                startActivity(Intent.createChooser(intent, "Share timetable"))
            }

        }

        binding.createNewTimetableLL.setOnClickListener {
            val analytics = FirebaseAnalytics.getInstance(requireContext())
            analytics.logEvent("settings_new_timetable", null)

            // The new profile takes name-based text, access list, app version and photo from the
            // current one.
            val user = User()
            user.name = "new " +  DataManager.sharedInstance.currentUser().name
            user.email = "new " +  DataManager.sharedInstance.currentUser().name
            user.user_access = DataManager.sharedInstance.currentUser().user_access
            user.version_app = DataManager.sharedInstance.currentUser().version_app
            user.photo_path = DataManager.sharedInstance.currentUser().photo_path
            user.photo_data = DataManager.sharedInstance.currentUser().photo_data

            // Once the save returns the new profile's id, the account gains access to it and marks
            // it as last seen, so it is the profile opened next.
            user.save { id_firebase ->
                DataManager.sharedInstance.userAuth.also {
                    it.user_access.add(id_firebase)
                    it.last_seen_user = id_firebase
                }.save {}

                // getUserData loads the new id; when it returns, the dialog is shown on the UI
                // thread and its button goes back from the settings screen.
                DataManager.sharedInstance.getUserData(id_firebase) {
                    requireActivity().runOnUiThread {
                        AlertDialog.Builder(requireContext())
                            .setTitle("")
                            .setMessage(getString(R.string.new_profile_created))
                            .setPositiveButton(R.string.Yes) { dialog, _ ->
                                dialog?.dismiss()
                                activity?.onBackPressed()
                            }
                            .show()
                    }
                }
            }
        }


        binding.seePremiumLL.setOnClickListener {
            val options = NavOptions.Builder().build()
            this.findNavController().navigate(R.id.navigation_shop, null, options);
        }

        binding.removeHWLL.setOnClickListener {
            val analytics = FirebaseAnalytics.getInstance(requireContext())
            analytics.logEvent("settings_removeAllClasses", null);

            AlertDialog.Builder(requireContext())
                .setTitle(R.string.Confirm)
                .setMessage(R.string.remove_all_homeworks)
                .setPositiveButton(R.string.Delete) { dialog, _ ->
                    // User.save writes no Homeworks: each is deleted on the database, after the
                    // clear so that the weekly reminder each delete rebuilds no longer lists them
                    val homeworks = ArrayList(DataManager.sharedInstance.currentUser().homeworks.values)
                    DataManager.sharedInstance.currentUser().homeworks.clear()
                    homeworks.forEach { it.deleteOnDB(DataManager.sharedInstance.currentUser().id_firebase, requireContext()) {} }
                    DataManager.sharedInstance.currentUser().save()
                    dialog?.dismiss()
                }
                .setNeutralButton(R.string.Cancel) { dialog, _ ->
                    dialog?.dismiss()
                }
                .show()
        }

        binding.removeTestLL.setOnClickListener {
            val analytics = FirebaseAnalytics.getInstance(requireContext())
            analytics.logEvent("settings_removeAllTests", null);
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.Confirm)
                .setMessage(R.string.remove_all_tests)
                .setPositiveButton(R.string.Delete) { dialog, _ ->
                    val tests = ArrayList(DataManager.sharedInstance.currentUser().tests.values)
                    DataManager.sharedInstance.currentUser().tests.clear()
                    // As with homeworks, the deletes run after the clear, and save follows without
                    // waiting for their callbacks.
                    tests.forEach { it.deleteOnDB(DataManager.sharedInstance.currentUser().id_firebase, requireContext()) {} }
                    DataManager.sharedInstance.currentUser().save()
                    dialog?.dismiss()
                }
                .setNeutralButton(R.string.Cancel) { dialog, _ ->
                    dialog?.dismiss()
                }
                .show()
        }

        binding.removeCoursesLL.setOnClickListener {
            val analytics = FirebaseAnalytics.getInstance(requireContext())
            analytics.logEvent("settings_removeAllCourses", null)
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.Confirm)
                    .setMessage(R.string.remove_all_classes)
                    .setPositiveButton(R.string.Delete) { dialog, _ ->
                        // User.save writes no Courses: each course is deleted from the database
                        DataManager.sharedInstance.currentUser().courses.forEach {
                            it.value.deleteOnDB(DataManager.sharedInstance.currentUser().id_firebase) {  }
                        }
                        // Cleared only after the loop, since clearing while forEach walks the map
                        // would throw a concurrent modification error.
                        DataManager.sharedInstance.currentUser().courses.clear()
                        DataManager.sharedInstance.currentUser().save()
                        dialog?.dismiss()
                    }
                    .setNeutralButton(R.string.Cancel) { dialog, _ ->
                        dialog?.dismiss()
                    }
                    .show()
        }

        // Removal takes three steps: the account's own access list drops this profile, every
        // account listed in the profile's user_access drops it too, then the profile is deleted
        // and another one opens.
        binding.removeThisProfileLL.setOnClickListener {
            val analytics = FirebaseAnalytics.getInstance(requireContext())
            analytics.logEvent("settings_removeThisProfile", null);
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.Confirm)
                    .setMessage(R.string.do_you_want_to_delete_definitely_this_timetable)
                    .setPositiveButton(R.string.Delete) { _, _ ->
                        // Confirm

                        DataManager.sharedInstance.userAuth.user_access.removeAll {
                            it == DataManager.sharedInstance.currentUser().id_firebase
                        }
                        // Each account that shares this profile is fetched, edited and saved on
                        // its own; nothing waits for these saves before the delete below.
                        DataManager.sharedInstance.currentUser().user_access.forEach {
                            UserAuth.getFromDB(it) { userAuth ->
                                userAuth?.user_access!!.removeAll { it_userAuth ->
                                    it_userAuth == DataManager.sharedInstance.currentUser().id_firebase
                                }
                                userAuth?.save{}
                            }
                        }

                        // The next profile is chosen only after the database delete reports back.
                        DataManager.sharedInstance.currentUser().deleteOnDB {
                            DataManager.sharedInstance.userAuth.also {
                                // Index 0 is a different profile, since the deleted id was removed
                                // first. With none left, a new empty profile opens under the
                                // account's own id, as on a first start.
                                if (it.user_access.isEmpty()) it.user_access.add(it.id_firebase)
                                it.last_seen_user = it.user_access[0]
                                // Keeps the chosen id in Hawk under the user_id key, next to
                                // last_seen_user on the account.
                                Hawk.put("user_id", it.last_seen_user)
                                DataManager.sharedInstance.getUserData(it.last_seen_user) {

                                    // The confirmation appears once getUserData has loaded that
                                    // profile; its button only closes the dialog.
                                    AlertDialog.Builder(requireContext())
                                            .setTitle(R.string.Confirm)
                                            .setMessage(R.string.profile_deleted)
                                            .setPositiveButton(R.string.Yeah) { _, _ ->

                                            }
                                            .show()
                                }
                            }
                        }

                    }
                    .show()
        }

        // The mail carries the profile id in its subject and, in its body, the app version, the OS
        // as API level with release, and the account id: API 33 with release 13 gives Android: 33
        // (13).
        binding.sendEmail.setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "plain/text"
            sharingIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@timetable.example"))
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - TimeTo - " + DataManager.sharedInstance.currentUser().id_firebase)
            val myVersion = Build.VERSION.RELEASE
            val apiVersion = Build.VERSION.SDK_INT
            val sdkVersion = "Android: $apiVersion ($myVersion)"
            val versionApp = "2.0.10(109)"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\nApp Version: $versionApp \nOs Version: $sdkVersion\nUser id: ${DataManager.sharedInstance.userAuth.id_firebase}")
            try {
                startActivity(Intent.createChooser(sharingIntent, "Send feedback"))
            } catch (ex: android.content.ActivityNotFoundException) {
                activity?.runOnUiThread {
                    Toasty.success(requireContext(), "There are no email clients installed.", Toast.LENGTH_SHORT, true).show();
                }
            }
        }

        binding.sendToFriendLL.setOnClickListener {
            val intent = Intent(android.content.Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share Timetable")
            val shareMessage = "https://play.google.com/store/apps/details?id=fr.gardeto.student_timetable"
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(intent, "Share App"))

        }

        // Tries the store app's market URI first, then the web page for the same package id; if
        // both fail, the click does nothing.
        binding.rateLL.setOnClickListener {
            try {
                activity?.startActivity(
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=fr.gardeto.student_timetable")
                        )
                )
            } catch (error: ActivityNotFoundException) {
                try {
                    activity?.startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=fr.gardeto.student_timetable")
                            )
                    )
                } catch (error: ActivityNotFoundException) {

                }
            }
        }

        binding.consentAdsLL.setOnClickListener {
            // Reopens SplashActivity with the two flags given here, on top of the current screen.
            startActivity(SplashActivity.newIntent(requireContext(), false, true))
        }

        // Checkbox for each day of the week.

        binding.mondayCheckbox.isChecked = Hawk.get("MondayValue", true)
        binding.tuesdayCheckbox.isChecked = Hawk.get("TuesdayValue", true)
        binding.wednesdayCheckbox.isChecked = Hawk.get("WednesdayValue", true)
        binding.thursdayCheckbox.isChecked = Hawk.get("ThursdayValue", true)
        binding.fridayCheckbox.isChecked = Hawk.get("FridayValue", true)
        binding.saturdayCheckbox.isChecked = Hawk.get("SaturdayValue", true)
        binding.sundayCheckbox.isChecked = Hawk.get("SundayValue", true)

        // Listeners are attached after the saved values are applied above, so loading them writes
        // nothing back; each box then stores its day's flag under its own key, and all seven
        // default to true.
        binding.mondayCheckbox.setOnCheckedChangeListener { _, isChecked -> Hawk.put("MondayValue", isChecked) }
        binding.tuesdayCheckbox.setOnCheckedChangeListener { _, isChecked -> Hawk.put("TuesdayValue", isChecked) }
        binding.wednesdayCheckbox.setOnCheckedChangeListener { _, isChecked -> Hawk.put("WednesdayValue", isChecked) }
        binding.thursdayCheckbox.setOnCheckedChangeListener { _, isChecked -> Hawk.put("ThursdayValue", isChecked) }
        binding.fridayCheckbox.setOnCheckedChangeListener { _, isChecked -> Hawk.put("FridayValue", isChecked) }
        binding.saturdayCheckbox.setOnCheckedChangeListener { _, isChecked -> Hawk.put("SaturdayValue", isChecked) }
        binding.sundayCheckbox.setOnCheckedChangeListener { _, isChecked -> Hawk.put("SundayValue", isChecked) }

        // First day of the week
        var pickDay = Day.Monday
        // Monday stays when nothing is stored or no day's intValue matches the stored number; the
        // first match wins.
        for (day in Day.values(true)) {
            if (day.intValue() == Hawk.get(Constant.kFirstDayOfWeek) as Int?) {
                pickDay = day
                break
            }
        }
        binding.firstDayWeekValueTV.text = pickDay.getDescription (requireContext())
        // The label is recomputed from Hawk each time onStart runs, so it shows the choice made on
        // the pick screen once this screen starts again.
        binding.firstDayWeekLL.setOnClickListener {
            val options = NavOptions.Builder().build()
            this.findNavController().navigate(R.id.navigation_pick_day, null, options);
        }

        // Use A/B
        binding.useABWeekSwitch.isChecked = Hawk.get(Constant.kABWeek, "YES") == "YES"
        // A/B is stored as the strings YES and NO, and a missing value counts as YES.
        binding.useABWeekSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                Hawk.put(Constant.kABWeek, "YES")
            } else {
                Hawk.put(Constant.kABWeek, "NO")
            }
        }

        // Current week type
        val weekNumber = DateTime().weekOfWeekyear

        // The stored value is the parity that counts as week A: in week 13 of the week-year, 13 %
        // 2 is 1, so a stored 1 shows A, while a stored 0 or nothing stored shows B.
        if (Hawk.get(Constant.kTypeWeek) as Int? != weekNumber % 2) {
            binding.thisWeekisValueTV.text = "B"
        } else {
            binding.thisWeekisValueTV.text = "A"
        }
        binding.thisWeekisLL.setOnClickListener {
            val options = NavOptions.Builder().build()
            this.findNavController().navigate(R.id.navigation_pick_type_week, null, options);
        }

        // Default Course
        var hour = Hawk.get(Constant.kDefaultCourseLenght, 3600) / 60 / 60
        // The length is kept in seconds, default 3600: 5400 gives 5400 / 60 = 90, so 90 / 60 = 1
        // hour and 90 % 60 = 30 minutes.
        var min = Hawk.get(Constant.kDefaultCourseLenght, 3600) / 60 % 60
        binding.classeLenghtValueTV.text = "$hour ${getString(R.string.hours)} $min ${getString(R.string.mins)}"
        binding.classeLenghtLL.setOnClickListener {
            // Re-read on each click so the picker opens at the last saved length; the float floor
            // gives the same whole hours as integer division for non-negative values.
            hour = floor(Hawk.get(Constant.kDefaultCourseLenght, 3600) / 60 / 60.0f).toInt()
            min = Hawk.get(Constant.kDefaultCourseLenght, 3600) / 60 % 60
            val timePickerDialog = TimePickerDialog(
                    requireContext(),
                    TimePickerDialog.THEME_HOLO_LIGHT,
                    object : TimePickerDialog.OnTimeSetListener {
                        override fun onTimeSet(timePicker: TimePicker?, selectedHour: Int, selectedMinute: Int) {
                            binding.classeLenghtValueTV.text = "$selectedHour ${getString(R.string.hours)} $selectedMinute ${getString(R.string.mins)}"
                            // Stored back in seconds: 1 h 30 min becomes 3600 + 1800 = 5400; the
                            // picker runs in 24-hour mode, so hours go from 0 to 23.
                            Hawk.put(Constant.kDefaultCourseLenght, ((selectedHour * 3600) + (selectedMinute * 60)))
                        }
                    }, hour, min, true
            )
            timePickerDialog.setTitle(resources.getString(R.string.default_class_duration))
            timePickerDialog.show()

        }

    }


    /**
     * Saves the URL on the current profile before fetching, then lets updateCourseFromURL replace
     * the courses and reports the outcome in a dialog.
     */
    fun importCourseFromURL(url: String) {
        DataManager.sharedInstance.currentUser().urlData = url
        DataManager.sharedInstance.currentUser().save()
        // The URL is read here, before a pending database event can put back the old one; the
        // fetch runs on updateCourseFromURL's own thread. Its result is posted back with
        // runOnUiThread before any view or dialog is touched.
        run {
            DataManager.sharedInstance.currentUser().updateCourseFromURL { isSuccess ->
                requireActivity().runOnUiThread {
                    if (isSuccess) {
                        // On success the profile is saved again, and the dialog shows only once
                        // that save's callback runs.
                        DataManager.sharedInstance.currentUser().save {

                            AlertDialog.Builder(requireContext())
                                .setTitle(R.string.URL_Imported)
                                .setMessage(R.string.Your_timetable_is_ready)
                                .setPositiveButton(R.string.Great) { dialog, _ ->
                                    dialog?.dismiss()
                                    binding.spinKit.visibility = View.GONE
                                }
                                .show()

                        }
                    } else {

                        // On failure the URL just saved stays on the profile; the dialog's button
                        // hides the spinner.
                        AlertDialog.Builder(requireContext())
                            .setTitle("Error")
                            .setMessage(R.string.Something_is_wrong_with_URL)
                            .setPositiveButton(R.string.Oops) { dialog, _ ->
                                dialog?.dismiss()
                                binding.spinKit.visibility = View.GONE
                            }
                            .show()
                    }
                }
            }
        }
    }
}
