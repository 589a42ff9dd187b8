/*
 * Runs a two-slide AppIntro2 onboarding for new users: a welcome slide, then a slide with a text
 * field for the user's name. onCreate builds both slides from string and color resources and turns
 * off the built-in controls. When the intro finishes, the typed name goes onto DataManager's
 * current user and is saved, then MainActivity starts with the onBoarding extra set to true and
 * this activity closes. onSlideChanged holds a second name-saving path that acts only when an
 * edit-text slide at index 2 is left.
 */
package fr.gardeto.student_timetable.ui.OnBoarding

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.github.appintro.AppIntro2
import com.github.appintro.AppIntroWithButtonEditTextBaseFragment
import com.github.appintro.AppIntroWithButtonEditTextFragment
import com.github.appintro.AppIntroWithButtonFragment
import com.github.appintro.model.SliderPageWithButton
import com.github.appintro.model.SliderPageWithButtonEditText

import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.UIManager

/**
 * The onBoarding activity (for new users)
 */
class OnBoardingActivity : AppIntro2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Instead of fragments, you can also use our default slide
        // Just set a title, description, background and image. AppIntro2 will do the rest.

        val sliderPage1 = SliderPageWithButton()
        sliderPage1.title = this.getString(R.string.Welcome_in_TimeTo)
        sliderPage1.description = this.getString(R.string.Lets_go_through_a_quick_setup)
        sliderPage1.buttonTitle = this.getString(R.string.Go)
        sliderPage1.imageDrawable = R.drawable.ic_icon
        sliderPage1.bgColor = UIManager.getColor(this, R.color.bgColor)
        sliderPage1.bgButtonColor = UIManager.getColor(this, R.color.colorPrimary)
        sliderPage1.buttonTextColor = Color.WHITE
        addSlide(AppIntroWithButtonFragment.newInstanceWithButton(sliderPage1))

        val sliderPage2 = SliderPageWithButtonEditText()
        sliderPage2.title = this.getString(R.string.Enter_your_Name_Surname)
        sliderPage2.placeholder = this.getString(R.string.Enter_your_Name_Surname)
        sliderPage2.description = this.getString(R.string.We_will_use_it_to_customize_your_dashboard)
        sliderPage2.buttonTitle = this.getString(R.string.Create_my_first_class)
        sliderPage2.bgColor = UIManager.getColor(this, R.color.bgColor)
        sliderPage2.bgButtonColor = UIManager.getColor(this, R.color.colorPrimary)
        sliderPage2.buttonTextColor = Color.WHITE
        addSlide(AppIntroWithButtonEditTextFragment.newInstanceWithButtonEditText(sliderPage2))

        // The built-in navigation and skip controls are off, so the button configured on each
        // slide carries the flow.
        setButtonsEnabled(false)
        setSkipButtonEnabled(false)
    }

    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        super.onSlideChanged(oldFragment, newFragment)
        // This method will be called when the user slides from one slide (fragment) to another.
        if(oldFragment is AppIntroWithButtonEditTextBaseFragment){
            //SAVE USER NAME
            if(fragments.indexOf(oldFragment) == 2) {
                val edittext = oldFragment as AppIntroWithButtonEditTextFragment
                // A null field value becomes "", so the saved name is never null; the empty lambda
                // means nothing runs after the save reports back.
                DataManager.sharedInstance.currentUser().name =
                    (edittext.getEditTextValue() ?: "").toString()
                DataManager.sharedInstance.currentUser().save({})
            }
        }
    }

    override fun onIntroFinished() {
        super.onIntroFinished()
        // fragments[1] is the name slide added second in onCreate; if it is a plain button slide,
        // the method returns with no name saved and no MainActivity started.
        if(fragments[1] is AppIntroWithButtonFragment){
            return
        }
        val edittext = fragments[1] as AppIntroWithButtonEditTextFragment
        DataManager.sharedInstance.currentUser().name = (edittext.getEditTextValue() ?: "").toString()
        DataManager.sharedInstance.currentUser().save({})
        val intent = Intent(this, MainActivity::class.java)
        // True marks arrival from this first onboarding; OnBoardingActivity2 sends false under the
        // same key.
        intent.putExtra("onBoarding", true)
        startActivity(intent)
        finish()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        // Only the parent handling runs here; unlike OnBoardingActivity2, onIntroFinished is not
        // called directly.
        super.onDonePressed(currentFragment)
    }
}
