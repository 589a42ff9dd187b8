/*
 * Holds the application as MyApp and the Holiday being edited in LiveData, so observers are
 * notified whenever the holiday value is set.
 */
package fr.gardeto.student_timetable.ui.holidays

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import fr.gardeto.student_timetable.MyApp
import fr.gardeto.student_timetable.datas.Holiday

/**
 * A simple [AndroidViewModel] subclass.
 *
 */
class EditHolidayViewModel(application: Application) : AndroidViewModel(application) {

    val app: MyApp = getApplication()
    var holiday: MutableLiveData<Holiday> = MutableLiveData()

}
