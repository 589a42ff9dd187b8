/*
 * Drives the settings tab end to end: display options read back by the timetable, renaming,
 * creating and deleting profiles, and bulk removal of courses, homework and tests. It also covers
 * the share rows' intents, calendar import from a URL, and the premium gate. SettingsUi holds the
 * shared steps. open seeds a later session, waits for DataManager to finish loading and selects
 * the settings tab; the other helpers find views in the nav host's current fragment, click, type,
 * idle, and wait for an AlertDialog by its message. For the import tests, SettingsTest serves .ics
 * files written under target/ics from a local HttpServer, stopped after each test.
 */
package fr.gardeto.student_timetable

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.orhanobut.hawk.Hawk
import com.sun.net.httpserver.HttpServer
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.ui.tabs.classes.ClassesFragment
import fr.gardeto.student_timetable.ui.tabs.classes.ClassesViewModel
import fr.gardeto.student_timetable.ui.tabs.settings.PickDayFragment
import fr.gardeto.student_timetable.ui.tabs.settings.PickWeekTypeFragment
import fr.gardeto.student_timetable.ui.tabs.settings.SettingsFragment
import fr.gardeto.student_timetable.ui.tabs.settings.shop.ShopFragment
import java.io.File
import java.net.InetSocketAddress
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Steps on the settings screens, shared by the settings, account and shop tests. */
object SettingsUi {

    /** The app started on MainActivity (a later session) with its profile loaded, on the settings tab. */
    fun open(): AppCompatActivity {
        // Hawk is set up and numberSession stored before the launch, so the app takes the
        // later-session path to MainActivity.
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        Hawk.put("numberSession", 1)
        val activity = launchApp()
        // initOver is polled because the profile loads after the launch returns, and the settings
        // rows read that profile.
        assertTrue(idleUntil { DataManager.sharedInstance.initOver })
        tab(activity, R.id.navigation_settings)
        return activity
    }

    fun tab(activity: AppCompatActivity, id: Int) {
        // Setting selectedItemId goes through the bottom navigation's item listener the same way a
        // tap does, so the nav host switches destination.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        idle()
    }

    /**
     * The shown destination is the first child fragment of the nav host. It is replaced on
     * navigation, so each helper looks it up again rather than keeping a reference.
     */
    fun current(activity: AppCompatActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]

    fun <T : View> view(activity: AppCompatActivity, id: Int): T = current(activity).requireView().findViewById(id)

    fun tap(activity: AppCompatActivity, id: Int) {
        view<View>(activity, id).performClick()
        idle()
    }

    fun type(activity: AppCompatActivity, id: Int, text: String) {
        view<EditText>(activity, id).setText(text)
        idle()
    }

    /** Taps row [position] of the picker's list. */
    fun tapRow(activity: AppCompatActivity, position: Int) {
        val list = view<RecyclerView>(activity, R.id.recycler_view)
        // A RecyclerView binds no rows until it is measured and laid out. 720 by 1280 pixels is
        // the configured 360 by 640 dp screen at xhdpi, twice the dp. A position below that height
        // gets no holder, and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** The latest androidx alert dialog once it shows [message]. */
    fun dialog(message: String, timeoutMs: Long = 15_000): AlertDialog {
        // The failure message lists the messages of every dialog still showing, so a wrong dialog
        // can be told apart from one that never opened.
        assertTrue("no dialog: $message (showing: ${ShadowDialog.getShownDialogs().filter { it.isShowing }.map { (it as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text }})",
            idleUntil(timeoutMs) { dialogMessage() == message })
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    fun dialogMessage(): String? {
        // A dismissed dialog stays the latest one until another opens, so isShowing is checked.
        // Otherwise a message already answered, such as the second profile_deleted, would match at
        // once.
        val d = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        if (!d.isShowing) return null
        return d.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    fun press(dialog: AlertDialog, which: Int) {
        // which is one of DialogInterface's BUTTON_ constants, and getButton returns null for a
        // button the dialog does not have.
        dialog.getButton(which).performClick()
        idle()
    }

    /** Draws the dialog's own window (the activity screenshot does not hold it). */
    fun screenshot(dialog: AlertDialog, name: String) {
        // The decor view must already be laid out: a width or height of zero makes createBitmap
        // throw.
        val root = dialog.window!!.decorView
        val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The path is relative to the working directory, the folder is created on demand, and a
        // file with the same name is overwritten.
        val out = File("target/screenshots", name)
        out.parentFile!!.mkdirs()
        java.io.FileOutputStream(out).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + out.absolutePath)
    }

    /** The first date strictly after today that falls on [jodaDay] (1 Monday ... 7 Sunday), at [hour]:00. */
    fun nextDay(jodaDay: Int, hour: Int): DateTime {
        // Starting from tomorrow makes the result strictly later than today. Run on a Monday,
        // nextDay(1, h) returns the Monday seven days on.
        var date = DateTime().withTime(hour, 0, 0, 0).plusDays(1)
        while (date.dayOfWeek != jodaDay) date = date.plusDays(1)
        return date
    }

    /** The dates of the weekly reminders written to /Notifications. */
    fun weeklyReminderDays(): Set<Any?> = (readDb("Notifications/Weekly_reminder").value as Map<*, *>?)?.keys ?: emptySet()

    fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)

}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {

    /**
     * Only serve sets this, so stopServer does nothing after tests that serve no files.
     */
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        // stop(0) closes at once without waiting for open exchanges, so the next test starts with
        // no server left running.
        server?.stop(0)
    }

