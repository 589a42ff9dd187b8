/*
 * Names the A/B week rotation, with All (code 0) for entries that apply in every week.
 */
package fr.gardeto.student_timetable.datas.Enum

import android.content.Context
import fr.gardeto.student_timetable.datas.Tools.localized

enum class Week(private var hashValue : Int, private var value: String) {
    All(0, "All"), A(1, "A"), B(2, "B");
    companion object {
        fun valueFor(str: String): Week {
            // Any string other than "A" or "B", including "All", gives All.
            return when (str) {
                "A" -> Week.A; "B" -> Week.B; else -> Week.All
            }
        }
    }
    fun rawValue(): String { return value }
    fun getDescription(c: Context): String { return localized(value, c)}
    fun intValue(): Int { return hashValue }
}
