/*
 * Holds the Test being edited in LiveData so fragments of one activity share it.
 */
package fr.gardeto.student_timetable.ui.test

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.gardeto.student_timetable.datas.Test

class EditTestViewModel : ViewModel() {
    var test = MutableLiveData<Test>()
}