    /** Serves the files of [dir] on 127.0.0.1 (404 for any other path); returns the base URL. */
    private fun serve(dir: File): String {
        // Port 0 lets the system choose a free port, read back from address for the URL. A backlog
        // of 0 takes the system default.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { exchange ->
            val file = File(dir, exchange.requestURI.path.removePrefix("/"))
            // The path is resolved in dir with its leading slash removed, so a request for
            // /timetable.ics reads dir/timetable.ics.
            if (file.isFile) {
                val bytes = file.readBytes()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            } else {
                // A length of -1 sends headers with no body, and closing the exchange ends the
                // response so the app sees the 404 at once.
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        s.start()
        server = s
        return "http://127.0.0.1:" + s.address.port + "/"
    }

    /**
     * Read on every call because the open profile's id changes when profiles are created or
     * deleted.
     */
    private fun userPath() = "Users/" + DataManager.sharedInstance.currentUser().id_firebase

    @Test
    fun displaySettingsAreReadBackByTheTimetable() {
        val activity = SettingsUi.open()
        assertTrue(SettingsUi.current(activity) is SettingsFragment)
        screenshot(activity, "settings-account.png")
        // display_filter shows the display rows, and it is clicked again after each picker returns
        // before those rows are read.
        SettingsUi.tap(activity, R.id.display_filter)
        screenshot(activity, "settings-display.png")

        SettingsUi.tap(activity, R.id.firstDayWeekLL)
        assertTrue(SettingsUi.current(activity) is PickDayFragment)
        screenshot(activity, "settings-pick-day.png")
        // The row is Monday's index in Day.values(true), so the test does not depend on which day
        // that list starts with.
        SettingsUi.tapRow(activity, Day.values(true).indexOf(Day.Monday))
        assertTrue(SettingsUi.current(activity) is SettingsFragment)
        SettingsUi.tap(activity, R.id.display_filter)
        assertEquals("Monday", SettingsUi.view<TextView>(activity, R.id.firstDayWeekValueTV).text.toString())

        SettingsUi.tap(activity, R.id.thisWeekisLL)
        assertTrue(SettingsUi.current(activity) is PickWeekTypeFragment)
        screenshot(activity, "settings-pick-week-type.png")
        SettingsUi.tapRow(activity, 0) // "A"
        SettingsUi.tap(activity, R.id.display_filter)
        assertEquals("A", SettingsUi.view<TextView>(activity, R.id.thisWeekisValueTV).text.toString())

        // Toggling saturdayCheckbox is what leaves Saturday out of Day.values(false) below, while
        // Sunday stays.
        SettingsUi.view<CheckBox>(activity, R.id.saturdayCheckbox).performClick()
        SettingsUi.tap(activity, R.id.classeLenghtLL)
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // One hour and thirty minutes gives the label checked below and a new slot length of 90 ×
        // 60 = 5400 seconds.
        picker.updateTime(1, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("1 Hours 30 mins", SettingsUi.view<TextView>(activity, R.id.classeLenghtValueTV).text.toString())

        // the timetable reads them back
        SettingsUi.tab(activity, R.id.navigation_timetable)
        idle(20)
        assertTrue(SettingsUi.current(activity) is ClassesFragment)
        // The list starts on Monday, the first day picked, and Saturday is missing.
        assertEquals(listOf(Day.Monday, Day.Tuesday, Day.Wednesday, Day.Thursday, Day.Friday, Day.Sunday), Day.values(false))
        val week = ViewModelProvider(activity)[ClassesViewModel::class.java]
        // Joda numbers Monday 1, so the view model's current week now starts on Monday.
        assertEquals(1, week.startCurrentWeek.value!!.dayOfWeek) // Monday
        assertEquals(android.graphics.Color.WHITE, SettingsUi.view<TextView>(activity, R.id.text_week_a).currentTextColor)
        // A new TimeSlot takes its length in seconds from the class length setting.
        assertEquals(5400.0, TimeSlot().lenght, 0.0)
        screenshot(activity, "settings-read-back-timetable.png")
    }

    @Test
    fun weeklyReminderFallsOnTheFirstDayPicked() {
        val activity = SettingsUi.open()
        SettingsUi.tap(activity, R.id.display_filter)
        SettingsUi.tap(activity, R.id.firstDayWeekLL)
        SettingsUi.tapRow(activity, Day.values(true).indexOf(Day.Monday))
        // The next Monday at 19:00, with homework due two days later and so inside the week that
        // starts on that Monday. The weekly reminder must be dated that Monday.
        val monday = SettingsUi.nextDay(1, 19)
        val homework = Homework()
        homework.name = "Essay"
        homework.dueDate = monday.plusDays(2)
        // The homework is saved to the database and added to DataManager separately, and
        // scheduleWeeklyReminder is given the current user object.
        homework.save(DataManager.sharedInstance.currentUser().id_firebase)
        DataManager.sharedInstance.addHomework(homework)
        DataManager.scheduleWeeklyReminder(DataManager.sharedInstance.currentUser(), activity)
        idle()
        // Reminder keys are dates in UTC, so the expected key is that Monday formatted in UTC.
        val utc = java.text.SimpleDateFormat("yyyy-MM-dd")
        utc.timeZone = java.util.TimeZone.getTimeZone("UTC")
        assertEquals(setOf(utc.format(monday.toDate())), SettingsUi.weeklyReminderDays())
    }

    @Test
    fun profileIsRenamedCreatedAndDeleted() {
        val activity = SettingsUi.open()
        val first = DataManager.sharedInstance.currentUser().id_firebase
        // Typing alone stores the name; no save button is clicked.
        SettingsUi.type(activity, R.id.myAccountET, "Anna")
        assertEquals("Anna", readDb("Users/$first/name").value)

        // Creating a profile switches DataManager to it and names it "new " plus the current name.
        // Its id is added to the account's user_access list after the first profile's id.
        SettingsUi.tap(activity, R.id.createNewTimetableLL)
        val created = SettingsUi.dialog(SettingsUi.string(R.string.new_profile_created))
        SettingsUi.screenshot(created, "settings-new-profile.png")
        val second = DataManager.sharedInstance.currentUser().id_firebase
        assertNotEquals(first, second)
        assertEquals("new Anna", readDb("Users/$second/name").value)
        // The account's auth uid is read from FirebaseAuth, while the profile ids come from
        // DataManager.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(listOf(first, second), readDb("Users_auth/$uid/user_access").value)
        SettingsUi.press(created, DialogInterface.BUTTON_POSITIVE)

        // Selecting the tab again means its fields are read for the new profile.
        SettingsUi.tab(activity, R.id.navigation_settings)
        assertEquals("new Anna", SettingsUi.view<EditText>(activity, R.id.myAccountET).text.toString())
        // After the confirmation, deletion switches back to the remaining profile. The deleted
        // record is gone, user_access shrinks to the first id, and Hawk's user_id points at it.
        SettingsUi.tap(activity, R.id.removeThisProfileLL)
        SettingsUi.press(SettingsUi.dialog(SettingsUi.string(R.string.do_you_want_to_delete_definitely_this_timetable)), DialogInterface.BUTTON_POSITIVE)
        val deleted = SettingsUi.dialog(SettingsUi.string(R.string.profile_deleted))
        SettingsUi.screenshot(deleted, "settings-profile-deleted.png")
        assertEquals(first, DataManager.sharedInstance.currentUser().id_firebase)
        assertNull(readDb("Users/$second").value)
        assertEquals(listOf(first), readDb("Users_auth/$uid/user_access").value)
        assertEquals(first, Hawk.get<String>("user_id"))
        SettingsUi.press(deleted, DialogInterface.BUTTON_POSITIVE)

        // the last profile deleted, a new empty one opens under the account's id
        SettingsUi.tab(activity, R.id.navigation_settings)
        // The new profile opened under the auth uid has a stored name, but not the deleted
        // profile's "Anna".
        SettingsUi.tap(activity, R.id.removeThisProfileLL)
        SettingsUi.press(SettingsUi.dialog(SettingsUi.string(R.string.do_you_want_to_delete_definitely_this_timetable)), DialogInterface.BUTTON_POSITIVE)
        SettingsUi.press(SettingsUi.dialog(SettingsUi.string(R.string.profile_deleted)), DialogInterface.BUTTON_POSITIVE)
        assertEquals(uid, DataManager.sharedInstance.currentUser().id_firebase)
        assertNotEquals("Anna", readDb("Users/$uid/name").value)
        assertTrue(readDb("Users/$uid/name").value != null)
    }

    @Test
    fun removeAllCoursesEmptiesTheUsersCourses() {
        val activity = SettingsUi.open()
        val user = DataManager.sharedInstance.currentUser()
        // Each course is saved to the database and added to the model separately, so the removal
        // is then checked in both places.
        for (name in listOf("Maths", "History")) {
            val course = Course()
            course.name = name
            course.save(user.id_firebase)
            DataManager.sharedInstance.addCourse(course)
        }
        idle()
        assertEquals(2, (readDb(userPath() + "/Courses").value as Map<*, *>).size)

        SettingsUi.tap(activity, R.id.removeCoursesLL)
        SettingsUi.press(SettingsUi.dialog(SettingsUi.string(R.string.remove_all_classes)), DialogInterface.BUTTON_POSITIVE)
        idle()
        // The row clears the in-memory map and also deletes the whole Courses node in the
        // database.
        assertTrue(DataManager.sharedInstance.currentUser().courses.isEmpty())
        assertNull(readDb(userPath() + "/Courses").value)
    }

    @Test
    fun removeAllHomeworkAndTestsDeletesThemOnlyOnDelete() {
        val activity = SettingsUi.open()
        val user = DataManager.sharedInstance.currentUser()
        val homework = Homework()
        homework.name = "Essay"
        // The next Sunday at noon plus three days falls in the week starting that Sunday, so
        // exactly one weekly reminder date is written.
        homework.dueDate = SettingsUi.nextDay(7, 12).plusDays(3) // in the week of the next first day (Sunday)
        homework.save(user.id_firebase)
        DataManager.sharedInstance.addHomework(homework)
        val test = fr.gardeto.student_timetable.datas.Test()
        test.name = "Exam"
        test.save(user.id_firebase)
        DataManager.sharedInstance.addTest(test)
        DataManager.scheduleWeeklyReminder(user, activity)
        idle()
        assertEquals(1, SettingsUi.weeklyReminderDays().size)

        // Cancel keeps them
        SettingsUi.tap(activity, R.id.removeHWLL)
        // In this dialog BUTTON_NEUTRAL is the cancel, so the one homework record stays.
        SettingsUi.press(SettingsUi.dialog(SettingsUi.string(R.string.remove_all_homeworks)), DialogInterface.BUTTON_NEUTRAL)
        assertEquals(1, (readDb(userPath() + "/Homeworks").value as Map<*, *>).size)

        SettingsUi.tap(activity, R.id.removeHWLL)
        // Confirming deletes every homework record and clears the weekly reminder dates, while the
        // test record is left for its own row.
        SettingsUi.press(SettingsUi.dialog(SettingsUi.string(R.string.remove_all_homeworks)), DialogInterface.BUTTON_POSITIVE)
        assertNull(readDb(userPath() + "/Homeworks").value)
        assertEquals(emptySet<Any?>(), SettingsUi.weeklyReminderDays()) // not rebuilt from the removed homework
        assertEquals(1, (readDb(userPath() + "/Tests").value as Map<*, *>).size)

        SettingsUi.tap(activity, R.id.removeTestLL)
        SettingsUi.press(SettingsUi.dialog(SettingsUi.string(R.string.remove_all_tests)), DialogInterface.BUTTON_POSITIVE)
        assertNull(readDb(userPath() + "/Tests").value)
        assertTrue(DataManager.sharedInstance.currentUser().homeworks.isEmpty() && DataManager.sharedInstance.currentUser().tests.isEmpty())
    }

    @Test
    fun shareRowsOpenTheirChoosers() {
        val activity = SettingsUi.open()
        // Each share row starts a chooser, and the intent it wraps is read from EXTRA_INTENT.
        // nextStartedActivity removes what it returns, so each call sees the next start.
        fun sent(row: Int): Intent {
            SettingsUi.tap(activity, row)
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        }
        val invite = sent(R.id.shareTimetableLL)
        assertEquals(Intent.ACTION_SEND, invite.action)
        // The invite text carries the open profile's id as user_id, followed by a link_id
        // parameter.
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT)!!.contains("user_id=" + DataManager.sharedInstance.currentUser().id_firebase + "&link_id="))
        // The friend link ends with the app's package id as its id parameter.
        assertTrue(sent(R.id.sendToFriendLL).getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("?id=fr.gardeto.student_timetable"))
        // The email row addresses exactly one recipient.
        assertEquals(1, sent(R.id.sendEmail).getStringArrayExtra(Intent.EXTRA_EMAIL)!!.size)
        SettingsUi.tap(activity, R.id.rateLL)
        // The rate row opens a market URI directly, with no chooser.
        assertEquals("market", shadowOf(activity).nextStartedActivity.data!!.scheme)
        SettingsUi.tap(activity, R.id.consentAdsLL)
        // The consent row restarts the consent step with forceConsent set.
        assertTrue(shadowOf(activity).nextStartedActivity.getBooleanExtra("forceConsent", false))
    }

