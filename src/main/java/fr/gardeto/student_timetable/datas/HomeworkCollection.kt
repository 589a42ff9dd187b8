/*
 * On construction, builds one Homework from each child of the snapshot, keyed by that child's key.
 */
package fr.gardeto.student_timetable.datas

import com.google.firebase.database.DataSnapshot

class HomeworkCollection(datas: DataSnapshot) {

    var homeworks: HashMap<String,Homework> = hashMapOf()

    init {

        for (child in datas.children) {
            this.homeworks[child.key!!] = Homework(child)
        }
    }
}
