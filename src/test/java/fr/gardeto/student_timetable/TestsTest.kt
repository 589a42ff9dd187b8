/*
 * Adds two exams to one course through the test editor, then edits one's comment and deletes it.
 * After each step it checks the records stored under "Tests" and, for the delete, the in-memory
 * user data as well. addTest fills the editor in the order a user does: the name, a course picked
 * from a list, the date, the reminder date and time, then save. The later steps reopen a test the
 * way the dashboard's tap handler does, by calling onTestClicked directly.
 */
package fr.gardeto.student_timetable

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.ui.tabs.dashboard.DashboardFragment
import fr.gardeto.student_timetable.ui.test.EditTestFragment
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Tests (exams) of a course: add, edit, delete through the test editor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TestsTest {

    /**
     * day is a day of May 2099, and the reminder is set for the day before at 08:15. For example,
     * day 20 gives a test on 20 May and a reminder on 19 May. Screenshots are taken only on the
     * day-20 call, so each is saved once.
     */
    private fun addTest(a: AppCompatActivity, name: String, course: Course, day: Int) {
        Hw.addMenu(a, R.id.add_test)
        val f = Hw.current(a) as EditTestFragment
        f.requireView().findViewById<TextView>(R.id.nameTestEditText).text = name
        f.requireView().findViewById<View>(R.id.courseTestEditText).performClick()
        idle()
        if (day == 20) screenshot(a, "test_select_course.png")
        Hw.clickRow(a, course.name)
        // The current fragment is read again after the course is picked, because picking goes
        // through another list and the editor shown afterwards may not be f.
        val g = Hw.current(a) as EditTestFragment
        g.requireView().findViewById<View>(R.id.testDateEditText).performClick()
        Hw.pickDate(2099, 5, day)
        g.requireView().findViewById<View>(R.id.reminderTestEditText).performClick()
        Hw.pickDate(2099, 5, day - 1)
        Hw.pickTime(8, 15)
        if (day == 20) screenshot(a, "edit_test.png")
        g.requireView().findViewById<View>(R.id.saveTestButton).performClick()
        idle()
    }

    @Test
    fun addEditAndDeleteTestsOfACourse() {
        val a = Hw.start()
        val course = Hw.saveCourse("History")

        // Two tests a week apart, so the date check below can tell them apart.
        addTest(a, "Chapter 1", course, 20)
        addTest(a, "Chapter 2", course, 27)
        val stored = Hw.read("Tests")
        assertEquals(setOf("Chapter 1", "Chapter 2"), stored.values.map { it["name"] }.toSet())
        // Each stored test must point at the course's id and hold exactly one reminder id.
        assertTrue(stored.values.all { it["id_course"] == course.id_firebase && (it["id_reminders"] as List<*>).size == 1 })
        // The stored testDate is expected to be midnight of the picked day in toFirebase's format.
        // The picker's time of day plays no part in it.
        assertEquals(setOf(20, 27).map { DateFuntion.sharedInstance.toFirebase(DateTime(2099, 5, it, 0, 0).toDate()) }.toSet(),
            stored.values.map { it["testDate"] }.toSet())
        // Saving the editor returns to the dashboard.
        assertTrue(Hw.current(a) is DashboardFragment)

        // Edit: opened as a tap on the test in the dashboard does; a comment is added.
        val t = DataManager.sharedInstance.currentUser().tests.values.first { it.name == "Chapter 2" }
        (Hw.current(a) as DashboardFragment).onTestClicked(t)
        idle()
        Hw.current(a).requireView().findViewById<TextView>(R.id.commentTestEditText).text = "Revise dates"
        Hw.current(a).requireView().findViewById<View>(R.id.saveTestButton).performClick()
        idle()
        // The comment is read back under the same id, which shows the edit updated the existing
        // record and did not add a new one.
        assertEquals("Revise dates", Hw.read("Tests")[t.id_firebase]!!["comment"])

        // Delete: the editor's delete button, then "Yes".
        (Hw.current(a) as DashboardFragment).onTestClicked(t)
        idle()
        Hw.current(a).requireView().findViewById<View>(R.id.delete_test_btn).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        // Only Chapter 1 is left in the database, and the deleted test is gone from the in-memory
        // user.
        assertEquals(listOf("Chapter 1"), Hw.read("Tests").values.map { it["name"] })
        assertTrue(t.id_firebase !in DataManager.sharedInstance.currentUser().tests)
    }
}
