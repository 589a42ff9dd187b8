/*
 * Callbacks for a changed user and for a finished initial load.
 */
package fr.gardeto.student_timetable.datas

abstract class UserDelegate {
    abstract fun updateUser(user: User)
    abstract fun initComplete()
}
