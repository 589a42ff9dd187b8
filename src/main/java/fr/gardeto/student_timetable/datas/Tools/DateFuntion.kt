package fr.gardeto.student_timetable.datas.Tools

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.joda.time.DateTime

/**
 * Date formats of the app: the day as shown to the user, and the text stored in the database
 * ("yyyy-MM-dd HH:mm:ss", UTC). Reachable as DateFuntion.sharedInstance, getSharedInstance() and
 * through the companion for the display form.
 */
class DateFuntion {

    fun shortDateToDisplay(date: Date): String = DateFormat.getDateInstance(DateFormat.SHORT).format(date)

    fun mediumDateToDisplay(date: DateTime): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.toDate())

    fun toFirebase(date: Date): String = firebaseFormat().format(date)

    @JvmName("toFirebaseOrNull")
    fun toFirebase(date: Date?): String? = date?.let { toFirebase(it) }

    /** Null when the text is not a stored date. */
    fun fromFirebase(text: String): Date? = try { firebaseFormat().parse(text) } catch (e: java.text.ParseException) { null }

    private fun firebaseFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }

    companion object {
        @JvmField
        val sharedInstance = DateFuntion()

        fun getSharedInstance(): DateFuntion = sharedInstance

        fun shortDateToDisplay(date: Date): String = sharedInstance.shortDateToDisplay(date)
    }
}
