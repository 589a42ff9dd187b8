/*
 * Builds one Course per child of a snapshot, keyed by that child's key.
 */
package fr.gardeto.student_timetable.datas

import com.google.firebase.database.DataSnapshot

class CourseCollection {

    var courses: HashMap<String, Course> = hashMapOf()

    constructor(datas: DataSnapshot) {
        for (child in datas.children) {
            this.courses[child.key!!] = Course(child)

        }
    }
}
