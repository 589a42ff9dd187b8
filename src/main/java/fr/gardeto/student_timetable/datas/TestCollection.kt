/*
 * Maps each child key of a snapshot to a Test built from that child.
 */
package fr.gardeto.student_timetable.datas

import com.google.firebase.database.DataSnapshot

class TestCollection(datas: DataSnapshot){
    var test = hashMapOf<String, Test>()
    init {
        for (item in datas.children){
            test.put(item.key!!,Test(item))
        }
    }
}
