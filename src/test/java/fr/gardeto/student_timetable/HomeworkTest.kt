package fr.gardeto.student_timetable

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.ui.homework.EditHomeworkFragment
import fr.gardeto.student_timetable.ui.tabs.dashboard.DashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Helpers for the homework and test editors (job 6). */
object Hw {
    fun start(): AppCompatActivity {
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        Hawk.put("numberSession", 1)
        return launchApp()
    }

    fun uid() = DataManager.sharedInstance.currentUser().id_firebase

    fun current(a: AppCompatActivity): Fragment =
        (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]

    /** A course with one Monday slot, saved as the course editor saves it. */
    fun saveCourse(name: String): Course {
        val course = Course()
        course.name = name
        val slot = TimeSlot()
        slot.course = course
        slot.day = Day.valueFor("Monday")
        course.save(uid()) { id ->
            DataManager.sharedInstance.currentUser().courses[id!!] = course
            slot.save(uid()) { idSlot -> course.timeslots[idSlot!!] = slot }
        }
        idle()
        return course
    }

    /** The fav_menu add menu, then one of its items. */
    fun addMenu(a: AppCompatActivity, item: Int) {
        a.findViewById<FloatingActionButton>(R.id.fav_menu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        idle()
    }

    fun clickRow(a: AppCompatActivity, text: String) {
        val list = current(a).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name).text.toString() == text }
        row.performClick()
        idle()
    }

    fun pickDate(y: Int, m: Int, d: Int) {
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(y, m - 1, d)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun pickTime(h: Int, min: Int) {
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(h, min)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The value stored at Users/<id>/<node>, as a map of maps. */
    @Suppress("UNCHECKED_CAST")
    fun read(node: String): Map<String, Map<String, Any?>> {
        var result: Map<String, Map<String, Any?>>? = null
        FirebaseDatabase.getInstance().reference.child("Users/${uid()}/$node").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { result = (s.value as? Map<String, Map<String, Any?>>) ?: emptyMap() }
            override fun onCancelled(e: DatabaseError) {}
        })
        idleUntil { result != null }
        return result!!
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeworkTest {

    private fun addHomework(a: AppCompatActivity, name: String, course: Course, day: Int) {
        Hw.addMenu(a, R.id.add_homework)
        val f = Hw.current(a) as EditHomeworkFragment
        f.requireView().findViewById<TextView>(R.id.nameHwEditText).text = name
        f.requireView().findViewById<View>(R.id.courseHwEditText).performClick()
        idle()
        Hw.clickRow(a, course.name)
        val g = Hw.current(a) as EditHomeworkFragment
        g.requireView().findViewById<View>(R.id.dueDateEditText).performClick()
        Hw.pickDate(2099, 3, day)
        g.requireView().findViewById<View>(R.id.reminderHwEditText).performClick()
        Hw.pickDate(2099, 3, day - 1)
        Hw.pickTime(18, 30)
        g.requireView().findViewById<View>(R.id.saveHwButton).performClick()
        idle()
    }

    @Test
    fun addEditAndDeleteHomeworkOfACourse() {
        val a = Hw.start()
        val course = Hw.saveCourse("Maths")

        addHomework(a, "Exercises", course, 12)
        addHomework(a, "Essay", course, 14)
        var stored = Hw.read("Homeworks")
        assertEquals(setOf("Exercises", "Essay"), stored.values.map { it["name"] }.toSet())
        assertTrue(stored.values.all { it["id_course"] == course.id_firebase && it["status"] == "ToDo" })
        assertTrue(Hw.current(a) is DashboardFragment)

        // Edit: open from the dashboard as a tap on the homework does, set the status to Done.
        val hw = DataManager.sharedInstance.currentUser().homeworks.values.first { it.name == "Essay" }
        (Hw.current(a) as DashboardFragment).onHomeworkClicked(hw)
        idle()
        screenshot(a, "edit_homework.png")
        Hw.current(a).requireView().findViewById<View>(R.id.statusEditText).performClick()
        idle()
        screenshot(a, "homework_pick_status.png")
        Hw.clickRow(a, a.getString(R.string.Done))
        Hw.current(a).requireView().findViewById<View>(R.id.saveHwButton).performClick()
        idle()
        assertEquals("Done", Hw.read("Homeworks")[hw.id_firebase]!!["status"])

        // Delete: the editor's delete button, then "Yes".
        (Hw.current(a) as DashboardFragment).onHomeworkClicked(hw)
        idle()
        Hw.current(a).requireView().findViewById<View>(R.id.delete_hw_btn).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        stored = Hw.read("Homeworks")
        assertEquals(listOf("Exercises"), stored.values.map { it["name"] })
        assertTrue(hw.id_firebase !in DataManager.sharedInstance.currentUser().homeworks)
    }
}
