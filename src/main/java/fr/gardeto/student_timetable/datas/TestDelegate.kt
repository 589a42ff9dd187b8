/*
 * Listener callbacks for test changes; updateFromDB calls updateTest.
 */
package fr.gardeto.student_timetable.datas

abstract class TestDelegate() {
    abstract fun newTest(test:Test)
    abstract fun updateTest(test:Test)
    abstract fun deleteTest(test:Test)
}
