/*
 * Contract for objects that turn themselves into a string-keyed map for database writes.
 */
package fr.gardeto.student_timetable.datas

import java.util.HashMap

interface FireBaseDataProtocol {
    fun classToHashmap(): HashMap<String, out Any?>
}
