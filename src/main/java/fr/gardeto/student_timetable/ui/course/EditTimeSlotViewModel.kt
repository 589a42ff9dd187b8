/*
 * Holds the time slot being edited, in LiveData for observers.
 */
package fr.gardeto.student_timetable.ui.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import fr.gardeto.student_timetable.datas.TimeSlot

class EditTimeSlotViewModel : ViewModel() {
    var timeslot = MutableLiveData<TimeSlot>()
}
