/*
 * Builds the data for a week view of the timetable: each weekday's date, time slots and holidays,
 * plus a sorted list of hour labels that sets the vertical range. setupDatas reads
 * startCurrentWeek and dayViewDateDisplayed, so both must be set before it is called. It pulls the
 * current user's holidays and per-day time slots from DataManager and publishes the results
 * through the LiveData fields. startingHour and endingHour are taken from the first and last hour
 * labels after padding.
 */
package fr.gardeto.student_timetable.ui.tabs.classes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.shortString

import java.util.HashMap
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class ClassesViewModel : ViewModel() {


    /**
     * Set by setupDatas only when one of the week's dates has the same short string as
     * dayViewDateDisplayed.
     */
    var dayCurrent : MutableLiveData<Day> = MutableLiveData()
    var dayViewDateDisplayed : MutableLiveData<DateTime> = MutableLiveData()
    var timeslotsPerDay : MutableLiveData<HashMap<Day,List<TimeSlot>>> = MutableLiveData()
    var holidaysPerDay : MutableLiveData<HashMap<Day,List<Holiday>>> = MutableLiveData()
    var startCurrentWeek : MutableLiveData<DateTime> = MutableLiveData()
    var interval : Int = 5
    var days : List<Day> = Day.values(false)
    var datePerDay : MutableLiveData<HashMap<Day,DateTime>> = MutableLiveData()

    var startingHour : MutableLiveData<DateTime> = MutableLiveData()
    var endingHour : MutableLiveData<DateTime> = MutableLiveData()
    /**
     * Holds times formatted with Course.courseHourFormatter(). It is sorted as plain strings, so
     * its order follows the formatted text.
     */
    var hoursRow : MutableLiveData<MutableList<String>> = MutableLiveData()


    fun setupDatas() {

        hoursRow.value = mutableListOf()
        datePerDay.value = HashMap()
        val hPerDay = HashMap<Day,List<Holiday>>()
        days = Day.values(false)
        val dateFormatter: DateTimeFormatter = Course.courseHourFormatter()
        val tPerDay = HashMap<Day,List<TimeSlot>>()
        // This is a mutable copy because holidays already placed on a day are removed from it (see
        // removeAll below). That way a holiday covering several days is listed only under the
        // first processed day it covers.
        val someHolidays = DataManager.sharedInstance.currentUser().holidays.values.toMutableList()
        for (day in Day.values(false)) {
            // Walks forward from the week start until the UK day name matches the day. For
            // example, a Monday start and Wednesday gives plusDays(1) twice.
            var dateDay = startCurrentWeek.value!!
            while (dateDay.dayOfWeek().getAsText(Locale.UK) != day.rawValue()) {
                dateDay = dateDay.plusDays(1)
            }
            // Comparing short strings ignores the time of day. Storing dateDay keeps the displayed
            // date aligned with the week-start time.
            if (dateDay.shortString() == dayViewDateDisplayed.value!!.shortString()) {
                dayCurrent.value = day
                dayViewDateDisplayed.value = dateDay
            }
            var dayHolidays = mutableListOf<Holiday>()
            // The date-string checks keep same-date holidays. A holiday starting at 10:00 on a day
            // whose dateDay is 00:00 fails isBefore, but its display date matches, so it is kept.
            for (holiday in someHolidays) {
                // Keep holidays that start on or before this day and end on or after it
                if ((!holiday.start!!.isBefore(dateDay) && DateFuntion.sharedInstance.shortDateToDisplay(holiday.start!!.toDate()) != DateFuntion.sharedInstance.shortDateToDisplay(dateDay.toDate())) || (!holiday.end!!.isAfter(dateDay) && DateFuntion.sharedInstance.shortDateToDisplay(holiday.end!!.toDate()) != DateFuntion.sharedInstance.shortDateToDisplay(dateDay.toDate()))) {
                    continue
                }
                dayHolidays.add(holiday)
            }
            someHolidays.removeAll(dayHolidays)
            hPerDay[day] = dayHolidays
            val timeslots = DataManager.sharedInstance.getTimeSlot(day,dateDay.toDate())
            datePerDay.value!![day] = dateDay
            tPerDay[day] = timeslots
            for (timeSlot in timeslots) {
                val start = timeSlot.startTime.toString(dateFormatter)
                val end = timeSlot.getEndTimeAsDate().toString(dateFormatter)
                hoursRow.value!!.add(start)
                hoursRow.value!!.add(end)
                // The list is re-sorted after each pair so indexOf reflects sorted positions.
                // indexOf returns the first match when labels repeat.
                hoursRow.value = hoursRow.value!!.sorted().toMutableList()

                val iStart = hoursRow.value!!.indexOf(start)
                val iEnd = hoursRow.value!!.indexOf(end)
                // A slot ending past midnight sorts before its start: close the row at the end of the day instead
                if (iStart != -1 && iEnd != -1 && iStart > iEnd) {
                    hoursRow.value!!.removeAt(iEnd)
                    hoursRow.value!!.add("23:54")
                }
            }
        }
        holidaysPerDay.value = hPerDay
        hoursRow.value = hoursRow.value!!.sorted().toMutableList()
        // With no slots this week, the range defaults to 9:00–17:59. Formatting and reparsing
        // keeps only the fields the formatter carries.
        if (hoursRow.value!!.isEmpty()) {
            try {
                startingHour.value = dateFormatter.parseDateTime(DateTime().withTimeAtStartOfDay().plusHours(9).toString(dateFormatter))
                endingHour.value = dateFormatter.parseDateTime(DateTime().withTimeAtStartOfDay().plusHours(18).minusMinutes(1).toString(dateFormatter))
            } catch (e: Exception) {
                // If the course formatter cannot parse, the text is reparsed as HH:mm in UTC.
                val fallbackFormatter: DateTimeFormatter =  DateTimeFormat.forPattern("HH:mm").withLocale(Locale.UK).withZone(DateTimeZone.UTC)
                startingHour.value = fallbackFormatter.parseDateTime(DateTime().withTimeAtStartOfDay().plusHours(9).toString(dateFormatter))
                endingHour.value = fallbackFormatter.parseDateTime(DateTime().withTimeAtStartOfDay().plusHours(18).minusMinutes(1).toString(dateFormatter))
            }
        } else {
            // Scans next week's slots (start plus seven days) and adds only start times earlier
            // than the current first label. This can extend the range upward but never downward.
            for (day in Day.values(false)) {
                var dateDay = startCurrentWeek.value!!.plusDays(7)
                while (dateDay.dayOfWeek().getAsText(Locale.UK) != day.rawValue()) {
                    dateDay = dateDay.plusDays(1)
                }
                val timeslots = DataManager.sharedInstance.getTimeSlot(day,dateDay.toDate())
                for (timeSlot in timeslots) {
                    val stringDate = timeSlot.startTime.toString(dateFormatter)
                    val date = dateFormatter.parseDateTime(stringDate)
                    if (dateFormatter.parseDateTime(hoursRow.value!![0]).isAfter(date)) {
                        hoursRow.value?.add(stringDate)
                    }
                }
            }
            hoursRow.value = hoursRow.value!!.sorted().toMutableList()
            startingHour.value = dateFormatter.parseDateTime(hoursRow.value!!.first())
            endingHour.value = dateFormatter.parseDateTime(hoursRow.value!!.last())
        }
        // Pads the range by five minutes on each side. For example, 08:00–18:00 gives extra labels
        // 07:55 and 18:05, which become the new bounds after distinct and sort.
        hoursRow.value!!.add(startingHour.value!!.plusMinutes(-5).toString(dateFormatter))
        hoursRow.value!!.add(endingHour.value!!.plusMinutes(5).toString(dateFormatter))
        hoursRow.value = hoursRow.value!!.distinct().toMutableList()
        hoursRow.value!!.sort()
        startingHour.value = dateFormatter.parseDateTime(hoursRow.value!!.first())
        endingHour.value = dateFormatter.parseDateTime(hoursRow.value!!.last())
        // Slots are published last, after the hour range and holidays are already set.
        timeslotsPerDay.value = tPerDay
    }
}
