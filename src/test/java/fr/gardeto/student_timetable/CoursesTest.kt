/*
 * Robolectric tests of the course editing screens. Each test calls start(), opens the course
 * editor from the fav_menu popup, and fills time slots through the slot editor and its day,
 * reminder and time pickers. The results are read back from the Firebase database with readDb
 * under Users/<uid>/Courses, and from DataManager's current user. The tests then cover the course
 * list, restoring a cancelled class, refused saves, clashes between slots, and deleting slots and
 * courses together with their homework. The RecyclerView helpers lay rows out by hand so view
 * holders exist for rows off screen.
 */
package fr.gardeto.student_timetable

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.ui.course.CancelledTimeSlotFragment
import fr.gardeto.student_timetable.ui.course.EditCourseFragment
import fr.gardeto.student_timetable.ui.course.EditTimeSlotFragment
import fr.gardeto.student_timetable.ui.course.PickCourseDayFragment
import fr.gardeto.student_timetable.ui.course.PickTimeSlotReminderFragment
import fr.gardeto.student_timetable.ui.tabs.settings.listClasses.ListClassesFragment
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowPopupMenu

/** The fragment the nav host shows. */
private fun MainActivity.shown(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]

/** Row [index] of a RecyclerView, scrolled to and laid out. */
private fun RecyclerView.rowAt(index: Int): View {
    // 720 by at most 1280 px is the 360x640dp screen from @Config at xhdpi (x2). The row is
    // scrolled to first so its holder is bound. If it is not bound, !! throws.
    scrollToPosition(index)
    measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
    layout(0, 0, measuredWidth, measuredHeight)
    return findViewHolderForAdapterPosition(index)!!.itemView
}

/** The text of view [id] in each row. */
private fun RecyclerView.rowTexts(id: Int = R.id.name): List<String> =
    (0 until adapter!!.itemCount).map { rowAt(it).findViewById<TextView>(id).text.toString() }

/** Taps the row whose view [id] text starts with [text]. */
private fun RecyclerView.tapRow(text: String, id: Int = R.id.name, button: Int? = null) {
    // rowTexts lays out every row in turn, so it can match rows below the fold. If no text
    // matches, indexOfFirst gives -1, and rowAt(-1) fails on its !!.
    val row = rowAt(rowTexts(id).indexOfFirst { it.startsWith(text) })
    (if (button == null) row else row.findViewById(button)).performClick()
    idle()
}

