/*
 * Robolectric tests of the calendar tab. Each test launches the app with launchApp, saves two
 * homework and a test this month, and switches the bottom navigation to the calendar. The helpers
 * reach into the shown CalendarFragment by reflection: its private binding, the date of each
 * visible day cell, and the dot colours held in the cell's spans. The tests then check the dots,
 * the list for the selected day, the filters and month paging. Every helper reads `activity`, so
 * openCalendar must run first.
 */
package fr.gardeto.student_timetable

import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.orhanobut.hawk.Hawk
import com.prolificinteractive.materialcalendarview.CalendarDay
import fr.gardeto.student_timetable.databinding.FragmentCalendarBinding
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.ui.tabs.classes.CalendarFragment
import fr.gardeto.student_timetable.ui.test.EditTestFragment
import fr.gardeto.student_timetable.ui.test.EditTestViewModel
import gardeto.co.splitexpenses.UI.ListEvent.HomeworkCalendarRecyclerAdapter
import java.util.Locale
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import fr.gardeto.student_timetable.datas.Test as SchoolTest

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CalendarTest {

    /**
     * Fields are set when the test instance is built, before fixClock runs, so the month comes
     * from the real clock. Days 10 and 20 exist in every month.
     */
    private val month = DateTime().withDayOfMonth(1).withTimeAtStartOfDay()
    private val dayA = month.withDayOfMonth(10).withHourOfDay(14)
    private val dayB = month.withDayOfMonth(20).withHourOfDay(9)

    private lateinit var activity: AppCompatActivity

    /** The app's clock on the 1st of the month, so both days are ahead and their homework is not late. */
    @Before fun fixClock() = DateTimeUtils.setCurrentMillisFixed(month.plusHours(8).millis)

    /**
     * Puts Joda time back on the system clock so the fixed time does not carry into other tests.
     */
    @After fun freeClock() = DateTimeUtils.setCurrentMillisSystem()

    /**
     * Takes the first child of the nav host as the shown screen. It throws if the host has no
     * child fragment.
     */
    private fun current(): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]

    private fun binding(): FragmentCalendarBinding {
        // The private `_binding` field is read by reflection. The cast only holds while the
        // current fragment is a CalendarFragment with its view created.
        val field = CalendarFragment::class.java.getDeclaredField("_binding")
        field.isAccessible = true
        return field.get(current()) as FragmentCalendarBinding
    }

    /** Homework and tests saved as their editors save them. */
    private fun homework(name: String, due: DateTime) = Homework().also { h ->
        h.name = name; h.dueDate = due; h.color = "#3366CC"
        // The item is saved under the current user's id, and the callback adds it to DataManager.
        // idle() lets that callback run before the caller goes on.
        h.save(DataManager.sharedInstance.currentUser().id_firebase) { DataManager.sharedInstance.addHomework(h) }
        idle()
    }

    private fun test(name: String, date: DateTime) = SchoolTest().also { t ->
        t.name = name; t.testDate = date; t.color = "#CC3333"
        t.save(DataManager.sharedInstance.currentUser().id_firebase) { DataManager.sharedInstance.addTest(t) }
        idle()
    }

    /** Opens the app on its calendar tab, with two homework (days 10 and 20) and a test (day 10) this month. */
    private fun openCalendar(): Triple<Homework, Homework, SchoolTest> {
        // Hawk is initialised and given numberSession before launchApp, so both are in place when
        // the first activity starts.
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        Hawk.put("numberSession", 1)
        activity = launchApp()
        // The items are created after launch, when currentUser() is read from the running app.
        // They are added before the calendar tab opens.
        val data = Triple(homework("Essay", dayA), homework("Exercises", dayB), test("Algebra", dayA))
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_calendar
        idle()
        assertTrue(current() is CalendarFragment)
        return data
    }

    /**
     * Day cells are found by simple class name through a recursive walk. A cell that is hidden
     * itself, or sits under a hidden parent, is left out.
     */
    private fun dayViews(root: View): List<CheckedTextView> =
        if (root.javaClass.simpleName == "DayView" && root.visibility == View.VISIBLE && root.isShown) listOf(root as CheckedTextView)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { dayViews(root.getChildAt(it)) } else emptyList()

    private fun dayView(day: DateTime): CheckedTextView {
        // For example, dayA (the 10th at 14:00) becomes the CalendarDay of the 10th. The cell's
        // getDate() result is compared with it by equality. first() throws if no visible cell has
        // that date.
        val wanted = CalendarDay.from(day.toDate())
        return dayViews(binding().calendarView).first {
            val m = it.javaClass.getMethod("getDate"); m.isAccessible = true
            m.invoke(it) == wanted
        }
    }

    /** The colours of the dots drawn under the day (9999 = an empty day). */
    private fun marks(day: DateTime): List<Int> {
        // A cell whose text carries no spans has no dots, so it gives an empty list. Otherwise the
        // colour arrays of all its dot spans are joined in order.
        val text = dayView(day).text as? Spanned ?: return emptyList()
        return text.getSpans(0, text.length, CalendarFragment.CustmMultipleDotSpan::class.java).flatMap { span ->
            val f = span.javaClass.getDeclaredField("color"); f.isAccessible = true
            (f.get(span) as IntArray).toList()
        }
    }

    /** The rows of the day's list: section titles and item names. */
    private fun listed(): List<String> {
        val adapter = binding().hwTestRecyclerview.adapter as HomeworkCalendarRecyclerAdapter
        // itemCount is read only for its side effect, before listObject is used.
        adapter.itemCount
        // Each entry is cast to Homework or SchoolTest, and section titles come out through the
        // name of their entry. Any other type throws ClassCastException.
        return adapter.listObject.map { if (it is Homework) it.name else (it as SchoolTest).name }
    }

    private fun select(day: DateTime) { dayView(day).performClick(); idle() }

    @Test
    fun marksDaysListsTheSelectedDayAndOpensAnItem() {
        val (essay, exercises, algebra) = openCalendar()
        val b = binding()
        assertEquals(month.toString("MMMM").uppercase(Locale.getDefault()), b.monthLabel.text.toString())
        // Day 10 has a homework and a test, so it has two dots. Day 20 has only the blue homework
        // dot, and day 11 shows the empty-day value.
        assertEquals(2, marks(dayA).size)
        assertEquals(listOf(android.graphics.Color.parseColor("#3366CC")), marks(dayB))
        assertEquals(listOf(9999), marks(dayA.plusDays(1)))

        select(dayA)
        assertEquals(listOf("Homework - To do", essay.name, "Tests", algebra.name), listed())
        select(dayB)
        assertEquals(listOf("Homework - To do", exercises.name), listed())
        // Moves the main looper's clock on by a second, so work posted with a delay runs before
        // the screenshot.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        screenshot(activity, "calendar.png")

        select(dayA)
        // The list is measured and laid out by hand so a view holder exists for each row. Row 3 is
        // Algebra, after "Homework - To do", Essay and "Tests".
        b.hwTestRecyclerview.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        b.hwTestRecyclerview.layout(0, 0, 720, 800)
        b.hwTestRecyclerview.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle()
        assertTrue(current() is EditTestFragment)
        // Checks that the test editor's view model holds the same object the list showed, not a
        // copy.
        assertSame(algebra, ViewModelProvider(activity)[EditTestViewModel::class.java].test.value)
    }

    @Test
    fun filterNarrowsTheListAndTheMarks() {
        openCalendar()
        val b = binding()
        select(dayA)
        // With the homework filter, only the homework section and its blue dot remain for day 10.
        b.homeworkFilter.performClick(); idle()
        assertEquals(listOf("Homework - To do", "Essay"), listed())
        assertEquals(listOf(android.graphics.Color.parseColor("#3366CC")), marks(dayA))
        b.testFilter.performClick(); idle()
        assertEquals(listOf("Tests", "Algebra"), listed())
        assertEquals(listOf(android.graphics.Color.parseColor("#CC3333")), marks(dayA))
        // Day 20 has no test, so under the test filter it shows the empty-day value.
        assertEquals(listOf(9999), marks(dayB))
        b.allFilter.performClick(); idle()
        // The "all" filter brings back both titles and both items.
        assertEquals(4, listed().size)
    }

    @Test
    fun nextAndPreviousMonthMoveLabelSelectionAndMarks() {
        openCalendar()
        // A homework on the 15th of next month, used to check that marks follow the paging.
        val later = month.plusMonths(1).withDayOfMonth(15).withHourOfDay(10)
        homework("Project", later)
        val b = binding()
        fun shows(shown: DateTime) {
            assertEquals(shown.toString("MMMM").uppercase(Locale.getDefault()), b.monthLabel.text.toString())
            assertEquals(CalendarDay.from(shown.toDate()), b.calendarView.currentDate)
            // the first day of the shown month is the selected one
            assertEquals(CalendarDay.from(shown.toDate()), b.calendarView.selectedDate)
        }
        // a full year each way, so the change of year is crossed whatever this month is
        for (step in 1..12) { b.nextMonth.performClick(); idle(); shows(month.plusMonths(step)) }
        // Pages back from twelve months ahead to the start month. At step 1 next month is shown,
        // and its 15th carries one dot.
        for (step in 11 downTo 0) {
            b.previousMonth.performClick(); idle(); shows(month.plusMonths(step))
            if (step == 1) assertEquals(1, marks(later).size)
        }
        // Back on the start month, day 10 still has both of its dots.
        assertEquals(2, marks(dayA).size)
    }
}