    @Test
    fun importAddsACoursePerEventAndABadUrlShowsTheError() {
        // The feed files go under target/ics, and serve hands them out from there.
        val dir = File("target/ics").apply { mkdirs() }
        // a feed that opens with its time zone; History gives a duration instead of an end
        File(dir, "timetable.ics").writeText(
            "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\n" +
            "BEGIN:VTIMEZONE\r\nTZID:Europe/Paris\r\nBEGIN:STANDARD\r\nDTSTART:19701025T030000\r\n" +
            "TZOFFSETFROM:+0200\r\nTZOFFSETTO:+0100\r\nEND:STANDARD\r\nEND:VTIMEZONE\r\n" +
            "BEGIN:VEVENT\r\nUID:1@test\r\nDTSTAMP:20260101T000000Z\r\nDTSTART:20260105T080000Z\r\nDTEND:20260105T093000Z\r\n" +
            "SUMMARY:Maths\r\nLOCATION:Room 12\r\nDESCRIPTION:TD Intervenants : Smith\r\nEND:VEVENT\r\n" +
            "BEGIN:VEVENT\r\nUID:2@test\r\nDTSTAMP:20260101T000000Z\r\nDTSTART:20260106T100000Z\r\nDURATION:PT1H\r\n" +
            "SUMMARY:History\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n")
        // The server is up before the app opens, so the URL answers as soon as it is entered.
        val base = serve(dir)
        val activity = SettingsUi.open()
        // a new profile starts with the import switched on
        assertTrue(SettingsUi.view<Switch>(activity, R.id.importUrlSwitch).isChecked)
        assertEquals(View.VISIBLE, SettingsUi.view<View>(activity, R.id.importUrlTVLL).visibility)

        fun importFrom(url: String) {
            // looked up each time: a change of the profile rebuilds the tab's view
            val field = SettingsUi.view<EditText>(activity, R.id.importUrlTVTV)
            // Focus is in the field before its text changes, so moving focus away afterwards
            // counts as leaving the field and starts the import.
            field.requestFocus()
            field.setText(url)
            SettingsUi.view<EditText>(activity, R.id.myAccountET).requestFocus() // the field loses the focus
            idle()
            // Each import asks first whether to remove all classes, and the answer is needed
            // before the download goes on.
            val ask = SettingsUi.dialog(SettingsUi.string(R.string.remove_all_classes_for_import))
            SettingsUi.press(ask, DialogInterface.BUTTON_POSITIVE) // No: keep the courses
        }

        // run at 23:30 UTC on a device at UTC+2, where the local day is already the next one
        val zone = DateTimeZone.getDefault()
        // At 23:30 UTC with the zone at UTC+2, local time is 01:30 on the next day. The Maths
        // event at 08:00 UTC must come out at 10:00 local, checked below.
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(2))
        DateTimeUtils.setCurrentMillisFixed(DateTime(2026, 1, 4, 23, 30, DateTimeZone.UTC).millis)
        importFrom(base + "timetable.ics")
        // The clock and zone are restored in finally even if the dialog never shows, so the rest
        // of the test runs on the real clock. The two-minute timeout covers the download and the
        // parse.
        val done = try { SettingsUi.dialog(SettingsUi.string(R.string.Your_timetable_is_ready), 120_000) }
            finally { DateTimeUtils.setCurrentMillisSystem(); DateTimeZone.setDefault(zone) }
        SettingsUi.screenshot(done, "settings-import-done.png")
        SettingsUi.press(done, DialogInterface.BUTTON_POSITIVE)
        idle(20)
        val courses = readDb(userPath() + "/Courses").value as Map<*, *>
        assertEquals(2, courses.size)
        // Imported courses get generated ids, so they are keyed by name for the checks.
        val local = DataManager.sharedInstance.currentUser().courses.values.associateBy { it.name }
        assertEquals(setOf("Maths", "History"), local.keys)
        val slot = local["Maths"]!!.timeslots.values.single()
        // An imported event becomes a slot with a fixed date, not a weekly one.
        assertTrue(slot.date != null)
        assertEquals("Room 12", slot.room)
        // DESCRIPTION "TD Intervenants : Smith" is split into the type, its first word, and the
        // teacher, the name after the colon.
        assertEquals("TD", slot.type)
        assertEquals("Smith", slot.teacher)
        // Maths runs from 08:00 to 09:30 UTC, 5400 seconds. History has only DURATION PT1H, read
        // as 3600.
        assertEquals(5400.0, slot.lenght, 0.0)
        assertEquals(10, slot.startTime.hourOfDay)
        assertEquals(3600.0, local["History"]!!.timeslots.values.single().lenght, 0.0)
        // The feed's URL is kept on the profile as urlData.
        assertEquals(base + "timetable.ics", readDb(userPath() + "/urlData").value)

