/*
 * Holds the dashboard's data as observable LiveData values, all filled in one pass by reloadData
 * from DataManager.sharedInstance. Every value is null until reloadData runs. The fragments that
 * share this view model read whatever values are current when they build or refresh their lists.
 */
package fr.gardeto.student_timetable.ui.tabs.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Status
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.datas.TimeSlot

import org.joda.time.DateTime

class DashboardViewModel : ViewModel() {

    val todayTimeSlot = MutableLiveData<List<TimeSlot>>()
    val tomorrowTimeSlot = MutableLiveData<List<TimeSlot>>()
    val comingTest = MutableLiveData<List<Test>>()
    val comingHoliday = MutableLiveData<List<Holiday>>()
    /**
     * Homework grouped by Status, with each key mapping to a mutable list, as returned by
     * DataManager.
     */
    val comingHw = MutableLiveData<HashMap<Status, MutableList<Homework>>>()

    fun reloadData() {
        this.todayTimeSlot.value = DataManager.sharedInstance.getNextTodayTimeslots()
        this.tomorrowTimeSlot.value = DataManager.sharedInstance.getTomorrowTimeslots()
        this.comingHw.value = DataManager.sharedInstance.getComingHomework()
        this.comingTest.value = DataManager.sharedInstance.getComingTest()
        // Unlike the other queries, the holiday query receives an explicit date: the start of the
        // current day, not the current instant.
        this.comingHoliday.value = DataManager.sharedInstance.getComingHoliday(DateTime().withTimeAtStartOfDay())
    }
}
