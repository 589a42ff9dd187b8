/*
 * Works the holiday list and editor under Robolectric. It covers adding, listing, renaming and
 * deleting holidays, refusing an empty name, the settings entry that sends unpaid users to the
 * shop, and the rule that a weekly class falling inside a holiday drops out of that day. Screens
 * are reached by NavController.navigate or by the bottom bar, and their views are reached through
 * each fragment's binding, which bind pulls from the private _binding field by reflection.
 * fillAndSave is the shared path through the editor, and results are checked both in the stored
 * Holidays node of the current profile and in DataManager's in-memory lists.
 */
package fr.gardeto.student_timetable

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.DataSnapshot
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.databinding.FragmentEditHolidayBinding
import fr.gardeto.student_timetable.databinding.FragmentHolidaysBinding
import fr.gardeto.student_timetable.databinding.FragmentSettingsBinding
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.ui.holidays.EditHolidayFragment
import fr.gardeto.student_timetable.ui.holidays.EditHolidayViewModel
import fr.gardeto.student_timetable.ui.holidays.HolidaysFragment
import fr.gardeto.student_timetable.ui.tabs.settings.SettingsFragment
import fr.gardeto.student_timetable.ui.tabs.settings.shop.ShopFragment
import java.time.Duration
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDatePickerDialog
import org.robolectric.shadows.ShadowDialog