/** Draws a dialog's window to target/screenshots/NAME. */
private fun screenshot(dialog: android.app.Dialog, name: String) {
    // Same drawing as the activity screenshot, but for a dialog's own window. A dialog's window is
    // separate from the activity's decor view.
    val root = dialog.window!!.decorView
    val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
    root.draw(android.graphics.Canvas(bitmap))
    val out = java.io.File("target/screenshots", name)
    java.io.FileOutputStream(out).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    println("screenshot: " + out.absolutePath)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CoursesTest {

    private lateinit var activity: MainActivity

    /**
     * Hawk must hold numberSession before launchApp. The cast assumes the launched activity is
     * MainActivity.
     */
    private fun start() {
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        Hawk.put("numberSession", 1)
        activity = launchApp() as MainActivity
    }

    /**
     * The current user's Firebase id, the key under which every course path below is read.
     */
    private fun uid() = DataManager.sharedInstance.currentUser().id_firebase
    private fun coursesPath() = "Users/${uid()}/Courses"
    private fun editor() = activity.shown() as EditCourseFragment
    private fun tap(id: Int) { editor().requireView().findViewById<View>(id).performClick(); idle() }
    /**
     * Gives null unless the latest dialog is an AlertDialog that is still showing. Its text is the
     * standard message view.
     */
    private fun dialogText() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** fav_menu -> "add a course", as a user opens the course editor. */
    private fun openNewCourse(name: String) {
        // The click makes the popup, and its listener is called directly with the add_course item
        // instead of tapping a menu row.
        activity.findViewById<View>(R.id.fav_menu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.add_course))
        idle()
        // The name is typed after idle(), when the editor fragment is shown.
        editor().requireView().findViewById<EditText>(R.id.nameEditText).setText(name)
    }

    /** "Add a time slot", fill the slot editor through its pickers, and save it. Returns the editor if it stayed open. */
    private fun addSlot(day: String? = null, hour: Int? = null, minute: Int = 0, dated: Boolean = false, week: Int = R.id.all_week_filter, type: String = "", shot: String? = null): EditTimeSlotFragment? {
        // The slot editor opens over the course editor. Parameters left null keep the editor's own
        // default day and time.
        tap(R.id.addTimeslotLL)
        var slot = activity.shown() as EditTimeSlotFragment
        slot.binding.typeEditText.setText(type)
        if (day != null) {
            slot.binding.dayEditText.performClick(); idle()
            (activity.shown() as PickCourseDayFragment).requireView().findViewById<RecyclerView>(R.id.recycler_view).tapRow(day)
            // Picking a day closes the day list, so the slot editor is looked up again.
            slot = activity.shown() as EditTimeSlotFragment
        }
        // dated marks the slot as being on a date instead of a week pattern. No date is picked
        // here, so the editor's default is kept.
        if (dated) slot.binding.dateFilter.performClick() else slot.requireView().findViewById<View>(week).performClick()
        if (hour != null) {
            slot.binding.hourEditText.performClick(); idle()
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(hour, minute)
            // The time is set on the dialog and confirmed with its positive button, as a user
            // would.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        }
        if (shot != null) {
            screenshot(activity, shot)
            // scrollTo is clamped to the content, so 5000 reaches the bottom for the second
            // screenshot.
            slot.binding.scrollviewEditFragment.scrollTo(0, 5000)
            screenshot(activity, shot.replace(".png", "_bottom.png"))
        }
        slot.binding.saveButton.performClick(); idle()
        // Null means the editor closed, so the slot was accepted. A non-null result means it was
        // refused and stayed open.
        return activity.shown() as? EditTimeSlotFragment
    }

    private fun openList(): RecyclerView {
        // Goes straight to the course list destination rather than through the settings rows.
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_list_classes, null, NavOptions.Builder().build())
        idle()
        return (activity.shown() as ListClassesFragment).requireView().findViewById(R.id.recycler_view)
    }

    @Test
    fun addTwoSlotCourseListEditDelete() {
        start()
        openNewCourse("Maths")
        screenshot(activity, "edit_course_new.png")
        // Colour row 2 is picked, and the saved colour is later checked against Course.color[2].
        editor().requireView().findViewById<RecyclerView>(R.id.colorRecyclerView).rowAt(2).performClick()
        // a weekly slot (Tuesday 09:00, reminder 10 min) and a slot on a date (today: none picked, 14:00)
        tap(R.id.addTimeslotLL)
        var slot = activity.shown() as EditTimeSlotFragment
        slot.binding.typeEditText.setText("Lecture")
        slot.binding.roomEditText.setText("B12")
        slot.binding.dayEditText.performClick(); idle()
        screenshot(activity, "pick_course_day.png")
        (activity.shown() as PickCourseDayFragment).requireView().findViewById<RecyclerView>(R.id.recycler_view).tapRow("Tuesday")
        slot = activity.shown() as EditTimeSlotFragment
        slot.binding.reminderEditText.performClick(); idle()
        screenshot(activity, "pick_reminder.png")
        (activity.shown() as PickTimeSlotReminderFragment).requireView().findViewById<RecyclerView>(R.id.recycler_view).tapRow("10 mins")
        screenshot(activity, "edit_timeslot_weekly.png")
        (activity.shown() as EditTimeSlotFragment).binding.saveButton.performClick(); idle()
        // Dated with no date picked, so the slot falls on today.
        addSlot(hour = 14, dated = true, shot = "edit_timeslot_date.png")
        screenshot(activity, "edit_course_two_slots.png")
        tap(R.id.saveButton)

        val courses = readDb(coursesPath())
        assertEquals(1, courses.childrenCount)
        val node = courses.children.first()
        val id = node.key!!
        assertEquals("Maths", node.child("name").value)
        assertEquals(Course.color[2], node.child("color").value)
        val slots = node.child("TimeSlot")
        assertEquals(2, slots.childrenCount)
        // A weekly slot is keyed by day plus start time, for example "Tuesday" + "09:00".
        val weekly = slots.child("Tuesday09:00")
        // The reminder comes back as 10L because the database returns whole numbers as Long.
        assertEquals(listOf("Lecture", "B12", "All", "Tuesday", "09:00", 10L),
            listOf("type", "room", "week", "day", "startTime", "reminder").map { weekly.child(it).value })
        val dated = slots.children.first { it.key != "Tuesday09:00" }
        // A dated slot is keyed by its date and start time, for example today as yyyy-MM-dd
        // followed by "-14:00". Its week is empty.
        assertEquals(DateTime().toString("yyyy-MM-dd") + "-14:00", dated.key)
        assertEquals("", dated.child("week").value)

        // the course list (settings "courses" row), then edit the weekly slot's room and the name
        var list = openList()
        screenshot(activity, "list_classes.png")
        assertEquals(listOf("Maths"), list.rowTexts())
        list.tapRow("Maths")
        screenshot(activity, "edit_course_existing.png")
        // Finds the Tuesday card by its dayValue text and taps its editTimeSlot button, not the
        // card itself.
        editor().requireView().findViewById<RecyclerView>(R.id.timeslotsRecyclerView).tapRow("Tuesday", R.id.dayValue, R.id.editTimeSlot)
        slot = activity.shown() as EditTimeSlotFragment
        assertEquals("B12", slot.binding.roomEditText.text.toString())
        slot.binding.roomEditText.setText("C3")
        slot.binding.saveButton.performClick(); idle()
        editor().requireView().findViewById<EditText>(R.id.nameEditText).setText("Algebra")
        tap(R.id.saveButton)
        assertEquals("Algebra", readDb("${coursesPath()}/$id/name").value)
        assertEquals("C3", readDb("${coursesPath()}/$id/TimeSlot/Tuesday09:00/room").value)
        // Editing keeps the slot's key, so the course still has two slots and no duplicate.
        assertEquals(2L, readDb("${coursesPath()}/$id/TimeSlot").childrenCount)
        // After saving, the editor returns to the course list.
        list = (activity.shown() as ListClassesFragment).requireView().findViewById(R.id.recycler_view)
        assertEquals(listOf("Algebra"), list.rowTexts())
        // After stop and restart on the same views, the list still has exactly one item
        // decoration.
        restart(activity)
        assertEquals(1, list.itemDecorationCount)

        // delete from the editor
        list.tapRow("Algebra")
        tap(R.id.deleteButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        // With the only course gone, the whole Courses node reads as null.
        assertNull(readDb(coursesPath()).value)
        assertTrue(DataManager.sharedInstance.currentUser().courses.isEmpty())
        list = (activity.shown() as ListClassesFragment).requireView().findViewById(R.id.recycler_view)
        assertEquals(emptyList<String>(), list.rowTexts())
    }

    @Test
    fun cancelledClassIsListedAndRestored() {
        start()
        openNewCourse("Physics")
        addSlot(day = "Wednesday", hour = 11, type = "Lab")
        tap(R.id.saveButton)
        // cancel next Wednesday's class as the timetable's "cancel this class" does
        val course = DataManager.sharedInstance.currentUser().courses.values.single()
        val slot = course.timeslots.values.single()
        // withDayOfWeek(3) is Wednesday of the current ISO week, and plusWeeks(1) moves it a week
        // on, at 11:00. For example, on a Thursday that gives the Wednesday six days ahead.
        val wednesday = DateTime().withDayOfWeek(3).plusWeeks(1).withTime(11, 0, 0, 0)
        slot.cancelClasses.add(wednesday)
        slot.save(uid())
        idle()

        openList().tapRow("Physics")
        // The cancelled-classes row is visible once a slot has a cancelled class.
        assertEquals(View.VISIBLE, editor().requireView().findViewById<View>(R.id.cancelLL).visibility)
        tap(R.id.cancelLL)
        val cancelled = (activity.shown() as CancelledTimeSlotFragment).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        screenshot(activity, "cancelled_timeslot.png")
        // The row shows the date as shortDateToDisplay formats it, so the expected text is built
        // the same way.
        val shown = DateFuntion.sharedInstance.shortDateToDisplay(wednesday.toDate())
        assertEquals(listOf(shown), cancelled.rowTexts(R.id.date))
        assertEquals(listOf("Lab"), cancelled.rowTexts())
        cancelled.tapRow(shown, R.id.date)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // In this dialog the negative button carries "Yes" and confirms the restore.
        assertEquals(activity.getString(R.string.Yes), confirm.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()

        // Restoring the only cancelled class removes the cancelClasses node from the slot.
        assertNull(readDb("${coursesPath()}/${course.id_firebase}/TimeSlot/Wednesday11:00/cancelClasses").value)
        assertEquals(emptyList<String>(), cancelled.rowTexts(R.id.date))
    }

    @Test
    fun saveIsRefusedWithoutNameOrSlot() {
        start()
        openNewCourse("")
        val view = editor().requireView()
        // each refusal shakes the field at fault
        view.findViewById<View>(R.id.saveButton).performClick()
        assertNotNull(view.findViewById<View>(R.id.nameEditText).animation)
        assertNull(view.findViewById<View>(R.id.addTimeslotLL).animation)
        idle()
        view.findViewById<EditText>(R.id.nameEditText).setText("History")
        view.findViewById<View>(R.id.saveButton).performClick()
        // With a name but no slot, the add-slot row is the field that shakes.
        assertNotNull(view.findViewById<View>(R.id.addTimeslotLL).animation)
        idle()
        // Both refusals leave the editor open, and nothing reaches the database or DataManager.
        assertTrue(activity.shown() is EditCourseFragment)
        assertNull(readDb(coursesPath()).value)
        assertTrue(DataManager.sharedInstance.currentUser().courses.isEmpty())
    }

    @Test
    fun clashingSlotsShowTheClashDialog() {
        start()
        openNewCourse("Maths")
        // Maths gets Tuesday 09:00 on week A and a slot today at 10:00. Both clash cases below are
        // against these.
        addSlot(day = "Tuesday", hour = 9, week = R.id.a_filter)
        addSlot(hour = 10, dated = true)
        tap(R.id.saveButton)
        openNewCourse("Music")
        // every week at 09:30 against Maths on week A at 09:00: the clash dialog names Maths, the slot is not taken
        var open = addSlot(day = "Tuesday", hour = 9, minute = 30, week = R.id.all_week_filter)
        assertNotNull(open)
        assertEquals(activity.getString(R.string.ErrorTwoCourseAtTheSameTime) + " - Maths", dialogText())
        screenshot(ShadowDialog.getLatestDialog(), "clash_dialog.png")
        (ShadowDialog.getLatestDialog() as AlertDialog).dismiss()
        // The refused slot editor stays open, so back returns to the course editor before the next
        // slot.
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        // week B at the same time does not clash with week A
        assertNull(addSlot(day = "Tuesday", hour = 9, minute = 30, week = R.id.b_filter))
        // on today's date at 10:30 against Maths today at 10:00
        open = addSlot(hour = 10, minute = 30, dated = true)
        assertNotNull(open)
        assertEquals(activity.getString(R.string.ErrorTwoCourseAtTheSameTime) + " - Maths", dialogText())
    }

    @Test
    fun deletingSlotsAndCourseWithItsHomework() {
        start()
        openNewCourse("Biology")
        addSlot(day = "Monday", hour = 8)
        addSlot(day = "Friday", hour = 8)
        // a slot deleted before the first save leaves the editor's list
        val slots = editor().requireView().findViewById<RecyclerView>(R.id.timeslotsRecyclerView)
        val count = editor().requireView().findViewById<TextView>(R.id.numberTimeSlot)
        // numberTimeSlot reads 1/2 with two slots and 1/1 after one is deleted.
        assertEquals("1/2", count.text.toString())
        // the first card shown (Monday) is deleted
        slots.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.deleteTimeSlot).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        screenshot(activity, "edit_course_slot_deleted.png")
        assertEquals("1/1", count.text.toString())
        // The dayValue text begins with the day name followed by a space, so only the first word
        // is compared.
        assertEquals(listOf("Friday"), slots.rowTexts(R.id.dayValue).map { it.split(" ")[0] })
        tap(R.id.saveButton)
        val id = DataManager.sharedInstance.currentUser().courses.keys.single()
        // Only the Friday slot was saved, since Monday was deleted before the first save.
        assertEquals(listOf("Friday08:00"), readDb("${coursesPath()}/$id/TimeSlot").children.map { it.key })

        // homework of this course goes with it
        val homework = Homework()
        homework.name = "Read chapter 2"
        // The homework is linked to the course only through id_course. It is saved to the database
        // and added to DataManager.
        homework.id_course = id
        homework.save(uid())
        DataManager.sharedInstance.addHomework(homework)
        idle()
        openList().tapRow("Biology")
        tap(R.id.deleteButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertNull(readDb(coursesPath()).value)
        // Deleting the course also removes the linked homework's node under the same user.
        assertNull(readDb("Users/${uid()}/Homeworks/${homework.id_firebase}").value)
    }
}