        // A file the server answers with 404 leads to the URL error dialog, and once it is
        // dismissed the loading spinner must be gone.
        importFrom(base + "missing.ics")
        val error = SettingsUi.dialog(SettingsUi.string(R.string.Something_is_wrong_with_URL))
        SettingsUi.screenshot(error, "settings-import-error.png")
        SettingsUi.press(error, DialogInterface.BUTTON_POSITIVE)
        assertEquals(View.GONE, SettingsUi.view<View>(activity, R.id.spin_kit).visibility)
    }

    @Test
    fun importWithRemoveAllFirstReplacesTheCourses() {
        val dir = File("target/ics").apply { mkdirs() }
        File(dir, "one.ics").writeText(
            "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\n" +
            "BEGIN:VEVENT\r\nUID:1@test\r\nDTSTAMP:20260101T000000Z\r\nDTSTART:20260105T080000Z\r\nDTEND:20260105T090000Z\r\n" +
            "SUMMARY:Physics\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n")
        val base = serve(dir)
        val activity = SettingsUi.open()
        val old = Course()
        old.name = "Old"
        old.save(DataManager.sharedInstance.currentUser().id_firebase)
        DataManager.sharedInstance.addCourse(old)
        idle()

        SettingsUi.tap(activity, R.id.importUrlSwitch)
        val field = SettingsUi.view<EditText>(activity, R.id.importUrlTVTV)
        field.requestFocus()
        field.setText(base + "one.ics")
        SettingsUi.view<EditText>(activity, R.id.myAccountET).requestFocus()
        idle()
        // This answer removes the existing courses first, so the course named Old is gone and only
        // Physics, the feed's one event, is left.
        SettingsUi.press(SettingsUi.dialog(SettingsUi.string(R.string.remove_all_classes_for_import)), DialogInterface.BUTTON_NEGATIVE) // Yes
        SettingsUi.press(SettingsUi.dialog(SettingsUi.string(R.string.Your_timetable_is_ready), 120_000), DialogInterface.BUTTON_POSITIVE)
        idle(20)
        val names = (readDb(userPath() + "/Courses").value as Map<*, *>).values.map { (it as Map<*, *>)["name"] }
        assertEquals(listOf("Physics"), names)
    }

    @Test
    fun unpaidUserGetsTheShopForHolidaysAndNoAccountRows() {
        val activity = SettingsUi.open()
        // The Premium suffix appears only once the purchase state is known, hence the wait. An
        // unpaid profile then has the account rows hidden and the no-premium rows shown, and the
        // holidays row opens the shop.
        assertTrue(idleUntil { SettingsUi.view<TextView>(activity, R.id.holidayTV).text.endsWith("(Premium)") })
        assertEquals(View.GONE, SettingsUi.view<View>(activity, R.id.account).visibility)
        assertEquals(View.VISIBLE, SettingsUi.view<View>(activity, R.id.no_premium_ll).visibility)
        SettingsUi.tap(activity, R.id.holidayLL)
        assertTrue(idleUntil { SettingsUi.current(activity) is ShopFragment })
    }
}
