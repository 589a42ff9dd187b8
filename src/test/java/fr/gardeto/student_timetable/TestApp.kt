package fr.gardeto.student_timetable

import android.Manifest
import com.google.firebase.FirebaseApp
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.User
import fr.gardeto.student_timetable.datas.UserAuth
import org.robolectric.Shadows.shadowOf

/**
 * The app as each test starts it: what a device grants at install (Robolectric grants nothing),
 * and a fresh FirebaseApp (its stand-in services start empty) and DataManager, since both are
 * static and outlive a test's Application.
 */
class TestApp : MyApp() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        FirebaseApp.clearInstancesForTest()
        DataManager.sharedInstance.apply {
            authListener = null
            idTokenListener = null
            user = User()
            userAuth = UserAuth()
            userDelegate = null
            initOver = false
            tempo_user_access.clear()
        }
        super.onCreate()
    }
}
