/*
 * Checks what the timetable tab draws for courses built in code before the tab is opened.
 * openTimetable stores the start settings, launches the app, runs the test's data setup (mostly
 * addCourse calls), then selects the tab and waits out its delayed move. The checks read the drawn
 * grids back as text. cells maps each class cell to its course name plus its column title and a
 * start-end time worked out from pixel positions, giving strings such as "T|11/03 09:00-10:00".
 * click, tab and choose each idle the main looper afterwards, so the next read sees the settled
 * screen. Dialogs are read through ShadowDialog's latest dialog, and saved values through the
 * user's database tree.
 */
package fr.gardeto.student_timetable

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.github.tlaabs.timetableview.TimetableView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.datas.Constant
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Enum.Week
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.ui.homework.EditHomeworkFragment
import fr.gardeto.student_timetable.ui.tabs.classes.ClassesFragment
import fr.gardeto.student_timetable.ui.tabs.classes.pagers.DayViewPagerFragment
import fr.gardeto.student_timetable.ui.tabs.classes.pagers.ListTimeSlotsRecyclerAdapter
import fr.gardeto.student_timetable.ui.tabs.classes.pagers.ListViewPagerFragment
import fr.gardeto.student_timetable.ui.tabs.classes.pagers.WeekViewPagerFragment
import fr.gardeto.student_timetable.ui.test.EditTestFragment
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

