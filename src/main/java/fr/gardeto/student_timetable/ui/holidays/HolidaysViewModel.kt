/*
 * Holds the holidays map at activity scope so fragments of that activity share it.
 */
package fr.gardeto.student_timetable.ui.holidays

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.gardeto.student_timetable.datas.Holiday

class HolidaysViewModel : ViewModel() {

    var holidays = MutableLiveData<HashMap<String,Holiday>>()
}
