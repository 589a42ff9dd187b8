/*
 * Maps each child key of a snapshot to a TimeSlot built from that child, with every slot given the
 * same course.
 */
package fr.gardeto.student_timetable.datas

import com.google.firebase.database.DataSnapshot

class TimeSlotCollection(datas: DataSnapshot,course: Course){
    var timeslots = hashMapOf<String, TimeSlot>()
    init {
        for (item in datas.children){
            timeslots.put(item.key!!,TimeSlot(item,course))
        }
    }
}
