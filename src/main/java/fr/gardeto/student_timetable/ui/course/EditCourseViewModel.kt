/*
 * Holds the edited course in LiveData; fragments using activityViewModels share one instance for
 * each activity.
 */
package fr.gardeto.student_timetable.ui.course

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import fr.gardeto.student_timetable.MyApp
import fr.gardeto.student_timetable.datas.Course

class EditCourseViewModel(application: Application) : AndroidViewModel(application) {

    val app: MyApp = getApplication()

    var course = MutableLiveData<Course>()
    /**
     * Exposes course without its mutable type.
     */
    val readOnlyCourse: LiveData<Course>
        get() {
            return course
        }
}