/**
 * The fixed 360 by 640 dp xhdpi screen and native drawing keep layouts and screenshots the same on
 * every run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HolidaysTest {

    /**
     * Hawk is built before numberSession is written, then the app is launched.
     */
    private fun start(): AppCompatActivity {
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        Hawk.put("numberSession", 1)
        return launchApp()
    }

    /**
     * The first child of the NavHost, which is the screen on show.
     */
    private fun AppCompatActivity.current(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]

    private fun <T> Fragment.bind(type: Class<T>): T {
        // Reads the private field _binding by reflection, so each fragment used with bind must
        // declare a field of exactly that name. The cast to T is not checked, so passing the wrong
        // binding class fails only when a member is used.
        val field = javaClass.getDeclaredField("_binding")
        field.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        return field.get(this) as T
    }

    /** Stored holidays of the current profile: name to the node. */
    private fun storedHolidays(): Map<String, DataSnapshot> =
        readDb("Users/" + DataManager.sharedInstance.currentUser().id_firebase + "/Holidays").children.associateBy { it.child("name").value as String }

    /** Lets the frames due run (layout passes, drawable fades). */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Opens the date dialog from the given field, sets the date and confirms it.
     */
    private fun pickDate(open: android.view.View, year: Int, month: Int, day: Int) {
        open.performClick()
        idle()
        val dialog = ShadowDatePickerDialog.getLatestDialog() as DatePickerDialog
        // The picker counts months from 0, so the usual 1 to 12 is shifted down by one: 2,
        // February, becomes 1.
        dialog.updateDate(year, month - 1, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Fills the open editor as a user does and taps save. */
    private fun AppCompatActivity.fillAndSave(name: String, start: Triple<Int, Int, Int>?, end: Triple<Int, Int, Int>?, colour: Int? = null) {
        val b = current().bind(FragmentEditHolidayBinding::class.java)
        b.nameEditText.setText(name)
        // A null date leaves the editor's date as it is; the rename step below relies on this to
        // keep the stored dates.
        start?.let { pickDate(b.startDateEditText, it.first, it.second, it.third) }
        end?.let { pickDate(b.endDateEditText, it.first, it.second, it.third) }
        // colour is a position in the colour list, not a colour value; that row must be laid out,
        // or the !! fails.
        colour?.let { b.colorRecyclerView.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        b.saveButton.performClick()
        idle()
    }

    /**
     * Full path: two holidays added, the list checked, one renamed across a restart, the other
     * deleted.
     */
    @Test
    fun addListEditAndDeleteHolidays() {
        val activity = start()
        // Goes straight to the list page instead of through settings, which sends unpaid users to
        // the shop.
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_holiday, null, NavOptions.Builder().build())
        idle()
        assertTrue(activity.current() is HolidaysFragment)

        activity.current().bind(FragmentHolidaysBinding::class.java).addHoliday.performClick()
        idle()
        assertTrue(activity.current() is EditHolidayFragment)
        settle()
        screenshot(activity, "holiday_add.png")
        activity.fillAndSave("Winter", Triple(2030, 2, 10), Triple(2030, 2, 24), colour = 2)

        assertTrue(activity.current() is HolidaysFragment)
        activity.current().bind(FragmentHolidaysBinding::class.java).addHoliday.performClick()
        idle()
        activity.fillAndSave("Spring", Triple(2030, 4, 14), Triple(2030, 4, 28))

        var stored = storedHolidays()
        assertEquals(setOf("Winter", "Spring"), stored.keys)
        // Colour position 2 is stored as that colour's hex string under the holiday.
        assertEquals("#c4317b", stored["Winter"]!!.child("color").value)

        val list = activity.current().bind(FragmentHolidaysBinding::class.java).recyclerView
        settle()
        // Both holidays appear in the list adapter.
        assertEquals(2, list.adapter!!.itemCount)
        screenshot(activity, "holidays_list.png")
        restart(activity)
        assertEquals(1, list.itemDecorationCount)

        // edit: tap the Winter row, rename it
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val winter = rows.first { it.findViewById<android.widget.TextView>(R.id.name).text == "Winter" }
        // Expected dates go through the app's own display format, so the check follows whatever
        // format it uses.
        val shown = { d: Int -> DateFuntion.shortDateToDisplay(DateTime(2030, 2, d, 0, 0).toDate()) }
        // A row shows its start and end dates joined by " - ".
        assertEquals(shown(10) + " - " + shown(24), winter.findViewById<android.widget.TextView>(R.id.date).text.toString())
        winter.performClick()
        idle()
        assertTrue(activity.current() is EditHolidayFragment)
        settle()
        screenshot(activity, "holiday_edit.png")
        val name = activity.current().bind(FragmentEditHolidayBinding::class.java).nameEditText
        // Typed but not saved; the restart below must keep the edit.
        name.setText("Winter b")
        restart(activity)
        assertEquals("Winter b", name.text.toString())
        // Null dates keep 10 to 24 February; only the name changes.
        activity.fillAndSave("Winter break", null, null)
        stored = storedHolidays()
        // Renamed in place: still two holidays, and none stored under the old name.
        assertEquals(setOf("Winter break", "Spring"), stored.keys)

        // delete Spring
        val list2 = activity.current().bind(FragmentHolidaysBinding::class.java).recyclerView
        settle()
        (0 until list2.childCount).map { list2.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.name).text == "Spring" }.performClick()
        idle()
        // Delete asks for confirmation; in this dialog the negative button is the one that
        // deletes.
        activity.current().bind(FragmentEditHolidayBinding::class.java).deleteButton.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(setOf("Winter break"), storedHolidays().keys)
        // The holiday also leaves the profile's in-memory map, not only the database.
        assertEquals(1, DataManager.sharedInstance.currentUser().holidays.size)
        assertTrue(activity.current() is HolidaysFragment)
    }

    /**
     * Settings' holiday row sends an unpaid user to the shop; the editor, reached directly,
     * refuses an empty name.
     */
    @Test
    fun settingsOpensTheShopForUnpaidUsersAndAnEmptyNameIsRefused() {
        val activity = start()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        idle()
        assertTrue(activity.current() is SettingsFragment)
        activity.current().bind(FragmentSettingsBinding::class.java).holidayLL.performClick()
        // The test waits until the shop is on show instead of idling just once.
        assertTrue(idleUntil { activity.current() is ShopFragment })

        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_holiday, null, NavOptions.Builder().build())
        idle()
        activity.current().bind(FragmentHolidaysBinding::class.java).addHoliday.performClick()
        idle()
        // An empty name with valid dates: the editor stays open, and nothing is stored or kept in
        // memory.
        activity.fillAndSave("", Triple(2030, 2, 10), Triple(2030, 2, 24))
        assertTrue(activity.current() is EditHolidayFragment)
        assertTrue(storedHolidays().isEmpty())
        assertTrue(DataManager.sharedInstance.currentUser().holidays.isEmpty())
    }

    /**
     * A Monday class is dropped on the Mondays a holiday covers, kept on the Mondays around it,
     * and kept inside it once flagged to show during holidays.
     */
    @Test
    fun aWeeklyClassInsideAHolidayIsLeftOutOfTheDay() {
        val activity = start()
        val user = DataManager.sharedInstance.currentUser().id_firebase
        // a course with a weekly Monday class, saved as the course editor saves it
        val course = Course().apply { name = "History" }
        val slot = TimeSlot().apply { this.course = course; day = Day.Monday }
        // The course is saved and settled before the slot is saved, so the course already has its
        // id.
        course.save(user) { DataManager.sharedInstance.addCourse(course) }
        idle()
        slot.save(user) { course.timeslots[it!!] = slot }
        idle()

        // a holiday from Monday 11 to Monday 18 March 2030, entered in its editor as the dashboard
        // and the list page open it
        val first = DateTime(2030, 3, 11, 9, 0)
        // The editor's view model is filled with the dates before opening it, as the list and
        // dashboard do, so fillAndSave needs only a name.
        ViewModelProvider(activity)[EditHolidayViewModel::class.java].holiday.value =
            Holiday().apply { start = first.withTimeAtStartOfDay(); end = first.plusDays(7).withTimeAtStartOfDay() }
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_holiday, null, NavOptions.Builder().build())
        idle()
        activity.fillAndSave("Easter", null, null)
        assertEquals(setOf("Easter"), storedHolidays().keys)

        val dm = DataManager.sharedInstance
        // Both ends count: the first Monday (11 March) and the last (18 March) fall inside the
        // holiday.
        assertEquals(listOf<TimeSlot>(), dm.getTimeSlot(Day.Monday, first.toDate()))
        assertEquals(listOf<TimeSlot>(), dm.getTimeSlot(Day.Monday, first.plusDays(7).toDate()))
        // The Mondays a week before and a week after the holiday keep the class.
        assertEquals(listOf(slot), dm.getTimeSlot(Day.Monday, first.minusDays(7).toDate()))
        assertEquals(listOf(slot), dm.getTimeSlot(Day.Monday, first.plusDays(14).toDate()))
        // The flag is set in memory only; getTimeSlot reads it at once.
        slot.displayDuringHoliday = true
        assertEquals(listOf(slot), dm.getTimeSlot(Day.Monday, first.toDate()))
    }
}
