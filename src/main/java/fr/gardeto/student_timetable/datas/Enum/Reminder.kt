/*
 * Lists the reminder lead times, each constant holding its offset in minutes from none up to three
 * days (4320). It offers lookup from a stored minute count and a display label.
 */
package fr.gardeto.student_timetable.datas.Enum

import android.content.Context
import fr.gardeto.student_timetable.datas.Tools.localized

enum class Reminder(private val value: Int) {
    zeroMin(0), fiveMins(5), tenMins(10), fifteenMins(15), thirtyMins(30),
    oneHour(60), oneDay(1440), twoDays(2880), thirdDays(4320);
    companion object {
        /**
         * Unknown minute counts such as 20 fall back to zeroMin.
         */
        fun valueFor(int: Int): Reminder {
            return when (int){
                0 -> Reminder.zeroMin; 5 -> Reminder.fiveMins;
                10 -> Reminder.tenMins; 15 -> Reminder.fifteenMins;  30 -> Reminder.thirtyMins;
                60 -> Reminder.oneHour; 1440 -> Reminder.oneDay; 2880 -> Reminder.twoDays
                4320 -> Reminder.thirdDays; else -> Reminder.zeroMin }
        }
        fun getAllValues(): List<Reminder> {
            // Each call builds a fresh mutable list in ascending minute order.
            return arrayListOf(zeroMin, fiveMins, tenMins, fifteenMins, thirtyMins,
                    oneHour, oneDay, twoDays, thirdDays).toMutableList() } }
    fun rawValue(): Int { return value }
    fun getDescription(c: Context):String {
        // Zero gives "None" without localization. Day-sized offsets are shown in days, so 2880
        // becomes "2 " plus the localized "Days".
        return when (value) { 0 -> "None"; 5 -> "5 " + localized("Mins", c); 10 -> "10 " + localized("Mins", c);
            15 -> "15 " + localized("Mins", c); 30 -> "30 " + localized("Mins", c)
            60 -> "60 " + localized("Mins", c); 1440 -> "1 " + localized("Day", c)
            2880 -> "2 " + localized("Days", c); 4320 -> "3 " + localized("Days", c); else -> "Locked" } }
}