/**
 * The timetable tab (week, day and list pages, previous/next week and day) and the class actions
 * dialog. "Now" is Thursday 13 March 2025 (ISO week 11): weeks start on Sunday, and with the stored
 * week type 0 an odd week is a B week, so the week shown first (9-15 March) is B and its neighbours are A.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TimetableTest {

    /**
     * Dates in the tests are built as offsets from this Sunday, the first day of the week shown
     * first. plusDays(4) is Thursday 13 March, and minusDays(5) is Tuesday 4 March.
     */
    private val sunday = DateTime(2025, 3, 9, 0, 0, DateTimeZone.UTC)

    /**
     * The fixed Joda clock makes "now" the same in every run, so week numbers, A/B weeks and the
     * dates shown don't depend on the machine's date.
     */
    @Before
    fun fixNow() = DateTimeUtils.setCurrentMillisFixed(DateTime(2025, 3, 13, 10, 0, DateTimeZone.UTC).millis)

    /**
     * Restores the system clock so the fixed time does not leak into later test classes.
     */
    @After
    fun freeNow() = DateTimeUtils.setCurrentMillisSystem()

    @Test
    fun timetableTabShowsTheWeekOnItsThreePagesAndMovesByWeekAndDay() {
        val activity = openTimetable {
            addThreeCourses()
        }
        assertEquals("Week 11", text(activity, R.id.week_number_textview))
        // Physics is 90 minutes long because addThreeCourses gives it a lenght of 5400, hence
        // 10:00-11:30. The other classes are expected to span one hour.
        assertEquals(mapOf("Maths" to "T|11/03 09:00-10:00", "Physics" to "T|13/03 10:00-11:30", "History" to "T|13/03 14:00-15:00"), week(activity))
        screenshot(activity, "timetable-week.png")

        click(activity, R.id.next_week)
        assertEquals("Week 12", text(activity, R.id.week_number_textview))
        // Week 12 is an A week, so Physics (B weeks) drops out, and History only happens on 13
        // March.
        assertEquals(mapOf("Maths" to "T|18/03 09:00-10:00"), week(activity))
        click(activity, R.id.previous_week)
        click(activity, R.id.previous_week)
        // Maths is cancelled on 4 March, Physics is a B-week class and History is on 13 March only.
        assertEquals("Week 10", text(activity, R.id.week_number_textview))
        assertEquals(mapOf<String, String>(), week(activity))
        // With Sunday as the first day of the week, week 10 starts on Sunday 2 March.
        assertEquals("S|02/03", headers(grid(page<WeekViewPagerFragment>(activity)))[0])
        // Back to week 11 before the other pages are checked.
        click(activity, R.id.next_week)

        tab(activity, 0)
        assertEquals(mapOf<String, String>(), day(activity))
        assertEquals("Sunday|09 March", headers(grid(page<DayViewPagerFragment>(activity))).single())
        // Four steps from Sunday 9 March reach Thursday 13 March.
        repeat(4) { click(activity, R.id.next_day) }
        assertEquals("Thursday|13 March", headers(grid(page<DayViewPagerFragment>(activity))).single())
        assertEquals(mapOf("Physics" to "10:00-11:30", "History" to "14:00-15:00"), day(activity))
        screenshot(activity, "timetable-day.png")

        tab(activity, 2)
        val adapter = list(activity).adapter as ListTimeSlotsRecyclerAdapter
        // The list page puts a day row before each day's classes, including days without any.
        // Every row, day rows too, is a TimeSlot, and the label read here is its course name.
        assertEquals(listOf("Sunday 09 March", "Monday 10 March", "Tuesday 11 March", "Maths", "Wednesday 12 March",
            "Thursday 13 March", "Physics", "History", "Friday 14 March", "Saturday 15 March"),
            (0 until adapter.itemCount).map { (adapter.listTimeSlot[it] as TimeSlot).course.name })
        screenshot(activity, "timetable-list.png")
    }

    @Test
    fun aClassOpensItsActionsWhoseNoteIsKeptForThatDayAndWhoseCancelDropsThatDate() {
        val activity = openTimetable {
            addThreeCourses()
        }
        val maths = DataManager.sharedInstance.currentUser().courses.values.single { it.name == "Maths" }
        // Tapping a class opens its actions dialog, whose title is the class date followed by that
        // date's note.
        sticker(page<WeekViewPagerFragment>(activity), "Maths").performClick(); idle()
        var actions = latestDialog()
        assertEquals("2025-03-11 - No note", title(actions))
        assertEquals(listOf("Add a note", "Add homework", "Add a test", "Edit the class", "Cancel this class", "Cancel"),
            (0 until actions.listView.adapter.count).map { actions.listView.adapter.getItem(it).toString() })
        choose(actions, 0)
        val note = latestDialog()
        // The trailing space is typed on purpose: the stored note is expected without it.
        views(note.window!!.decorView).filterIsInstance<EditText>().single().setText("Bring compass ")
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        // Notes are stored per ISO date under the course's notePerDate.
        assertEquals("Bring compass", stored("Courses/${maths.id_firebase}/notePerDate/2025-03-11"))

        sticker(page<WeekViewPagerFragment>(activity), "Maths").performClick(); idle()
        actions = latestDialog()
        assertEquals("2025-03-11 - Bring compass", title(actions))
        // Item 4 is "Cancel this class".
        choose(actions, 4)
        // The slot's key is its day followed by its start time. take(10) keeps only the date part,
        // because the 4 March entry was stored with a time (10:00).
        val cancelled = stored("Courses/${maths.id_firebase}/TimeSlot/Tuesday09:00/cancelClasses") as List<*>
        assertEquals(listOf("2025-03-04", "2025-03-11"), cancelled.map { it.toString().take(10) })
        assertEquals(setOf("Physics", "History"), week(activity).keys)
        click(activity, R.id.next_week)
        // A cancellation only removes the one date, so Maths is shown again on 18 March.
        assertEquals(setOf("Maths"), week(activity).keys)

        // A homework added from the week page belongs to the tapped class's course.
        sticker(page<WeekViewPagerFragment>(activity), "Maths").performClick(); idle()
        // Item 1 is "Add homework".
        choose(latestDialog(), 1)
        assertTrue(current(activity) is EditHomeworkFragment)
        assertEquals("Maths", text(activity, R.id.courseHwEditText))
    }

    @Test
    fun dayPageActionsAndHiddenDays() {
        val activity = openTimetable {
            // Hawk's "MondayValue" set to false hides the Monday column. It is stored inside the
            // setup, before the tab is opened.
            Hawk.put("MondayValue", false)
            addThreeCourses()
            addCourse("Sport", "#Ff8c2e") { day = Day.Monday; startTime = hour(8) }
            addCourse("Choir", "#9a50b7") { day = Day.Sunday; startTime = hour(11) }
        }
        // No Monday column: Sport is not shown and Tuesday follows Sunday.
        assertEquals(listOf("S|09/03", "T|11/03", "W|12/03", "T|13/03", "F|14/03", "S|15/03"), headers(grid(page<WeekViewPagerFragment>(activity))))
        assertEquals("T|11/03 09:00-10:00", week(activity)["Maths"])
        assertFalse(week(activity).containsKey("Sport"))

        tab(activity, 0)
        // The day page starts on Sunday 9 March, where only Choir takes place.
        assertEquals(mapOf("Choir" to "11:00-12:00"), day(activity))
        click(activity, R.id.next_day)
        // The hidden Monday has no classes of its own and shows none of Sunday's.
        assertEquals("Monday|10 March", headers(grid(page<DayViewPagerFragment>(activity))).single())
        assertEquals(mapOf<String, String>(), day(activity))

        // From Monday 10 March, three steps reach Thursday 13 March.
        repeat(3) { click(activity, R.id.next_day) }
        sticker(page<DayViewPagerFragment>(activity), "History").performClick(); idle()
        assertEquals("2025-03-13 - No note", title(latestDialog()))
        // Cancels History for 13 March only, leaving Physics on that day.
        choose(latestDialog(), 4)
        assertEquals(mapOf("Physics" to "10:00-11:30"), day(activity))
        click(activity, R.id.next_day)
        assertEquals("Friday|14 March", headers(grid(page<DayViewPagerFragment>(activity))).single())
        // On a day without classes, the grid's container is expected to hold nothing but the grid.
        assertEquals(1, (grid(page<DayViewPagerFragment>(activity)).parent as ViewGroup).childCount)
        // Back to Thursday, so Physics can be tapped.
        click(activity, R.id.previous_day)

        // A test added from the day page belongs to the tapped class's course.
        sticker(page<DayViewPagerFragment>(activity), "Physics").performClick(); idle()
        // Item 2 is "Add a test".
        choose(latestDialog(), 2)
        assertTrue(current(activity) is EditTestFragment)
        assertEquals("Physics", text(activity, R.id.courseTestEditText))
    }

    @Test
    fun weeksAlternateBetweenAAndB() {
        val activity = openTimetable {
            // Lab is in A weeks and Physics in B weeks. Week 11 is B, week 12 is A and week 13 is
            // B again.
            addCourse("Lab", "#57bed4") { day = Day.Monday; week = Week.A; startTime = hour(8) }
            addCourse("Physics", "#59c039") { day = Day.Thursday; week = Week.B; startTime = hour(10) }
        }
        // highlighted lists the week cards, A and B, whose background equals the primary color.
        val primary = ContextCompat.getColor(activity, R.color.colorPrimary)
        fun highlighted() = listOf(R.id.card_week_a to "A", R.id.card_week_b to "B")
            .filter { activity.findViewById<CardView>(it.first).cardBackgroundColor.defaultColor == primary }.map { it.second }
        assertEquals(listOf("B"), highlighted())
        assertEquals(setOf("Physics"), week(activity).keys)
        click(activity, R.id.next_week)
        assertEquals(listOf("A"), highlighted())
        assertEquals(mapOf("Lab" to "M|17/03 08:00-09:00"), week(activity))
        click(activity, R.id.next_week)
        assertEquals(listOf("B"), highlighted())
        // This Physics slot has no lenght, so it lasts an hour, unlike the 90-minute one in
        // addThreeCourses.
        assertEquals(mapOf("Physics" to "T|27/03 10:00-11:00"), week(activity))
    }

    @Test
    fun holidaysHideClassesAndDatedClassesKeepToTheirDayWithinTheirTerm() {
        val activity = openTimetable {
            addThreeCourses()
            addCourse("Art", "#9a50b7") { day = Day.Friday; startTime = hour(11) }
            // Chem is dated Saturday 15 March (sunday plus 6 days). Its term runs from 1 March
            // (minus 8 days) to 31 March (plus 22 days).
            addCourse("Chem", "#Ff503e") { date = sunday.plusDays(6); day = Day.Saturday; week = null; startTime = hour(15)
                startPeriod = sunday.minusDays(8); endPeriod = sunday.plusDays(22) }
            // Physics has a single slot. It is marked to show during holidays and saved again.
            DataManager.sharedInstance.currentUser().courses.values.single { it.name == "Physics" }.timeslots.values.single()
                .apply { displayDuringHoliday = true }.save(DataManager.sharedInstance.currentUser().id_firebase)
            val holiday = Holiday()
            holiday.name = "Winter"
            // The holiday runs from 12 March (plus 3 days) to 14 March (plus 5 days).
            holiday.start = sunday.plusDays(3)
            holiday.end = sunday.plusDays(5)
            // The save callback registers the holiday in the in-memory user under the returned id.
            holiday.save(DataManager.sharedInstance.currentUser().id_firebase) { DataManager.sharedInstance.currentUser().holidays[it] = holiday }
            idle()
        }
        // History (13 March) and Art (Friday) fall in the holiday (12-14 March), Physics is shown during
        // holidays, Chem is on 15 March within its term (1-31 March).
        assertEquals(mapOf("Maths" to "T|11/03 09:00-10:00", "Physics" to "T|13/03 10:00-11:30", "Chem" to "S|15/03 15:00-16:00"), week(activity))
        val grid = grid(page<WeekViewPagerFragment>(activity))
        var holiday: View = views(grid).filterIsInstance<TextView>().single { it.text == "Winter" }
        // Climbs from the holiday's label to the view that sits directly in a grid row, which is
        // the block whose position and width are compared below.
        while (holiday.parent !is TableRow) holiday = holiday.parent as View
        val columns = views(grid.getChildAt(0)).filterIsInstance<TextView>()
        val wednesday = columns.single { it.text == "W\n12/03" }
        val friday = columns.single { it.text == "F\n14/03" }
        // The block starts at the Wednesday column's left edge and ends at the Friday column's
        // right edge, so it spans exactly 12 to 14 March.
        assertEquals(x(wednesday), x(holiday))
        assertEquals(x(friday) + friday.width, x(holiday) + holiday.width)
        screenshot(activity, "timetable-holiday.png")

        // After the holiday Art is back, and Chem keeps to its one date.
        click(activity, R.id.next_week)
        // Week 12 has no 15 March, so Chem is not shown; Art is back on Friday 21 March.
        assertEquals(mapOf("Maths" to "T|18/03 09:00-10:00", "Art" to "F|21/03 11:00-12:00"), week(activity))
    }

    // ---- the app as a user drives it ----

    private fun openTimetable(data: () -> Unit): AppCompatActivity {
        // A session count of 1 makes the launch end on the main screen, and a first day of week of
        // 0 makes weeks start on Sunday.
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        Hawk.put("numberSession", 1)
        Hawk.put(Constant.kFirstDayOfWeek, 0)
        val activity = launchApp()
        // The data is added after launch because addCourse needs the signed-in user's id from
        // DataManager.
        data()
        // Selecting the tab after the data is in place makes the timetable get built with it.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_timetable
        idle()
        // The tab moves from last week to this week after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        idle()
        return activity
    }

    /** Maths every Tuesday (cancelled on 4 March), History on Thursday 13 March, Physics on B-week Thursdays. */
    private fun addThreeCourses() {
        // The Tuesday 4 March cancellation is stored with a time of 10:00.
        addCourse("Maths", "#2a86c1") { day = Day.Tuesday; startTime = hour(9); cancelClasses.add(sunday.minusDays(5).plusHours(10)) }
        addCourse("History", "#c4317b") { date = sunday.plusDays(4); day = Day.Thursday; week = null; startTime = hour(14) }
        // lenght is in seconds: 5400 is 90 minutes.
        addCourse("Physics", "#59c039") { day = Day.Thursday; week = Week.B; startTime = hour(10); lenght = 5400.0 }
    }

    /** A course with one time slot, saved as the course editor saves a new course. */
    private fun addCourse(name: String, color: String, slotSetUp: TimeSlot.() -> Unit) {
        val uid = DataManager.sharedInstance.currentUser().id_firebase
        val course = Course()
        course.name = name
        course.color = color
        val slot = TimeSlot()
        slot.course = course
        slot.slotSetUp()
        // The slot's id is generated before it goes into the course's map, so the map key is set.
        // The slot is saved only in the callback, after the course has been saved, and the `!!`
        // fails the test if no id comes back.
        slot.generateIdFirebase()
        course.timeslots[slot.idFirebase] = slot
        course.save(uid) { id ->
            DataManager.sharedInstance.currentUser().courses[id!!] = course
            slot.save(uid)
        }
        idle()
    }

    private fun hour(h: Int) = Course.courseHourFormatter().parseDateTime(String.format("%02d:00", h))

    private fun click(activity: AppCompatActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun tab(activity: AppCompatActivity, position: Int) {
        activity.findViewById<SmartTabLayout>(R.id.viewPagerTab_classes).getTabAt(position).performClick()
        // The pager scrolls to the page as frames are drawn.
        repeat(3) {
            // Three rounds of 400 ms. Each round draws the window into a throwaway bitmap, so the
            // pager has frames in which to scroll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        }
        idle()
    }

    /**
     * The nav host's first child fragment is the destination on screen.
     */
    private fun current(activity: AppCompatActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]

    /**
     * single fails unless the classes tab holds exactly one page of type T.
     */
    private inline fun <reified T : Fragment> page(activity: AppCompatActivity): T =
        (current(activity) as ClassesFragment).childFragmentManager.fragments.filterIsInstance<T>().single()

    private fun text(activity: AppCompatActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The title view comes from AppCompat's dialog layout, so it is looked up by AppCompat's
     * alertTitle id.
     */
    private fun title(dialog: AlertDialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun choose(dialog: AlertDialog, item: Int) {
        // Selects a list row without a row view, with the position used as the item id.
        dialog.listView.performItemClick(null, item, item.toLong())
        idle()
    }

    /** A value of the signed-in user's tree in the database. */
    private fun stored(path: String): Any? = readDb("Users/${DataManager.sharedInstance.currentUser().id_firebase}/$path").value

    // ---- reading the pages as they are drawn ----

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf()

    /**
     * The left edge of the view in window coordinates, used to match cells and blocks with column
     * titles.
     */
    private fun x(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[0]

    private fun grid(page: Fragment) = views(page.requireView()).filterIsInstance<TimetableView>().single()

    private fun list(activity: AppCompatActivity) = views(page<ListViewPagerFragment>(activity).requireView()).filterIsInstance<RecyclerView>().single()

    /** The day column titles of a grid (the header row less the empty title over the hours). */
    private fun headers(grid: TimetableView): List<String> =
        views(grid.getChildAt(0)).filterIsInstance<TextView>().map { it.text.toString().replace("\n", "|") }.filter { it.isNotEmpty() }

    /**
     * The course name is the first line of a class label. The label's parent, the whole class
     * cell, is what gets tapped.
     */
    private fun sticker(page: Fragment, name: String): View =
        views(grid(page)).filterIsInstance<TextView>().single { it.id == R.id.cellTimetableClass && it.text.split("\n")[0] == name }.parent as View

    /** Each class cell of the page's grid: its course name to its column title and its hours. */
    private fun cells(page: Fragment): Map<String, String> {
        val grid = grid(page)
        // The hour labels are sorted top to bottom, and the row height is the gap between the
        // first two.
        val hours = views(grid).filterIsInstance<TextView>().filter { it.text.matches(Regex("\\d\\d:00")) }.sortedBy { it.top }
        val rowHeight = hours[1].top - hours[0].top
        val firstMinute = hours[0].text.substring(0, 2).toInt() * 60
        // Turns a vertical offset into a clock time. For example, with a first label of "08:00"
        // and rows 120 px high, y = 180 gives 480 + 90 = 570 minutes, which is "09:30". Integer
        // division drops any leftover minutes.
        fun time(y: Int) = (firstMinute + y * 60 / rowHeight).let { String.format("%02d:%02d", it / 60, it % 60) }
        val titles = views(grid.getChildAt(0)).filterIsInstance<TextView>()
        return views(grid).filterIsInstance<TextView>().filter { it.id == R.id.cellTimetableClass }.associate { label ->
            val cell = label.parent as View
            // A cell's column is the title with the same left edge, and single fails if none or
            // several match.
            val column = titles.single { x(it) == x(cell) }.text.toString().replace("\n", "|")
            label.text.split("\n")[0] to "$column ${time(cell.top)}-${time(cell.bottom)}"
        }
    }

    private fun week(activity: AppCompatActivity) = cells(page<WeekViewPagerFragment>(activity))

    /**
     * Keeps only the hours by dropping the column title before the last space, since the day page
     * has a single column.
     */
    private fun day(activity: AppCompatActivity) = cells(page<DayViewPagerFragment>(activity)).mapValues { it.value.substringAfterLast(" ") }
}
