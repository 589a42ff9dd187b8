/*
 * Drives the app under Robolectric against the Firebase Realtime Database and checks that
 * DataManager's in-memory profile and the visible views both follow database changes. The first
 * test seeds nothing and reads back the records the first start leaves for the signed-in account.
 * The second writes courses, slots, homework and tests straight into the profile's tree, as
 * another device would. After each batch of writes it calls settle, so the listeners run and the
 * rebuilt tab lays out before anything is asserted. texts flattens the activity's view tree into
 * strings, so the dashboard can be checked for a name without knowing its layout.
 */
package fr.gardeto.student_timetable

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.jaredrummler.android.device.DeviceName
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Enum.Reminder
import fr.gardeto.student_timetable.datas.Enum.Week
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.TimeSlot
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveDataTest {

    /**
     * Walks depth first in child order: a ViewGroup contributes only its children's texts, a
     * TextView its text, and any other view nothing. A single contains check therefore covers
     * every label on screen.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /** Runs the callbacks, then lets the main looper's clock run so the rebuilt tab is laid out. */
    private fun settle() {
        idle()
        // idleFor moves the main looper's clock forward by one second and runs tasks posted with a
        // delay up to then, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun firstStartWithAnEmptyDatabaseCreatesTheUserAndAuthRecords() {
        // Nothing is seeded before the launch, so both records read below come from the app's own
        // first start on an empty database.
        launchApp()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Users_auth is keyed by the Firebase Auth uid. On a first start its user_access list
        // holds only that same uid.
        val auth = readDb("Users_auth/$uid").value as Map<*, *>
        assertEquals(DeviceName.getDeviceName(), auth["name"])
        assertEquals(listOf(uid), auth["user_access"])
        // The first profile reuses the auth uid as its id, so Users/uid carries the same device
        // name and access list.
        val user = readDb("Users/$uid").value as Map<*, *>
        assertEquals(DeviceName.getDeviceName(), user["name"])
        assertEquals(listOf(uid), user["user_access"])
    }

    @Test
    fun changesWrittenElsewhereReachTheProfileAndTheDashboard() {
        // Storing numberSession 1 before the launch is the same setup SettingsUi.open uses to
        // start on MainActivity, so the dashboard exists for the text checks.
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        Hawk.put("numberSession", 1)
        val activity = launchApp()
        // Writes go under the open profile's id taken from DataManager, not under the auth uid
        // read in the first test.
        val uid = DataManager.sharedInstance.currentUser().id_firebase
        val tree = FirebaseDatabase.getInstance().reference.child("Users/$uid")

        // another device adds a course with a class later today, and homework due tomorrow
        val course = Course().apply { name = "Maths" }
        // A start at 23:59 on today's weekday keeps the class ahead of the clock for nearly the
        // whole day, so it counts as a class later today.
        val slot = TimeSlot().apply {
            day = Day.getDayFrom(DateTime().toDate()); week = Week.All; reminder = Reminder.zeroMin
            startTime = Course.courseHourFormatter().parseDateTime("23:59")
        }
        // The slot goes in as its own update under Courses/c1/TimeSlot, the nesting the app reads
        // it from. The null completion listener means no write is awaited here; settle does the
        // waiting.
        tree.child("Courses/c1").updateChildren(course.classToHashmap(), null)
        tree.child("Courses/c1/TimeSlot/s1").updateChildren(slot.classToHashmap(), null)
        val homework = Homework().apply { name = "Essay"; id_course = "c1"; dueDate = DateTime().plusDays(1) }
        tree.child("Homeworks/h1").updateChildren(homework.classToHashmap(), null)
        settle()
        assertEquals("Maths", DataManager.sharedInstance.currentUser().courses["c1"]!!.name)
        assertEquals(setOf("s1"), DataManager.sharedInstance.currentUser().courses["c1"]!!.timeslots.keys)
        assertEquals("Essay", DataManager.sharedInstance.currentUser().homeworks["h1"]!!.name)
        // Both the model and the rendered text are checked, since a model update alone would not
        // show that the tab was rebuilt.
        assertTrue(texts(activity.window.decorView).any { it.contains("Maths") })
        assertTrue(texts(activity.window.decorView).any { it.contains("Essay") })

        // Only the name field changes, so this goes through the path that updates an existing
        // course rather than the one that adds a course.
        tree.child("Courses/c1").updateChildren(mapOf<String, Any>("name" to "Physics"), null)
        settle()
        assertEquals("Physics", DataManager.sharedInstance.currentUser().courses["c1"]!!.name)
        assertTrue(texts(activity.window.decorView).any { it.contains("Physics") })

        // stored without a reminder date, a test and homework keep none, and a save writes none
        tree.child("Tests/t1").updateChildren(fr.gardeto.student_timetable.datas.Test().apply { name = "Quiz"; id_course = "c1" }.classToHashmap(), null)
        settle()
        val test = DataManager.sharedInstance.currentUser().tests["t1"]!!
        // The test record was written without reminderDate, and the homework's reminderDate is
        // asserted null too, so an absent date is read as null rather than as some default. save
        // then writes no reminderDate key, so null survives the round trip.
        assertEquals(null, test.reminderDate)
        assertEquals(null, DataManager.sharedInstance.currentUser().homeworks["h1"]!!.reminderDate)
        test.save(uid)
        assertEquals(null, readDb("Users/$uid/Tests/t1/reminderDate").value)

        // a list replaced by another of the same length is taken over
        for (ids in listOf(listOf("r1"), listOf("r2"))) {
            // Two rounds, r1 then r2, with lists of equal length. Each list must read r2
            // afterwards, so an update that took a list over only when its size changed would
            // leave r1 and fail. The weekly list sits on the profile itself rather than under a
            // child.
            tree.child("Homeworks/h1").updateChildren(mapOf<String, Any>("id_reminders" to ids), null)
            tree.child("Tests/t1").updateChildren(mapOf<String, Any>("id_reminders" to ids), null)
            tree.child("Courses/c1/TimeSlot/s1").updateChildren(mapOf<String, Any>("id_reminders" to ids), null)
            tree.updateChildren(mapOf<String, Any>("id_weekly_reminder" to ids), null)
            settle()
        }
        val user = DataManager.sharedInstance.currentUser()
        assertEquals(listOf("r2"), user.homeworks["h1"]!!.id_reminders)
        assertEquals(listOf("r2"), user.tests["t1"]!!.id_reminders)
        assertEquals(listOf("r2"), user.courses["c1"]!!.timeslots["s1"]!!.idReminders)
        assertEquals(listOf("r2"), user.id_weekly_reminder)
        // cancelClasses is replaced by a one-element list twice. single() fails unless the second
        // write replaced the first rather than adding to it, and dayOfMonth 9 singles out the
        // later day.
        for (day in listOf("2026-03-02 12:00:00", "2026-03-09 12:00:00")) {
            tree.child("Courses/c1/TimeSlot/s1").updateChildren(mapOf<String, Any>("cancelClasses" to listOf(day)), null)
            settle()
        }
        assertEquals(9, user.courses["c1"]!!.timeslots["s1"]!!.cancelClasses.single().dayOfMonth)

        // Removing the node must drop the homework from the model and also its name from the
        // dashboard text.
        tree.child("Homeworks/h1").removeValue()
        settle()
        assertFalse(DataManager.sharedInstance.currentUser().homeworks.containsKey("h1"))
        assertFalse(texts(activity.window.decorView).any { it.contains("Essay") })
    }
}
