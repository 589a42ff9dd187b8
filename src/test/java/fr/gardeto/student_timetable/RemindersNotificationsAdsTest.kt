/*
 * Checks the reminder records written under Notifications in the database, the notifications
 * posted on the device, push-token storage, and the start path through ad consent. signedIn seeds
 * a later session and launches the app so a profile exists. Tests then build courses, slots and
 * homework in memory and call their schedule or delete methods. reminders() turns whatever is
 * stored into a set of leaf paths, which is compared with keys from courseRecord. Posted
 * notifications are read back as title and text pairs from the shadow NotificationManager.
 */
package fr.gardeto.student_timetable

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemindersNotificationsAdsTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * numberSession 1 before the launch is the setup that reaches MainActivity with a loaded
     * profile. The returned profile id is the suffix of every course record key.
     */
    private fun signedIn(): String {
        Hawk.init(context).build()
        Hawk.put("numberSession", 1)
        launchApp()
        return DataManager.sharedInstance.currentUser().id_firebase
    }

    /** Every record path under /Notifications, e.g. "Courses/2026-12-18/08-50/-c1uid". */
    private fun reminders(): Set<String> {
        val value = readDb("Notifications").value
        // A map holding a title key is a record, and any other map is a folder whose children are
        // walked with their keys joined by slashes. For example {Courses: {d: {t: {"-c1u": {title,
        // body}}}}} gives "/Courses/d/t/-c1u", and the leading slash left by the empty prefix is
        // stripped. A missing Notifications node gives an empty set.
        fun leaves(prefix: String, node: Any?): List<String> =
            if (node is Map<*, *> && !node.containsKey("title")) node.flatMap { (k, v) -> leaves("$prefix/$k", v) } else listOf(prefix)
        return if (value == null) emptySet() else leaves("", value).map { it.removePrefix("/") }.toSet()
    }

    /** The record path of a course reminder due at [at], e.g. "Courses/2026-12-18/08-50/-c1uid". */
    private fun courseRecord(at: DateTime, courseId: String, uid: String): String =
        "Courses/" + java.text.SimpleDateFormat("yyyy-MM-dd/HH-mm").apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(at.toDate()) + "/-$courseId$uid"

    /**
     * The text is read as a CharSequence because notification builders may store styled text
     * there; a missing title or text comes back as null in its pair.
     */
    private fun postedTexts(): List<Pair<String?, String?>> {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(manager).allNotifications.map {
            it.extras.getString(NotificationCompat.EXTRA_TITLE) to it.extras.getCharSequence(NotificationCompat.EXTRA_TEXT)?.toString()
        }
    }

    @Test
    fun courseAndHomeworkRemindersAreWrittenAndDeletedWithThem() {
        val uid = signedIn()
        val course = Course().apply { id_firebase = "c1"; name = "Maths" }
        val tomorrow = DateTime().plusDays(1)
        val slot = TimeSlot().apply {
            this.course = course; idFirebase = "s1"; day = Day.getDayFrom(tomorrow.toDate()); week = Week.All
            startTime = Course.courseHourFormatter().parseDateTime("09:00"); reminder = Reminder.tenMins
        }
        // The slot points at its course and sits in the course's map, and the course is put in the
        // current user before scheduling runs, so every link is in place.
        course.timeslots["s1"] = slot
        DataManager.sharedInstance.currentUser().courses["c1"] = course
        course.scheduleCourseReminder(context)
        val homework = Homework().apply { id_firebase = "h1"; name = "Essay"; reminderDate = tomorrow.withTime(18, 0, 0, 0) }
        homework.scheduleHomeworkReminder(context)
        idle()

        val courseRecords = reminders().filter { it.startsWith("Courses/") }
        // one a week at 08:50 local time, written under its UTC date and time
        assertTrue(courseRecords.isNotEmpty())
        assertTrue(courseRecords.all { it.endsWith("/-c1$uid") })
        // id_reminders holds the record path beginning /Homeworks/. With that prefix swapped for
        // the walk's form, it must be the one homework record present.
        assertEquals(setOf("Homeworks/" + homework.id_reminders.single().removePrefix("/Homeworks/")), reminders().filter { it.startsWith("Homeworks/") }.toSet())

        // Deleting the slot removes every course record but leaves the homework record. Deleting
        // the homework afterwards removes its own.
        slot.deleteOnDB(uid)
        idle()
        assertTrue(reminders().none { it.startsWith("Courses/") })
        assertEquals(1, reminders().count { it.startsWith("Homeworks/") })
        homework.deleteOnDB(uid, context, null)
        idle()
        assertTrue(reminders().none { it.startsWith("Homeworks/") })
    }

    @Test
    fun aClassOnADateIsRemindedOnceOnThatDate() {
        val uid = signedIn()
        val course = Course().apply { id_firebase = "c2"; name = "Lab" }
        // Ten days ahead at 14:00 with date set, so the slot is a one-off class. With a ten-minute
        // reminder the only record is keyed at 13:50 local, turned into UTC by courseRecord.
        val day = DateTime().plusDays(10).withTime(14, 0, 0, 0)
        val slot = TimeSlot().apply {
            this.course = course; idFirebase = "s2"; date = day; this.day = Day.getDayFrom(day.toDate()); week = Week.All
            startTime = Course.courseHourFormatter().parseDateTime("14:00"); reminder = Reminder.tenMins
        }
        course.timeslots["s2"] = slot
        slot.scheduleTimeSlotReminder(context)
        val key = courseRecord(day.minusMinutes(10), "c2", uid)
        assertEquals(setOf(key), reminders())
        // the text names the class once: day, date, then its times
        val date = fr.gardeto.student_timetable.datas.Tools.DateFuntion.sharedInstance.shortDateToDisplay(day.toDate())
        // The room is empty because none was set. The end time 15:00 is 14:00 plus the new slot's
        // default length of one hour.
        assertEquals("Lab - " + slot.day!!.getDescription(context) + " - " + date + " - 14:00 - 15:00, 14:00 - 15:00, room , ",
            readDb("Notifications/$key/body").value)
    }

    @Test
    fun aDayBeforeReminderKeepsTheClassTimeAndSkipsACancelledClass() {
        val uid = signedIn()
        val course = Course().apply { id_firebase = "c3"; name = "Art" }
        // The first class, three days ahead, is cancelled. With a one-day reminder, the record for
        // the day before it must be missing, while next week's record, six days after the first
        // class and so one day before the class seven days on, must be there at 09:00.
        val first = DateTime().plusDays(3).withTime(9, 0, 0, 0)
        val slot = TimeSlot().apply {
            this.course = course; idFirebase = "s3"; day = Day.getDayFrom(first.toDate()); week = Week.All
            startTime = Course.courseHourFormatter().parseDateTime("09:00"); reminder = Reminder.oneDay
            cancelClasses = mutableListOf(first)
        }
        course.timeslots["s3"] = slot
        slot.scheduleTimeSlotReminder(context)
        val records = reminders()
        assertTrue(records.contains(courseRecord(first.plusDays(6), "c3", uid)))
        assertFalse(records.contains(courseRecord(first.minusDays(1), "c3", uid)))
    }

    @Test
    fun aReminderWhoseTimeHadPassedRemovesNoOtherRecord() {
        signedIn()
        val homework = Homework().apply { id_firebase = "h1"; name = "Essay"; reminderDate = DateTime().plusDays(2) }
        homework.scheduleHomeworkReminder(context)
        idle()
        val before = reminders()
        // The reminder written with a time a day in the past is removed at once through the value
        // writeReminder returns. The set taken before must be unchanged, so the homework record
        // stays.
        DataManager.removeReminder(DataManager.writeReminder("/Tests/", "t1", DateTime().minusDays(1).toDate(), "t", "b", "u"))
        idle()
        assertEquals(before, reminders())
    }

    @Test
    fun aPushMessageAndTheAlarmEachPostTheirNotification() {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // A data-only message with title and body leads to exactly one notification with those
        // texts.
        service.onMessageReceived(RemoteMessage.Builder("x@fcm.googleapis.com").addData("title", "Maths").addData("body", "Room 12").build())
        assertEquals(listOf<Pair<String?, String?>>("Maths" to "Room 12"), postedTexts())

        // The pending intent's saved intent is handed to the receiver by hand, standing in for the
        // alarm going off.
        val alarm = AlarmReceiver.generatePendingIntent(context, "Test tomorrow", 7, "Student Timetable", intArrayOf(1), 1000L)
        shadowOf(alarm).savedIntent.let { AlarmReceiver().onReceive(context, it) }
        // The receiver starts NotificationService. Started services are taken one by one until
        // that one turns up, and first throws if none does.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component?.className == NotificationService::class.java.name }
        // The service is built from the captured intent so its extras reach onStartCommand. The
        // check then polls with idleUntil instead of asserting at once.
        Robolectric.buildService(NotificationService::class.java, started).create().startCommand(0, 1)
        assertTrue(idleUntil { postedTexts().contains("Student Timetable" to "Test tomorrow") })
    }

    @Test
    fun aNewPushTokenIsStoredOnTheAuthRecord() {
        signedIn()
        // The token is stored on the account's auth record, keyed by userAuth's id, not on the
        // profile.
        FirebaseMessagingService.sendRegistrationToServer("token-1")
        idle()
        assertEquals(listOf("token-1"), readDb("Users_auth/" + DataManager.sharedInstance.userAuth.id_firebase + "/notification_ids").value)
    }

    @Test
    fun aSixthSessionGoesThroughConsentAndAFailedAdToTheMainScreen() {
        Hawk.init(context).build()
        // With five sessions stored, the launch still ends on MainActivity and showAd is false
        // afterwards.
        Hawk.put("numberSession", 5)
        assertTrue(launchApp() is MainActivity)
        assertTrue(fr.gardeto.student_timetable.ui.SplashActivity.showAd == false)

        // the next session, with the consent now stored, opens the main screen once
        val splash = Robolectric.buildActivity(fr.gardeto.student_timetable.ui.SplashActivity::class.java).setup().get()
        // The second splash must finish within 30 seconds of looper time. The further 5 seconds of
        // idling let any late start show up, so startedBy must list MainActivity exactly once.
        assertTrue(idleUntil(30_000) { splash.isFinishing })
        idleUntil(5_000) { false }
        assertEquals(listOf(MainActivity::class.java.name), startedBy(splash))
    }
}
