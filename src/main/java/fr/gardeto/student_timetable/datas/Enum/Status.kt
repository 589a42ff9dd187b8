/*
 * Defines the task progress states. Each has a numeric code from 0 to 3 and an English name that
 * is used both for lookup and as the key for its localized label.
 */
package fr.gardeto.student_timetable.datas.Enum

import android.content.Context
import fr.gardeto.student_timetable.datas.Tools.localized

enum class Status(private val hashValue: Int, private val value:String) {
    ToDo(0,"ToDo"), Doing(1,"Doing"), Late(2,"Late"), Done(3,"Done");
    companion object {
        fun valueFor (str : String): Status {
            return when (str){ "ToDo" -> Status.ToDo; "Doing" -> Status.Doing;
                "Late" -> Status.Late; "Done" -> Status.Done; else -> Status.ToDo} }
        fun getAllValues(): List<Status> {return arrayListOf(ToDo, Doing, Late, Done).toMutableList()}}
    fun getDescription(c: Context): String {return localized(value, c) }
    fun intValue(): Int {return hashValue }
}
