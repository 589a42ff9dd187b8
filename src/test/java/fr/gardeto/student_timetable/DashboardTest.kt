/*
 * Drives the dashboard under Robolectric with joda's clock pinned at today 10:00. It checks the
 * class lists for today and tomorrow, the profile note, the homework and test page, the holiday
 * row, the remove-ads and switch-profile buttons, and the DataManager queries that feed those
 * lists. The screen tests launch the app and put data in through the models' save calls, as the
 * editors do. They then rebuild the dashboard's view with reopenDashboard so it reloads, and read
 * every list through rows, which binds each adapter position and flattens it with texts. The query
 * tests set a bare User on DataManager instead of launching anything.
 */
package fr.gardeto.student_timetable

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.datas.Constant
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Enum.Status
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.User
import fr.gardeto.student_timetable.ui.homework.EditHomeworkViewModel
import fr.gardeto.student_timetable.ui.tabs.dashboard.DashboardFragment
import fr.gardeto.student_timetable.ui.tabs.dashboard.EventEditText
import java.time.Duration
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The qualifiers give every run a 360 by 640 dp screen at xhdpi, so widths and layouts are the
 * same on each machine; NATIVE graphics mode draws real pixels for the screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DashboardTest {

    /** Today at 10:00: the clock the app reads through joda-time. */
    private val now = DateTime().withTime(10, 0, 0, 0)

    /**
     * Runs before each test, so every DateTime built from now and every DateTime() read inside the
     * app agree on 10:00 today.
     */
    @Before fun fixClock() {
        DateTimeUtils.setCurrentMillisFixed(now.millis)
        // Hawk is set up here because start and the course-length test call Hawk.put straight
        // away.
        Hawk.init(RuntimeEnvironment.getApplication()).build()
    }

    /**
     * Puts joda back on the system clock, so the fixed time does not carry over into other test
     * classes run in the same JVM.
     */
    @After fun freeClock() = DateTimeUtils.setCurrentMillisSystem()

    /**
     * Stores numberSession as 1 before launch, then casts the launched activity to MainActivity,
     * which the dashboard extensions below are defined on.
     */
    private fun start(): MainActivity {
        Hawk.put("numberSession", 1)
        return launchApp() as MainActivity
    }

    /**
     * Takes the first child of the NavHost. That child is the dashboard only while the dashboard
     * is the destination on show; after navigating away the cast fails.
     */
    private fun MainActivity.dashboard() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0] as DashboardFragment

    /** A view of the dashboard on show, looked up anew: a change of the profile may rebuild the dashboard. */
    private fun <T : View> MainActivity.view(id: Int): T = dashboard().requireView().findViewById(id)

    /**
     * Id of the navigation destination on show, compared with the R.id.navigation_* ids after a
     * tap; the !! fails the test if there is none.
     */
    private fun MainActivity.destination() = findNavController(R.id.nav_host_fragment).currentDestination!!.id

    /**
     * Rebuilds the dashboard's view as when the user comes back to it from another screen (its
     * onStart reloads the data, and the NavHost makes it the primary fragment again), without going
     * through the other screens.
     */
    private fun MainActivity.reopenDashboard() {
        val fragments = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager
        // Lets pending saves and their callbacks finish first, so the reload sees the new data.
        idle()
        val dashboard = dashboard()
        // Detaching destroys the fragment's view but keeps the fragment; the attach that follows
        // builds a new view and runs onStart again. commitNow applies each transaction at once
        // instead of on a later looper turn.
        fragments.beginTransaction().detach(dashboard).commitNow()
        // Making it the primary navigation fragment again restores the state it has when the user
        // returns to it through the NavHost.
        fragments.beginTransaction().attach(dashboard).setPrimaryNavigationFragment(dashboard).commitNow()
        idle()
    }

    /**
     * Moves the main looper two seconds forward in fake time, so posted and delayed work falls
     * due, such as the pager's move after a tab tap.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Read on each use, because the current user changes when the profile is switched.
     */
    private val uid get() = DataManager.sharedInstance.currentUser().id_firebase

    /** A course with one weekly slot per (day, "HH:mm"), saved as the course editor does. */
    private fun addCourse(name: String, room: String, teacher: String, vararg slots: Pair<DateTime, String>): Course {
        val course = Course().also { it.name = name; it.color = "#2a86c1" }
        // The save callback gets the new id and files the course in the user's map under it; a
        // null id fails at the !!.
        course.save(uid) { id -> DataManager.sharedInstance.currentUser().courses[id!!] = course }
        // Only the date of each DateTime is used, for its weekday: now gives today's weekday and
        // now.plusDays(1) tomorrow's. The hour comes from the string.
        for ((day, hour) in slots) {
            val t = TimeSlot()
            t.course = course
            t.room = room
            t.teacher = teacher
            t.day = Day.getDayFrom(day.toDate())
            // Parsed with the app's own course-hour format, so "09:30" becomes a DateTime whose
            // time of day is 09:30.
            t.startTime = Course.courseHourFormatter().parseDateTime(hour)
            // Each slot enters course.timeslots only when its save calls back with an id.
            t.save(uid) { id -> course.timeslots[id!!] = t }
        }
        // Waits for the save callbacks, so the course and its slots are in memory before the
        // caller goes on.
        idle()
        return course
    }

    /** Saved as the homework editor does; its date picker gives the due day at 00:00. */
    private fun addHomework(name: String, due: DateTime, status: Status, course: Course? = null): Homework {
        // id_course is empty when no course is given. The due date is cut to 00:00, so a due of
        // now (10:00) becomes today at 00:00, which already lies in the past.
        val hw = Homework().also { it.name = name; it.id_course = course?.id_firebase ?: ""; it.dueDate = due.withTimeAtStartOfDay(); it.status = status }
        hw.save(uid) { DataManager.sharedInstance.addHomework(hw) }
        idle()
        return hw
    }

    /** The non-empty texts of the visible views, in layout order. */
    private fun texts(v: View): List<String> = when {
        // A hidden or gone view gives nothing, and neither do any of its children.
        v.visibility != View.VISIBLE -> emptyList()
        // An empty TextView gives an empty list, not an empty string.
        v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        // Children are read in index order, which is the order the expected lists are written in.
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every row of a list as its adapter binds it (also the rows below the visible part). */
    private fun rows(rv: RecyclerView): List<List<String>> {
        // rows builds and binds a fresh holder for each position instead of reading the laid-out
        // children, so rows scrolled out of view count too. The unchecked cast lets bindViewHolder
        // take the adapter's own holder type.
        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { pos ->
            val holder = adapter.createViewHolder(rv, adapter.getItemViewType(pos))
            adapter.bindViewHolder(holder, pos)
            texts(holder.itemView)
        }
    }

    /**
     * Full first-use path: classes today and tomorrow, two homework items in different states, a
     * test, then the note and a tap into the homework editor.
     */
    @Test
    fun newUserSeesNextClassesHomeworkAndTestsAndKeepsANote() {
        val activity = start()
        // Maths has a slot today at 09:30 and one tomorrow at 14:00. At 10:00 the 09:30 class is
        // still listed, because it started less than an hour ago.
        val maths = addCourse("Maths", "B12", "Mr Smith", now to "09:30", now.plusDays(1) to "14:00")
        addCourse("English", "A3", "Ms Brown", now to "11:00")
        addHomework("Exercises p.12", now.plusDays(1), Status.ToDo, maths)
        addHomework("Essay", now.plusDays(3), Status.Doing, maths)
        // Written out in full because the imported org.junit.Test annotation takes the short name
        // Test.
        val test = fr.gardeto.student_timetable.datas.Test().also { it.name = "Algebra"; it.id_course = maths.id_firebase; it.testDate = now.plusDays(5) }
        test.save(uid) { DataManager.sharedInstance.addTest(test) }
        // The dashboard was built before any of this data existed; rebuilding its view makes it
        // load the data.
        activity.reopenDashboard()

        // Rows come in start order, and each shows its start and the start plus one hour, for
        // example 09:30 - 10:30.
        assertEquals(listOf(listOf("Maths", "Mr Smith", "09:30 - 10:30", "B12"), listOf("English", "Ms Brown", "11:00 - 12:00", "A3")), rows(activity.view(R.id.course_recycler_view)))
        screenshot(activity, "dashboard-today.png")
        activity.view<View>(R.id.tomorrow_filter).performClick()
        idle()
        // With the tomorrow filter on, only tomorrow's slot is listed; today's English class is
        // gone.
        assertEquals(listOf(listOf("Maths", "Mr Smith", "14:00 - 15:00", "B12")), rows(activity.view(R.id.course_recycler_view)))
        screenshot(activity, "dashboard-tomorrow.png")

        // The profile note: typed, then left with the keyboard's Done key; then cleared.
        val note = activity.view<EventEditText>(R.id.note_ET)
        // The field gets focus first, so the Done action ends an edit in progress, as the
        // keyboard's Done key does.
        note.requestFocus()
        note.setText("Bring the calculator")
        note.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        // The note is stored as a single value directly under the user's node.
        assertEquals("Bring the calculator", readDb("Users/$uid/note").value)
        activity.view<View>(R.id.deleteNote).performClick()
        idle()
        // The pair checks, in one assert, that the field is empty and that the stored note is an
        // empty string.
        assertEquals("" to "", activity.view<EventEditText>(R.id.note_ET).text.toString() to readDb("Users/$uid/note").value)

        // Tab 1 is the second page, which holds homework and tests; settle lets the pager finish
        // moving to it.
        activity.view<SmartTabLayout>(R.id.viewPagerTabDashboard).getTabAt(1).performClick()
        settle()
        assertEquals(1, activity.view<ViewPager>(R.id.viewPagerDashboard).currentItem)
        val homework = rows(activity.view(R.id.homework_recycler_view))
        // The homework list mixes header rows such as "To do" with item rows. Each item sits right
        // after its status header, and its first two texts are its name and its course.
        assertEquals(listOf("Exercises p.12", "Maths"), homework[homework.indexOf(listOf("To do")) + 1].take(2))
        assertEquals(listOf("Essay", "Maths"), homework[homework.indexOf(listOf("In progress")) + 1].take(2))
        // Two headers plus two items make four rows; this holds only while neither item is late.
        assertEquals(4, homework.size)
        assertEquals(listOf("Algebra", "Maths"), rows(activity.view(R.id.test_recycler_view)).single().take(2))
        screenshot(activity, "dashboard-homework.png")

        // A tap on a homework opens it in the editor.
        activity.view<RecyclerView>(R.id.homework_recycler_view).findViewHolderForAdapterPosition(homework.indexOf(listOf("To do")) + 1)!!.itemView.performClick()
        idle()
        // The tap on the row after the "To do" header opens the homework editor.
        assertEquals(R.id.navigation_edit_homework, activity.destination())
        // The editor reads its homework from the activity-scoped view model, and after the tap
        // that model holds the tapped item.
        assertEquals("Exercises p.12", ViewModelProvider(activity)[EditHomeworkViewModel::class.java].homework.value!!.name)
    }

    /**
     * Pure DataManager check of the one-hour cut on today's list and of tomorrow's full sorted
     * list.
     */
    @Test
    fun todayKeepsClassesUntilOneHourAfterTheyStartInStartOrder() {
        // Sets the default course length that the cut uses; with 3600 here, a class that started
        // at 09:00 drops out at 10:00.
        Hawk.put(Constant.kDefaultCourseLenght, 3600)
        // A bare user in memory with no app launched; the slots below are never saved.
        DataManager.sharedInstance.user = User().also { it.id_firebase = "u1" }
        val course = Course().also { it.id_firebase = "c1"; it.name = "Maths" }
        DataManager.sharedInstance.currentUser().courses["c1"] = course
        // The hours are out of order so the assert also checks sorting. 09:00 and 09:01 fall on
        // either side of the 09:00 cut, which is 10:00 minus one hour.
        for (hour in listOf("11:00", "08:00", "09:01", "09:00")) {
            val t = TimeSlot().also { it.course = course; it.day = Day.getDayFrom(now.toDate()); it.startTime = Course.courseHourFormatter().parseDateTime(hour) }
            // Gives the slot an id to use as its map key without writing it anywhere.
            t.generateIdFirebase()
            course.timeslots[t.idFirebase] = t
        }
        // 10:00 now: the 08:00 and 09:00 classes started an hour ago or more.
        assertEquals(listOf("09:01", "11:00"), DataManager.sharedInstance.getNextTodayTimeslots().map { it.getStartTimeString() })
        // Tomorrow's list is not cut by the hour of today.
        course.timeslots.values.forEach { it.day = Day.getDayFrom(now.plusDays(1).toDate()) }
        // Tomorrow's list keeps all four slots, sorted by start.
        assertEquals(listOf("08:00", "09:00", "09:01", "11:00"), DataManager.sharedInstance.getTomorrowTimeslots().map { it.getStartTimeString() })
        // Today's list is now empty, since every slot was moved to tomorrow.
        assertEquals(emptyList<TimeSlot>(), DataManager.sharedInstance.getNextTodayTimeslots())
    }

    /**
     * Checks the homework window: anything unfinished and past due turns Late and is written back,
     * Done work drops out, and the window is 14 days.
     */
    @Test
    fun comingHomeworkMarksUnfinishedPastOnesLateAndListsEachOnce() {
        DataManager.sharedInstance.user = User().also { it.id_firebase = "u1" }
        // Due today means 00:00 today, which is before 10:00, so it counts as past due even though
        // it is today.
        val dueToday = addHomework("Due today", now, Status.ToDo)
        val forgotten = addHomework("Forgotten", now.minusDays(20), Status.Doing)
        addHomework("Handed in", now.minusDays(3), Status.Done)
        // Due now plus 14 days is the last day kept; plus 15 is left out.
        addHomework("Last day of window", now.plusDays(14), Status.ToDo)
        addHomework("Too far", now.plusDays(15), Status.ToDo)

        val coming = DataManager.sharedInstance.getComingHomework()
        // getComingHomework also writes the Late status to the database; idle lets those writes
        // land before readDb checks them.
        idle()
        // Late items run earliest due first, the one 20 days ago before today; the Done item
        // appears in no list.
        assertEquals(mapOf(Status.Late to listOf("Forgotten", "Due today"), Status.ToDo to listOf("Last day of window")),
            coming.mapValues { (_, list) -> list.map { it.name } })
        assertEquals("Late", readDb("Users/u1/Homeworks/${dueToday.id_firebase}/status").value)
        assertEquals("Late", readDb("Users/u1/Homeworks/${forgotten.id_firebase}/status").value)
    }

    @Test
    fun comingTestsRunFromTodaysMidnightForAYear() {
        DataManager.sharedInstance.user = User().also { it.id_firebase = "u1" }
        // Yesterday at 10:00 is before today's midnight and is dropped. Today at 00:00 is kept.
        // Now plus 366 days is beyond a year and is dropped.
        listOf("Yesterday" to now.minusDays(1), "Today" to now.withTimeAtStartOfDay(), "In a year" to now.plusDays(366)).forEach { (name, date) ->
            DataManager.sharedInstance.user.tests[name] = fr.gardeto.student_timetable.datas.Test().also { it.name = name; it.testDate = date }
        }
        assertEquals(listOf("Today"), DataManager.sharedInstance.getComingTest().map { it.name })
    }

    /**
     * A holiday covering today heads the class list and hides every class not flagged to show
     * during holidays; the two kinds of row react differently to a tap.
     */
    @Test
    fun holidayComesFirstAndRowsOpenTheHolidayEditorAndTheClassActions() {
        val activity = start()
        addCourse("Maths", "B12", "Mr Smith", now to "11:00")
        val art = addCourse("Art", "C1", "Mrs Green", now to "12:00")
        // Only the Art slot is flagged, and it is saved again so the flag is stored.
        art.timeslots.values.single().also { it.displayDuringHoliday = true }.save(uid)
        // The holiday runs from today at 00:00 to two days later, so today falls inside it.
        val holiday = Holiday().also { it.name = "Winter break"; it.start = now.withTimeAtStartOfDay(); it.end = now.plusDays(2) }
        holiday.save(uid) { DataManager.sharedInstance.addHoliday(holiday) }
        activity.reopenDashboard()
        // The holiday first; of the classes only the one held during holidays.
        assertEquals(listOf("Winter break", "Art"), rows(activity.view(R.id.course_recycler_view)).map { it.first() })
        screenshot(activity, "dashboard-holiday.png")

        // Row 1 is the Art class; tapping it opens an AlertDialog of class actions.
        activity.view<RecyclerView>(R.id.course_recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val actions = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(actions.isShowing)
        actions.dismiss()
        // Row 0 is the holiday row; tapping it opens the holiday editor.
        activity.view<RecyclerView>(R.id.course_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(R.id.navigation_edit_holiday, activity.destination())
    }

    /**
     * Checks the header buttons: with one profile, remove-ads leads to the shop; with two, switch
     * goes straight to the other profile; with three, it asks which one.
     */
    @Test
    fun removeAdsOpensTheShopAndSwitchProfileReloadsForTheChosenProfile() {
        val activity = start()
        // Unpaid with one profile (once billing has answered): remove ads, no switch.
        var answered = false
        (activity.application as MyApp).isPremium { answered = true }
        // The premium answer arrives through a callback; the test waits until it has run and fails
        // if it never does.
        assertTrue(idleUntil { answered })
        // With one profile and no premium, remove-ads is shown and switch is gone.
        assertEquals(View.VISIBLE to View.GONE, activity.view<View>(R.id.remove_ads_btn).visibility to activity.view<View>(R.id.switch_account_btn).visibility)
        activity.view<View>(R.id.remove_ads_btn).performClick()
        idle()
        assertEquals(R.id.navigation_shop, activity.destination())
        // Back from the shop to the dashboard.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        addCourse("Maths", "B12", "Mr Smith", now to "11:00")
        val firstName = DataManager.sharedInstance.currentUser().name
        // A second profile, made as the settings "new profile" row makes it.
        val other = User().also { it.name = "Lea"; it.user_access = DataManager.sharedInstance.currentUser().user_access }
        // The new profile's id is added to the signed-in account's user_access list, which is
        // saved again; after that the dashboard shows the switch button.
        other.save { id -> DataManager.sharedInstance.userAuth.also { it.user_access.add(id) }.save {} }
        activity.reopenDashboard()
        assertTrue(idleUntil { activity.view<View>(R.id.switch_account_btn).visibility == View.VISIBLE })
        screenshot(activity, "dashboard-two-profiles.png")

        // Two profiles: the switch goes straight to the other one.
        activity.view<View>(R.id.switch_account_btn).performClick()
        // With exactly two profiles, a single tap makes the other one current and confirms it in a
        // dialog that names it.
        idle()
        assertEquals("Lea", DataManager.sharedInstance.currentUser().name)
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(texts(confirm.window!!.decorView).contains("You are now viewing the timetable of Lea."))
        confirm.dismiss()
        assertEquals("Lea", activity.view<TextView>(R.id.title_dashboard).text.toString())
        // The pager on show holds both pages, laid out (filter, note and classes; homework and tests).
        val pager = activity.view<ViewPager>(R.id.viewPagerDashboard)
        // A width above zero shows each view was laid out inside the shown pager; a view that is
        // not found counts as zero.
        for (id in listOf(R.id.segmentControlTodayTomorrow, R.id.note_ET, R.id.homework_recycler_view, R.id.test_recycler_view)) assertTrue((pager.findViewById<View>(id)?.width ?: 0) > 0)
        // The new profile has no classes, so the list holds only the "No class" placeholder row.
        assertEquals(listOf(listOf("No class")), rows(pager.findViewById(R.id.course_recycler_view)))
        screenshot(activity, "dashboard-switched.png")

        // Three profiles: the switch asks which one.
        val third = User().also { it.name = "Tom"; it.user_access = DataManager.sharedInstance.currentUser().user_access }
        // The third profile is saved in the same way, and the test waits for the dashboard to keep
        // the switch button.
        third.save { id -> DataManager.sharedInstance.userAuth.also { it.user_access.add(id) }.save {} }
        assertTrue(idleUntil { activity.view<View>(R.id.switch_account_btn).visibility == View.VISIBLE })
        activity.view<View>(R.id.switch_account_btn).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The picker's names are read from its list adapter, so their order does not matter to the
        // check.
        val names = (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() }
        assertEquals(setOf(firstName, "Lea", "Tom"), names.toSet())
        // The first profile is chosen by its index in that list, whatever order the picker shows.
        shadowOf(picker.listView).performItemClick(names.indexOf(firstName))
        idle()
        assertEquals(firstName, activity.view<TextView>(R.id.title_dashboard).text.toString())
        // Back on the first profile, its one Maths class is listed again.
        assertEquals("Maths", rows(activity.view<ViewPager>(R.id.viewPagerDashboard).findViewById(R.id.course_recycler_view)).single().first())
    }
}
