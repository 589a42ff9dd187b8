/*
 * Drives the homework and test editors under Robolectric. It covers adding homework through the
 * add menu, changing its status, deleting it, refusing empty names, the paid-only photo feature
 * and the camera screen, photo storage paths and their removal at save, and the reminder records
 * kept under Notifications. The Hw object holds the shared steps: launch, the screen on show, a
 * saved course, the add popup, taps on list rows, the date and time dialogs, and reads of the
 * current profile's stored nodes. Each test reaches an editor either from the popup or through
 * DashboardFragment.onHomeworkClicked, works its views by id, and checks the database and Firebase
 * Storage afterwards.
 */
package fr.gardeto.student_timetable

import android.Manifest
import android.graphics.Bitmap
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.firebase.storage.FirebaseStorage
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.ui.camera.CameraFragment
import fr.gardeto.student_timetable.ui.tabs.settings.shop.ShopFragment
import fr.gardeto.student_timetable.ui.test.EditTestFragment
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.robolectric.shadows.ShadowToast
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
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
    /**
     * Hawk is built before numberSession is written, then the app is launched.
     */
    fun start(): AppCompatActivity {
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        Hawk.put("numberSession", 1)
        return launchApp()
    }

    /**
     * Read on each call, from the profile that is current at that moment.
     */
    fun uid() = DataManager.sharedInstance.currentUser().id_firebase

    /**
     * The first child of the NavHost, which is the screen on show.
     */
    fun current(a: AppCompatActivity): Fragment =
        (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]

    /** A course with one Monday slot, saved as the course editor saves it. */
    fun saveCourse(name: String): Course {
        val course = Course()
        course.name = name
        val slot = TimeSlot()
        slot.course = course
        // The slot gets its day from the name "Monday" and no start time.
        slot.day = Day.valueFor("Monday")
        // The slot is saved only inside the course's callback, once the course has its id and sits
        // in the user's map.
        course.save(uid()) { id ->
            DataManager.sharedInstance.currentUser().courses[id!!] = course
            slot.save(uid()) { idSlot -> course.timeslots[idSlot!!] = slot }
        }
        idle()
        return course
    }

    /** The fav_menu add menu, then one of its items. */
    fun addMenu(a: AppCompatActivity, item: Int) {
        // The shadow keeps the popup's click listener, which is called with the chosen item in
        // place of a tap on the open popup.
        a.findViewById<FloatingActionButton>(R.id.fav_menu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        idle()
    }

    fun clickRow(a: AppCompatActivity, text: String) {
        val list = current(a).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Searches only the laid-out children, so a row out of view is not found, and first throws
        // when no name matches.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name).text.toString() == text }
        row.performClick()
        idle()
    }

    fun pickDate(y: Int, m: Int, d: Int) {
        // Expects the latest dialog to be a date picker, so a date field must have just been
        // tapped; the month is shifted to the picker's 0-based count.
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(y, m - 1, d)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun pickTime(h: Int, min: Int) {
        // Expects the latest dialog to be a time picker, as the reminder field opens after its
        // date.
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(h, min)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The value stored at Users/<id>/<node>, as a map of maps. */
    @Suppress("UNCHECKED_CAST")
    fun read(node: String): Map<String, Map<String, Any?>> =
        (readDb("Users/${uid()}/$node").value as? Map<String, Map<String, Any?>>) ?: emptyMap()
}

/**
 * The fixed 360 by 640 dp xhdpi screen and native drawing keep layouts and screenshots the same on
 * every run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeworkTest {

    /**
     * Full path through the editor: popup, name, course picker, due date, reminder date and time,
     * save.
     */
    private fun addHomework(a: AppCompatActivity, name: String, course: Course, day: Int) {
        Hw.addMenu(a, R.id.add_homework)
        val f = Hw.current(a) as EditHomeworkFragment
        f.requireView().findViewById<TextView>(R.id.nameHwEditText).text = name
        f.requireView().findViewById<View>(R.id.courseHwEditText).performClick()
        idle()
        // Only for the first homework (day 12): a screenshot of the course picker, and a check
        // that it has one item decoration after a restart.
        if (day == 12) {
            screenshot(a, "homework_select_course.png")
            restart(a)
            assertEquals(1, Hw.current(a).requireView().findViewById<RecyclerView>(R.id.recycler_view).itemDecorationCount)
        }
        Hw.clickRow(a, course.name)
        val g = Hw.current(a) as EditHomeworkFragment
        g.requireView().findViewById<View>(R.id.dueDateEditText).performClick()
        // Due on that day of March 2099; the reminder is set for the day before at 18:30, and its
        // field opens a date dialog and then a time dialog.
        Hw.pickDate(2099, 3, day)
        g.requireView().findViewById<View>(R.id.reminderHwEditText).performClick()
        Hw.pickDate(2099, 3, day - 1)
        Hw.pickTime(18, 30)
        g.requireView().findViewById<View>(R.id.saveHwButton).performClick()
        idle()
    }

    /**
     * Two homework items added to one course, one set to Done through the status picker, then one
     * deleted.
     */
    @Test
    fun addEditAndDeleteHomeworkOfACourse() {
        val a = Hw.start()
        val course = Hw.saveCourse("Maths")

        addHomework(a, "Exercises", course, 12)
        addHomework(a, "Essay", course, 14)
        var stored = Hw.read("Homeworks")
        assertEquals(setOf("Exercises", "Essay"), stored.values.map { it["name"] }.toSet())
        assertTrue(stored.values.all { it["id_course"] == course.id_firebase && it["status"] == "ToDo" })
        // Due dates are compared in the app's stored format, built from local midnight of 12 and
        // 14 March.
        assertEquals(setOf(12, 14).map { DateFuntion.sharedInstance.toFirebase(DateTime(2099, 3, it, 0, 0).toDate()) }.toSet(),
            stored.values.map { it["dueDate"] }.toSet())
        // Saving returns to the dashboard.
        assertTrue(Hw.current(a) is DashboardFragment)

        // Edit: open from the dashboard as a tap on the homework does, set the status to Done.
        val hw = DataManager.sharedInstance.currentUser().homeworks.values.first { it.name == "Essay" }
        (Hw.current(a) as DashboardFragment).onHomeworkClicked(hw)
        // onHomeworkClicked opens the editor on that item, as a tap on its row does.
        idle()
        screenshot(a, "edit_homework.png")
        Hw.current(a).requireView().findViewById<View>(R.id.statusEditText).performClick()
        idle()
        screenshot(a, "homework_pick_status.png")
        restart(a)
        assertEquals(1, Hw.current(a).requireView().findViewById<RecyclerView>(R.id.recycler_view).itemDecorationCount)
        // The status picker's rows carry the localized labels, while the stored status stays
        // "Done".
        Hw.clickRow(a, a.getString(R.string.Done))
        Hw.current(a).requireView().findViewById<View>(R.id.saveHwButton).performClick()
        idle()
        assertEquals("Done", Hw.read("Homeworks")[hw.id_firebase]!!["status"])

        // Delete: the editor's delete button, then "Yes".
        (Hw.current(a) as DashboardFragment).onHomeworkClicked(hw)
        idle()
        // Delete asks for confirmation; in this dialog the neutral button is the one that deletes.
        Hw.current(a).requireView().findViewById<View>(R.id.delete_hw_btn).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        stored = Hw.read("Homeworks")
        assertEquals(listOf("Exercises"), stored.values.map { it["name"] })
        // The item also leaves the profile's in-memory map.
        assertTrue(hw.id_firebase !in DataManager.sharedInstance.currentUser().homeworks)
    }

    /**
     * A save with an empty name starts an animation on the name field and leaves the editor open,
     * in both the homework and the test editor.
     */
    @Test
    fun emptyNameIsRefusedInBothEditors() {
        val a = Hw.start()
        Hw.addMenu(a, R.id.add_homework)
        val hw = Hw.current(a) as EditHomeworkFragment
        hw.requireView().findViewById<View>(R.id.saveHwButton).performClick()
        assertNotNull(hw.requireView().findViewById<View>(R.id.nameHwEditText).animation)
        idle()
        // assertSame shows that the very same fragment is still on show, so no navigation took
        // place.
        assertSame(hw, Hw.current(a))

        a.onBackPressedDispatcher.onBackPressed()
        idle()
        Hw.addMenu(a, R.id.add_test)
        val test = Hw.current(a) as EditTestFragment
        test.requireView().findViewById<View>(R.id.saveTestButton).performClick()
        assertNotNull(test.requireView().findViewById<View>(R.id.nameTestEditText).animation)
        idle()
        assertSame(test, Hw.current(a))
        // Neither node has anything stored.
        assertTrue(Hw.read("Homeworks").isEmpty() && Hw.read("Tests").isEmpty())
    }

    /**
     * For an unpaid user the photo label reads as a premium feature and leads to the shop; the
     * camera screen is then opened directly.
     */
    @Test
    fun addPhotoWhileUnpaidOpensTheShopAndTheCameraHandlesItsControls() {
        val a = Hw.start()
        Hw.addMenu(a, R.id.add_homework)
        val label = Hw.current(a).requireView().findViewById<TextView>(R.id.add_photo_text)
        // The label changes only after the premium check answers, so the test waits for it.
        assertTrue(idleUntil { label.text.toString() == a.getString(R.string.add_photos_premium_feature) })
        label.performClick()
        assertTrue(idleUntil { Hw.current(a) is ShopFragment })
        screenshot(a, "add_photo_unpaid_shop.png")

        // Premium is never on here: the camera is opened by the navigate that the paid branch of
        // "add photo" calls.
        a.onBackPressedDispatcher.onBackPressed()
        idle()
        // Grants camera permission before the camera screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        Hw.current(a).findNavController().navigate(R.id.navigation_camera, null, NavOptions.Builder().build())
        idle()
        val camera = Hw.current(a) as CameraFragment
        screenshot(a, "camera.png")
        camera.requireView().findViewById<View>(R.id.toggleCamera).performClick()
        // The toggle reports the switch with a toast.
        assertEquals("Switched to front camera!", ShadowToast.getTextOfLatestToast())
        camera.requireView().findViewById<View>(R.id.capturePicture).performClick()
        idle()
        a.onBackPressedDispatcher.onBackPressed()
        idle()
        // Back from the camera returns to the homework editor it was opened from.
        assertTrue(Hw.current(a) is EditHomeworkFragment)
    }

    /**
     * Photo paths are numbered from 0 per homework. Their bytes survive the save and a reload, and
     * a photo removed in the editor leaves Storage only when the editor saves.
     */
    @Test
    fun photosKeepTheirBytesOnSaveAndARemovedOneLeavesStorageOnlyAtSave() {
        val a = Hw.start()
        val uid = Hw.uid()
        val hw = Homework()
        hw.name = "Lab report"
        hw.dueDate = DateTime(2099, 3, 12, 0, 0)
        hw.save(uid) { DataManager.sharedInstance.addHomework(hw) }
        idle()
        // In its editor, two photos taken: the camera puts each under the homework's new photo path.
        (Hw.current(a) as DashboardFragment).onHomeworkClicked(hw)
        idle()
        // An 8 by 8 bitmap turned into bytes by the app's own helper; only the bytes are compared
        // later.
        val jpeg = Tools.getByteArrays(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        val first = hw.getNewPhotoPath()
        hw.photo_dictionnary[first] = jpeg
        val second = hw.getNewPhotoPath()
        hw.photo_dictionnary[second] = jpeg
        // Numbers start at 0: with one photo held, the next path is 1.jpeg, so the first was
        // 0.jpeg.
        assertEquals("/Users/$uid/Homeworks/${hw.id_firebase}/1.jpeg", second)
        // numbers run past 9 without taking one again
        val many = Homework().apply { id_firebase = hw.id_firebase }
        // A separate homework with the same id, so its paths use the same folder without touching
        // hw's photos; after eleven photos the next number is 11.
        repeat(11) { many.photo_dictionnary[many.getNewPhotoPath()] = jpeg }
        assertEquals("/Users/$uid/Homeworks/${hw.id_firebase}/11.jpeg", many.getNewPhotoPath())
        // Saving uploads both photos.
        Hw.current(a).requireView().findViewById<View>(R.id.saveHwButton).performClick()
        idle()
        // The change coming back from the database leaves the photos in memory as they were.
        assertTrue(hw.photo_dictionnary.values.all { it.contentEquals(jpeg) })
        // Both photos can be downloaded from Storage.
        assertTrue(stored(first) && stored(second))

        // Loaded back from the database as the app loads it: the photos come from storage.
        val loaded = Homework(readDb("Users/$uid/Homeworks/${hw.id_firebase}"))
        // A homework built from the snapshot fetches its photos from Storage later, so the test
        // waits until both have arrived.
        assertTrue(idleUntil { loaded.photo_dictionnary.size == 2 })
        DataManager.sharedInstance.addHomework(loaded)
        (Hw.current(a) as DashboardFragment).onHomeworkClicked(loaded)
        idle()
        val photos = Hw.current(a).requireView().findViewById<RecyclerView>(R.id.photo_recycler_view)
        // Walks up to the enclosing NestedScrollView and scrolls it to the bottom, so the photo
        // list is on screen and its rows are laid out.
        var scroll = photos.parent
        while (scroll !is NestedScrollView) scroll = scroll.parent
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        idle()
        screenshot(a, "edit_homework_photos.png")
        // Both photos are shown.
        assertEquals(2, photos.childCount)

        // Tapping a photo asks whether to remove it; the positive button confirms.
        photos.getChildAt(0).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The photo leaves memory at once, but its file stays in Storage until the homework is
        // saved.
        assertEquals(setOf(second), loaded.photo_dictionnary.keys)
        assertTrue(stored(first))
        Hw.current(a).requireView().findViewById<View>(R.id.saveHwButton).performClick()
        idle()
        assertFalse(stored(first))
        assertTrue(stored(second))
        // photo_path lists only the photo kept.
        assertEquals(listOf(second), Hw.read("Homeworks")[hw.id_firebase]!!["photo_path"])
    }

    /**
     * Downloads at most 1 MiB (1 shl 20 bytes); the task succeeds only if the object exists, and
     * idle lets it finish before isSuccessful is read.
     */
    private fun stored(path: String): Boolean {
        val task = FirebaseStorage.getInstance().getReference(path).getBytes(1 shl 20)
        idle()
        return task.isSuccessful
    }

    /**
     * A saved reminder writes a record under Notifications; choosing a new date replaces that
     * record, and deleting the homework removes it.
     */
    @Test
    fun theReminderRecordFollowsTheReminderDate() {
        val a = Hw.start()
        Hw.addMenu(a, R.id.add_homework)
        val f = Hw.current(a) as EditHomeworkFragment
        f.requireView().findViewById<TextView>(R.id.nameHwEditText).text = "Problem set"
        f.requireView().findViewById<View>(R.id.dueDateEditText).performClick()
        Hw.pickDate(2099, 3, 12)
        // With no reminder yet, the pickers open on the day before the due date, at its time.
        f.requireView().findViewById<View>(R.id.reminderHwEditText).performClick()
        val day = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        // DatePicker months count from 0, so 2 is March: the dialog opened on 11 March, the day
        // before the due date.
        assertEquals(listOf(2099, 2, 11), listOf(day.year, day.month, day.dayOfMonth))
        Hw.pickDate(2099, 3, 11)
        Hw.pickTime(18, 30)
        f.requireView().findViewById<View>(R.id.saveHwButton).performClick()
        idle()
        val hw = DataManager.sharedInstance.currentUser().homeworks.values.single()
        // One reminder id per homework. Its last path segment is dropped before it is compared
        // with the key built from the time.
        val firstKey = hw.id_reminders.single()
        assertEquals(reminderKey(DateTime(2099, 3, 11, 18, 30)), firstKey.substringBeforeLast("/"))
        // The record carries the homework's name as its title.
        assertEquals("Problem set", notification(firstKey)?.get("title"))

        // A new reminder date replaces the record; deleting the homework removes it.
        (Hw.current(a) as DashboardFragment).onHomeworkClicked(hw)
        idle()
        Hw.current(a).requireView().findViewById<View>(R.id.reminderHwEditText).performClick()
        Hw.pickDate(2099, 3, 10)
        Hw.pickTime(7, 0)
        Hw.current(a).requireView().findViewById<View>(R.id.saveHwButton).performClick()
        idle()
        val secondKey = hw.id_reminders.single()
        assertEquals(reminderKey(DateTime(2099, 3, 10, 7, 0)), secondKey.substringBeforeLast("/"))
        // The record for the old date is gone once the new one is saved.
        assertNull(notification(firstKey))
        // The stored id_reminders list holds only the new key.
        assertEquals(listOf(secondKey), Hw.read("Homeworks")[hw.id_firebase]!!["id_reminders"])

        (Hw.current(a) as DashboardFragment).onHomeworkClicked(hw)
        idle()
        Hw.current(a).requireView().findViewById<View>(R.id.delete_hw_btn).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        // Deleting the homework also removes its reminder record.
        assertNull(notification(secondKey))
    }

    /** "/Homeworks/<UTC day>/<UTC hour-minute>" of a reminder at that local time. */
    private fun reminderKey(at: DateTime) =
        "/Homeworks/" + at.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd/HH-mm")

    @Suppress("UNCHECKED_CAST")
    private fun notification(key: String): Map<String, Any?>? {
        // Null when nothing is stored under the key; the cast is not checked.
        return readDb("Notifications/$key").value as Map<String, Any?>?
    }
}
