/*
 * Holds the homework under edit and its removed-photo list; the picker screens reach it through
 * the activity scope.
 */
package fr.gardeto.student_timetable.ui.homework

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.gardeto.student_timetable.datas.Homework

class EditHomeworkViewModel : ViewModel() {
    var homework: MutableLiveData<Homework?> = MutableLiveData()
    var removed_photos: MutableList<String> = mutableListOf()
}
