/*
 * Holds, in LiveData, every test from DataManager.sharedInstance grouped into lists under date
 * strings; setupDatas replaces the whole map on each call.
 */
package fr.gardeto.student_timetable.ui.tabs.classes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Test

import java.util.HashMap

class CalendarViewModel : ViewModel() {
    var testPerDate: MutableLiveData<HashMap<String, MutableList<Test>>> = MutableLiveData()

    fun setupDatas() {
        testPerDate.value = DataManager.sharedInstance.getAllTest()
    }
}
