/*
 * Covers the two ways the app can start. With a session count of 1 stored before launch, the app
 * ends on MainActivity, and the signed-in Firebase user's uid is copied into DataManager. A splash
 * built on its own, without that count, waits for DataManager to finish loading and then starts
 * the onboarding screen and no other.
 */
package fr.gardeto.student_timetable

import com.google.firebase.auth.FirebaseAuth
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.datas.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {

    @Test
    fun laterSessionGoesFromSplashToMainActivity() {
        // Hawk has to be built before put, and the count must be stored before launch because it
        // decides the path taken at start.
        Hawk.init(org.robolectric.RuntimeEnvironment.getApplication()).build()
        Hawk.put("numberSession", 1)
        val activity = launchApp()
        assertTrue(activity is MainActivity)
        // The `!!` fails the test if no Firebase user is signed in once launch is over.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(uid, DataManager.sharedInstance.userAuth.id_firebase)
        // The user's access list holds exactly one entry, the user's own uid.
        assertEquals(listOf(uid), DataManager.sharedInstance.currentUser().user_access)
        screenshot(activity, "main.png")
    }

    @Test
    fun theSplashOpensOneScreenOnceTheDataIsLoaded() {
        val splash = Robolectric.buildActivity(fr.gardeto.student_timetable.ui.SplashActivity::class.java).setup().get()
        assertTrue(idleUntil { DataManager.sharedInstance.initOver })
        // The condition is never true, so this only lets the main looper run for the whole span,
        // giving any delayed second start a chance to happen.
        idleUntil(3_000) { false }
        // The list must hold exactly one name, so a second started screen would fail the test.
        assertEquals(listOf(fr.gardeto.student_timetable.ui.OnBoarding.OnBoardingActivity::class.java.name), startedBy(splash))
    }
}
