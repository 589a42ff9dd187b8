package fr.gardeto.student_timetable

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.io.File
import java.io.FileOutputStream
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Runs what is due on the main looper, with short real waits for SDK callbacks from other threads. */
fun idle(times: Int = 5) {
    repeat(times) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Reads a node of the database stand-in once what is due has run, waiting for its answer. */
fun readDb(path: String): DataSnapshot {
    var snap: DataSnapshot? = null
    idle()
    FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(s: DataSnapshot) { snap = s }
        override fun onCancelled(e: DatabaseError) {}
    })
    idleUntil { snap != null }
    return snap!!
}

/** Idles until the condition holds (bounded in real time). */
fun idleUntil(timeoutMs: Long = 15_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(25)
    }
    return condition()
}

/**
 * Starts the app as the launcher does (the manifest's MAIN/LAUNCHER activity, or the given intent)
 * and follows the activities it starts until one stays: returns that activity.
 */
fun launchApp(intent: Intent? = null): AppCompatActivity {
    val context = RuntimeEnvironment.getApplication()
    val launch = intent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    @Suppress("UNCHECKED_CAST")
    var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup().also { controllers[it.get()] = it }.get()
    while (true) {
        var next: Intent? = null
        val current = activity
        idleUntil { next = shadowOf(current).nextStartedActivity; next != null }
        val started = next ?: return activity as AppCompatActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.component!!.className) as Class<out Activity>
        activity = Robolectric.buildActivity(type, started).setup().also { controllers[it.get()] = it }.get()
        idle()
    }
}

/** The controllers of the activities launchApp built. */
private val controllers = java.util.WeakHashMap<Activity, ActivityController<out Activity>>()

/** Stops the activity and starts it again on the same views, as when the user leaves the app and comes back. */
fun restart(activity: Activity) {
    controllers[activity]!!.pause().stop().restart().resume() // restart() starts it too
    idle()
}

/** The class names of the activities that [activity] has started, in order. */
fun startedBy(activity: Activity): List<String?> =
    generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()

/** Draws the activity's window to target/screenshots/NAME and returns the file. */
fun screenshot(activity: Activity, name: String): File {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    val out = File("target/screenshots", name)
    out.parentFile!!.mkdirs()
    FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screenshot: " + out.absolutePath + " " + bitmap.width + "x" + bitmap.height)
    return out
}
