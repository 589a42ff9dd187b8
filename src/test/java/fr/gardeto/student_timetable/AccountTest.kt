/*
 * Exercises the account screens under Settings on Robolectric: sign-up, sign-out, log-in and
 * password reset. Each test opens the settings activity through SettingsUi, drives fields and
 * buttons by id, and checks the result through FirebaseAuth's current user, DataManager's current
 * profile, toasts, dialogs and the fragment shown. The opened activity starts with an anonymous
 * user, which sign-up turns into an e-mail account without changing its uid. Asynchronous answers
 * are awaited with idleUntil, whose result every wait asserts.
 */
package fr.gardeto.student_timetable

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.ui.tabs.settings.SettingsFragment
import fr.gardeto.student_timetable.ui.tabs.settings.account.LogInFragment
import fr.gardeto.student_timetable.ui.tabs.settings.account.SignUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics and a fixed 360x640 dp xhdpi screen set the size and density for the screenshots
 * taken below.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountTest {

    private val email = "anna@school.example"
    /**
     * Sign-up field ids in screen order; the assertion after the mismatched-password click
     * compares against a list in this order.
     */
    private val fields = listOf(R.id.emailEditText, R.id.password1EditText, R.id.password2EditText)

    /**
     * signInButton is the submit button of the sign-up screen.
     */
    private fun signUp(activity: AppCompatActivity, password1: String, password2: String) {
        SettingsUi.type(activity, R.id.emailEditText, email)
        SettingsUi.type(activity, R.id.password1EditText, password1)
        SettingsUi.type(activity, R.id.password2EditText, password2)
        SettingsUi.tap(activity, R.id.signInButton)
    }

    private fun logIn(activity: AppCompatActivity, password: String) {
        SettingsUi.type(activity, R.id.loginEmailEditText, email)
        SettingsUi.type(activity, R.id.loginPassword1EditText, password)
        SettingsUi.tap(activity, R.id.logInButton)
    }

    @Test
    fun signUpThenSignOutAndLogInBringsBackTheSameProfile() {
        val activity = SettingsUi.open()
        // Captured before sign-up so the test can show later that sign-up kept this uid and log-in
        // restored it.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val profile = DataManager.sharedInstance.currentUser().id_firebase

        SettingsUi.tap(activity, R.id.signinLL)
        assertTrue(SettingsUi.current(activity) is SignUpFragment)
        screenshot(activity, "account-sign-up.png")
        signUp(activity, "secret1", "secret1")
        val created = SettingsUi.dialog(SettingsUi.string(R.string.Account_created))
        assertEquals(uid, FirebaseAuth.getInstance().currentUser!!.uid)
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
        SettingsUi.press(created, DialogInterface.BUTTON_NEUTRAL)
        assertTrue(SettingsUi.current(activity) is SettingsFragment)
        assertEquals(View.VISIBLE, SettingsUi.view<View>(activity, R.id.connectedState).visibility)

        // disconnect signs out, then ends the process on purpose
        assertThrows(RuntimeException::class.java) { SettingsUi.tap(activity, R.id.disconnectLL) }
        // After sign-out a new profile must appear whose id is non-empty and differs from the
        // original.
        assertTrue(idleUntil { DataManager.sharedInstance.currentUser().id_firebase.let { it != "" && it != profile } })
        assertNotEquals(uid, FirebaseAuth.getInstance().currentUser!!.uid)

        // Leaving for the dashboard tab and coming back lands on the settings screen again before
        // loginLL is tapped.
        SettingsUi.tab(activity, R.id.navigation_dashboard)
        SettingsUi.tab(activity, R.id.navigation_settings)
        SettingsUi.tap(activity, R.id.loginLL)
        assertTrue(SettingsUi.current(activity) is LogInFragment)
        screenshot(activity, "account-log-in.png")
        logIn(activity, "secret1")
        assertTrue(idleUntil { DataManager.sharedInstance.currentUser().id_firebase == profile })
        assertEquals(uid, FirebaseAuth.getInstance().currentUser!!.uid)
        // userAuth also points at the restored uid, not only the Firebase session.
        assertEquals(uid, DataManager.sharedInstance.userAuth.id_firebase)
        assertTrue(SettingsUi.current(activity) is SettingsFragment)
    }

    @Test
    fun signUpRefusesEmptyFieldsMismatchedPasswordsAndShowsTheAuthError() {
        val activity = SettingsUi.open()
        SettingsUi.tap(activity, R.id.signinLL)

        SettingsUi.type(activity, R.id.password1EditText, "secret1")
        // Only password1 is filled, so the e-mail and the second password field get an animation
        // and password1 does not.
        SettingsUi.view<View>(activity, R.id.signInButton).performClick() // e-mail and second password empty
        assertNotNull(SettingsUi.view<View>(activity, R.id.emailEditText).animation)
        assertNull(SettingsUi.view<View>(activity, R.id.password1EditText).animation)
        assertNotNull(SettingsUi.view<View>(activity, R.id.password2EditText).animation)

        // Clearing the animations lets the next click's checks see only its own animations.
        for (id in fields) SettingsUi.view<View>(activity, id).clearAnimation()
        SettingsUi.type(activity, R.id.emailEditText, email)
        // Differs from secret1 only by case, so the passwords count as mismatched and both
        // password fields animate while the filled e-mail does not.
        SettingsUi.type(activity, R.id.password2EditText, "Secret1")
        SettingsUi.view<View>(activity, R.id.signInButton).performClick() // passwords differ
        assertEquals(listOf(false, true, true), fields.map { SettingsUi.view<View>(activity, it).animation != null })
        idle()
        // No account was made and no dialog appeared after the refused clicks.
        assertTrue(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
        assertNull(SettingsUi.dialogMessage())

        // abc passes the local checks but is refused by the auth service, whose error is shown as
        // a toast mentioning 6 characters.
        signUp(activity, "abc", "abc")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast()?.contains("6 characters") == true })
        assertTrue(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
        assertTrue(SettingsUi.current(activity) is SignUpFragment)
    }

    @Test
    fun logInRefusesAWrongPasswordAndSendsThePasswordReset() {
        val activity = SettingsUi.open()
        val user = FirebaseAuth.getInstance().currentUser!!
        // Gives the current user an e-mail and password, so the log-in screen has an account to
        // check against.
        user.linkWithCredential(EmailAuthProvider.getCredential(email, "secret1"))
        val profile = DataManager.sharedInstance.currentUser().id_firebase
        SettingsUi.tap(activity, R.id.loginLL)

        logIn(activity, "wrong12")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "The password is wrong." })
        assertTrue(SettingsUi.current(activity) is LogInFragment)
        // The refused log-in leaves the profile as it was.
        assertEquals(profile, DataManager.sharedInstance.currentUser().id_firebase)

        // an e-mail of spaces only counts as empty
        SettingsUi.type(activity, R.id.loginEmailEditText, "   ")
        SettingsUi.view<View>(activity, R.id.logInButton).performClick()
        assertNotNull(SettingsUi.view<View>(activity, R.id.loginEmailEditText).animation)

        // With the e-mail emptied, the reset button animates the e-mail field instead of sending a
        // request.
        SettingsUi.type(activity, R.id.loginEmailEditText, "")
        SettingsUi.view<View>(activity, R.id.forgetPasswordButton).performClick()
        assertNotNull(SettingsUi.view<View>(activity, R.id.loginEmailEditText).animation)

        // An unknown address gets a toast saying no account exists.
        SettingsUi.type(activity, R.id.loginEmailEditText, "nobody@school.example")
        SettingsUi.tap(activity, R.id.forgetPasswordButton)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "There is no account with this e-mail address." })

        SettingsUi.type(activity, R.id.loginEmailEditText, email)
        SettingsUi.tap(activity, R.id.forgetPasswordButton)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == SettingsUi.string(R.string.password_reset_email_sent_please_check_your_mail) })

        // the screen left before the answer arrives
        SettingsUi.type(activity, R.id.loginPassword1EditText, "secret1")
        SettingsUi.view<View>(activity, R.id.logInButton).performClick()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(SettingsUi.current(activity) !is LogInFragment)
    }
}
