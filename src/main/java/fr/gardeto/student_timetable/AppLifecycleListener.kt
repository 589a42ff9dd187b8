/*
 * Writes true under the Hawk key "wasBackground" on every start and every stop of the lifecycle it
 * observes, once registered with a lifecycle owner.
 */
package fr.gardeto.student_timetable

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.orhanobut.hawk.Hawk

class AppLifecycleListener : LifecycleObserver{
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        Hawk.put("wasBackground", true)
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        Hawk.put("wasBackground", true)
    }
}
