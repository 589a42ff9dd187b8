/*
 * Walks the onboarding flow under Robolectric with native graphics at a fixed 360 by 640 dp
 * screen, so the saved screenshots keep one size. Each test starts with launchApp and drives the
 * AppIntro2 slides by clicking the button bound from each slide's view. follow then builds the
 * next activity from the intent the previous one started. currentFragment reads the nav host's
 * visible destination so the first course can be filled in. Assertions cover the stored name and
 * course, and the chain OnBoardingActivity, MainActivity with the onBoarding extra,
 * OnBoardingActivity2, then MainActivity with the extra false.
 */
package fr.gardeto.student_timetable

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.github.appintro.AppIntro2
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.databinding.AppintroFragmentIntroWithEditTextBinding
import fr.gardeto.student_timetable.databinding.FragmentEditCourseBinding
import fr.gardeto.student_timetable.databinding.FragmentEditTimeslotBinding
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.ui.OnBoarding.OnBoardingActivity
import fr.gardeto.student_timetable.ui.OnBoarding.OnBoardingActivity2
import fr.gardeto.student_timetable.ui.course.EditCourseFragment
import fr.gardeto.student_timetable.ui.course.EditTimeSlotFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OnboardingTest {

    /** Lets the pager's page animation end, so a screenshot shows the slide in place. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Taps the coloured button of the intro's current slide. */
    private fun tapSlideButton(intro: AppIntro2, index: Int) {
        // requireView throws if the slide fragment at index has no view yet.
        AppintroFragmentIntroWithEditTextBinding.bind(intro.fragments[index].requireView()).button.performClick()
        idle()
    }

    /** Starts the activity that [from] started, as launchApp does, and returns it. */
    private fun follow(from: Activity): AppCompatActivity {
        lateinit var next: Intent
        // nextStartedActivity removes the intent it returns from the shadow's queue, so also keeps
        // it in next the moment it shows up instead of asking for it twice.
        assertTrue(idleUntil { shadowOf(from).nextStartedActivity?.also { next = it } != null })
        // The class is resolved by name from the intent's component, so whichever activity the app
        // chose can be built and cast by the caller. An intent without a component fails on the
        // !!.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<out AppCompatActivity>
        // setup takes the activity through create, start, resume and visible. Passing the intent
        // lets extras such as onBoarding reach it.
        return Robolectric.buildActivity(type, next).setup().get().also { idle() }
    }

    /**
     * Takes the first fragment of the nav host's child manager as the shown destination; a
     * navigation replaces it, so callers look it up again after each step.
     */
    private fun currentFragment(activity: AppCompatActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]

    /** The README start path on a first session, through every onboarding step to MainActivity. */
    @Test
    fun firstSessionGoesThroughNameFirstCourseAndSecondOnboarding() {
        val onboarding = launchApp() as OnBoardingActivity
        // The launch itself records this as session one.
        assertEquals(1, Hawk.get<Int>("numberSession"))
        screenshot(onboarding, "onboarding_welcome.png")
        tapSlideButton(onboarding, 0)
        settle()
        // The name is typed before slide 1's button is clicked, and the click is what stores it
        // and ends this activity.
        AppintroFragmentIntroWithEditTextBinding.bind(onboarding.fragments[1].requireView()).editText.setText("Ada Lovelace")
        screenshot(onboarding, "onboarding_name.png")
        tapSlideButton(onboarding, 1)
        val uid = DataManager.sharedInstance.currentUser().id_firebase
        // The name is already in the profile's record right after the click, before the next
        // activity is built.
        assertEquals("Ada Lovelace", readDb("Users/$uid/name").value)
        assertTrue(onboarding.isFinishing)

        // MainActivity opens with onBoarding set, straight on the course editor.
        val main = follow(onboarding) as MainActivity
        assertTrue(main.intent.getBooleanExtra("onBoarding", false))
        val editCourse = currentFragment(main) as EditCourseFragment
        screenshot(main, "onboarding_first_course.png")
        val courseView = FragmentEditCourseBinding.bind(editCourse.requireView())
        courseView.nameEditText.setText("Maths")
        // Adding a slot navigates to EditTimeSlotFragment. Saving it with its defaults returns to
        // a new course editor, so its view is bound again below instead of reusing courseView.
        courseView.addTimeslotLL.performClick()
        idle()
        val slot = currentFragment(main) as EditTimeSlotFragment
        FragmentEditTimeslotBinding.bind(slot.requireView()).saveButton.performClick()
        idle()
        val courseView2 = FragmentEditCourseBinding.bind((currentFragment(main) as EditCourseFragment).requireView())
        screenshot(main, "onboarding_first_course_slot.png")
        courseView2.saveButton.performClick()
        idle()
        // Courses are stored under generated keys, so the values are mapped to names and exactly
        // one must exist.
        assertEquals("Maths", (readDb("Users/$uid/Courses").value as Map<*, *>).values.map { (it as Map<*, *>)["name"] }.single())
        assertTrue(main.isFinishing)

        val onboarding2 = follow(main) as OnBoardingActivity2
        screenshot(onboarding2, "onboarding2_first.png")
        tapSlideButton(onboarding2, 0)
        settle()
        screenshot(onboarding2, "onboarding2_last.png")
        tapSlideButton(onboarding2, 1)
        val end = follow(onboarding2) as MainActivity
        // With a default of true, the check passes only if the extra is present and false; an
        // absent extra would read true and fail.
        assertFalse(end.intent.getBooleanExtra("onBoarding", true))
        screenshot(end, "onboarding_end.png")
    }

    /** An empty name is saved as "" (not skipped or null); during onboarding Back keeps the first course open. */
    @Test
    fun emptyNameIsSavedEmptyAndBackCannotLeaveTheFirstCourse() {
        val onboarding = launchApp() as OnBoardingActivity
        tapSlideButton(onboarding, 0)
        tapSlideButton(onboarding, 1)
        val uid = DataManager.sharedInstance.currentUser().id_firebase
        assertEquals("", readDb("Users/$uid/name").value)

        val main = follow(onboarding) as MainActivity
        val editCourse = currentFragment(main) as EditCourseFragment
        // Both the editor's own back button and the system back are tried. After both, the course
        // editor must still be shown and the activity not finishing.
        FragmentEditCourseBinding.bind(editCourse.requireView()).backBtn.performClick()
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(currentFragment(main) is EditCourseFragment)
        assertFalse(main.isFinishing)
    }
}
