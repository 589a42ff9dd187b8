/*
 * Callbacks for course additions, updates and deletions; Course calls only updateCourse.
 */
package fr.gardeto.student_timetable.datas

abstract class CourseDelegate {
    abstract fun newCourse(course: Course)
    abstract fun updateCourse(course: Course)
    abstract fun deleteCourse(course: Course)
}
