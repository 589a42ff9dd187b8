/*
 * Shows a second two-slide AppIntro2 sequence about customizing the timetable and finishing setup,
 * then opens MainActivity. Both slides are plain button slides built from string and color
 * resources, with the built-in buttons and skip turned off. Pressing done runs the parent handling
 * and then onIntroFinished directly, which starts MainActivity with the onBoarding extra set to
 * false and finishes this activity. The name-saving branch in onSlideChanged matches the one in
 * OnBoardingActivity and acts only on an edit-text slide at index 2.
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

import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.UIManager

class OnBoardingActivity2 : AppIntro2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Instead of fragments, you can also use our default slide
        // Just set a title, description, background and image. AppIntro2 will do the rest.

        val sliderPage1 = SliderPageWithButton()
        sliderPage1.title = this.getString(R.string.Customize_your_timetable)
        sliderPage1.description = this.getString(R.string.You_can_change_your_week_type)
        sliderPage1.buttonTitle = this.getString(R.string.Next)
        sliderPage1.bgColor = UIManager.getColor(this, R.color.bgColor)
        sliderPage1.bgButtonColor = UIManager.getColor(this, R.color.colorPrimary)
        sliderPage1.buttonTextColor = Color.WHITE
        addSlide(AppIntroWithButtonFragment.newInstanceWithButton(sliderPage1))

        val sliderPage2 = SliderPageWithButton()
        sliderPage2.title = this.getString(R.string.We_are_done)
        sliderPage2.description = this.getString(R.string.Now_its_up_to_you)
        sliderPage2.buttonTitle = this.getString(R.string.Yeah)
        sliderPage2.bgColor = UIManager.getColor(this, R.color.bgColor)
        sliderPage2.bgButtonColor = UIManager.getColor(this, R.color.colorPrimary)
        sliderPage2.buttonTextColor = Color.WHITE
        addSlide(AppIntroWithButtonFragment.newInstanceWithButton(sliderPage2))

        // With the built-in controls off, each slide's own button is the way forward.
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
                // A null field value is stored as "", and save gets an empty callback.
                DataManager.sharedInstance.currentUser().name =
                    (edittext.getEditTextValue() ?: "").toString()
                DataManager.sharedInstance.currentUser().save({})
            }
        }
    }

    override fun onIntroFinished() {
        super.onIntroFinished()
        val intent = Intent(this, MainActivity::class.java)
        // False tells MainActivity this is the second onboarding; OnBoardingActivity sends true.
        intent.putExtra("onBoarding", false)
        startActivity(intent)
        // finish removes this intro from the back stack, so back from MainActivity does not return
        // here.
        finish()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        // onIntroFinished is called explicitly so that pressing done leads straight to
        // MainActivity.
        onIntroFinished()
    }
}
