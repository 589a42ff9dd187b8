/*
 * Listener callbacks; Homework calls updateHomework on it after changes arrive from the database.
 */
package fr.gardeto.student_timetable.datas

abstract class HomeworkDelegate {

    abstract fun newHomework(homework : Homework)
    abstract fun updateHomework(homework : Homework)
    abstract fun devaleHomework(homework : Homework)
}
