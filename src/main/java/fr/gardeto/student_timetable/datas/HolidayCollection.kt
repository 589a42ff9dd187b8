/*
 * Builds a map from each child snapshot's key to a Holiday parsed from that child.
 */
package fr.gardeto.student_timetable.datas

import com.google.firebase.database.DataSnapshot

class HolidayCollection(datas: DataSnapshot) {
    var holidays = hashMapOf<String, Holiday>()

    init {
            for(holidayData in datas.children) {
                this.holidays.put(holidayData.key!!, Holiday(holidayData))
            }
        }
}
