/*
 * Models the seven weekdays for the timetable and converts between English day names,
 * java.util.Calendar weekdays and two numeric codes: intValue (Sunday 0, Monday 2 to Saturday 7)
 * and androidIntValue (Monday 1 to Sunday 7). The companion keeps one shared mutable allDays list.
 * values() rotates that list in place so it starts at the first day stored in Hawk, and the
 * rotated order stays for later callers.
 */
package fr.gardeto.student_timetable.datas.Enum

import android.content.Context
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.datas.Constant
import fr.gardeto.student_timetable.datas.Tools.localized
import java.util.Calendar
import java.util.Date

enum class Day(private val valueDay: Int, private val value: String) {
    Monday(2,"Monday"), Tuesday(3,"Tuesday"), Wednesday(4,"Wednesday"), Thursday(5,"Thursday"),
    Friday(6,"Friday"), Saturday(7,"Saturday"), Sunday(0,"Sunday");
    companion object {
        /**
         * Only exact English names match, so lowercase or localized names fall back to Monday.
         */
        fun valueFor(day: String): Day {
            return when (day){
                "Monday" -> Day.Monday; "Tuesday" -> Day.Tuesday
                "Wednesday" -> Day.Wednesday; "Thursday" -> Day.Thursday; "Friday" -> Day.Friday
                "Saturday" -> Day.Saturday; "Sunday" -> Day.Sunday; else -> Day.Monday}
        }
        var allDays : ArrayList<Day> =  arrayListOf(Day.Monday, Day.Tuesday, Day.Wednesday, Day.Thursday, Day.Friday, Day.Saturday, Day.Sunday)

        /**
         * This gives the same result as valueFor by scanning allDays for a matching rawValue, so
         * unknown names also give Monday.
         */
        fun day(fromString : String) : Day {
            for (d in allDays){
                if (d.rawValue() == fromString) return d}
            return Day.Monday
        }

        /**
         * The Calendar uses the default time zone, so the weekday of a Date near midnight depends
         * on the device's zone.
         */
        fun getDayFrom (date:Date):Day {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return when (calendar.get(Calendar.DAY_OF_WEEK)){
                Calendar.SUNDAY -> Day.Sunday
                Calendar.MONDAY -> Day.Monday
                Calendar.TUESDAY -> Day.Tuesday
                Calendar.WEDNESDAY -> Day.Wednesday
                Calendar.THURSDAY -> Day.Thursday
                Calendar.FRIDAY -> Day.Friday
                Calendar.SATURDAY -> Day.Saturday
                else -> Day.Monday}
        }
        fun values(all: Boolean? = false): List<Day> {
            // Rotate the list until it starts with the configured first day of the week
            while (allDays[0].intValue() != (Hawk.get(Constant.kFirstDayOfWeek) as? Int)) {
                // Each pass moves the last day to the front. With a stored first day of 0,
                // Mon..Sun becomes Sun, Mon..Sat after one pass; with 7 (Saturday) it takes two
                // passes.
                allDays.add(0,allDays.last()); allDays.removeAt(allDays.lastIndex)
            }
            // The list returned here is the shared allDays object itself, not a copy.
            if (all == true)  return allDays
            val days = ArrayList<Day>(); for (day in allDays) {
                // A day is kept unless Hawk holds false under its name plus "Value", such as
                // "SundayValue". A missing key counts as true.
                if (Hawk.get(day.rawValue() + "Value",true) == true) days.add(day) }
            return days
        }
    }
    fun rawValue(): String { return value}
    fun getDescription(c: Context): String { return localized(value, c)}
    /**
     * This is true only when day2 comes strictly before this day in a Monday-first week, whatever
     * the configured first day. So Wednesday.compare(Monday) is true, while Monday.compare(x) or
     * any day compared with itself is false.
     */
    fun compare(day2: Day):Boolean {
        when(this) {
            Day.Monday -> return when(day2){
                Day.Tuesday -> false; Day.Wednesday -> false; Day.Thursday -> false
                Day.Friday -> false; Day.Saturday -> false; Day.Sunday -> false; else -> false }
            Day.Tuesday -> return when(day2){
                Day.Monday -> true; Day.Wednesday -> false; Day.Thursday -> false
                Day.Friday -> false; Day.Saturday -> false; Day.Sunday -> false; else -> false }
            Day.Wednesday -> return when(day2){
                Day.Monday -> true; Day.Tuesday -> true; Day.Thursday -> false
                Day.Friday -> false; Day.Saturday -> false; Day.Sunday -> false; else -> false }
            Day.Thursday -> return when(day2){
                Day.Monday -> true; Day.Tuesday -> true; Day.Wednesday -> true
                Day.Friday -> false; Day.Saturday -> false; Day.Sunday -> false; else -> false }
            Day.Friday -> return when(day2){
                Day.Monday -> true; Day.Tuesday -> true; Day.Wednesday -> true
                Day.Thursday -> true; Day.Saturday -> false; Day.Sunday -> false; else -> false }
            Day.Saturday -> return when(day2){
                Day.Monday -> true; Day.Tuesday -> true; Day.Wednesday -> true
                Day.Thursday -> true; Day.Friday -> true; Day.Sunday -> false; else -> false }
            Day.Sunday -> return when(day2){
                Day.Monday -> true; Day.Tuesday -> true; Day.Wednesday -> true
                Day.Thursday -> true; Day.Friday -> true; Day.Saturday -> true; else -> false } } }
    fun intValue(): Int { return valueDay }
    fun androidIntValue(): Int {
        return when (this) {
            // Sunday reaches the else branch and gets 7.
            Monday -> 1; Tuesday -> 2; Wednesday -> 3; Thursday -> 4; Friday -> 5; Saturday -> 6;
            else -> 7 } }
    fun nextDay():Day {
        return when (this) {
            Monday -> Tuesday; Tuesday -> Wednesday; Wednesday -> Thursday; Thursday -> Friday; Friday -> Saturday;
            Saturday -> Sunday; Sunday -> Monday; } }
}
