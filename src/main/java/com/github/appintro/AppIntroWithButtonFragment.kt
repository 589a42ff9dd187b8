package com.github.appintro

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.github.appintro.model.SliderPageWithButton

import fr.gardeto.student_timetable.databinding.AppintroFragmentIntroWithEditTextBinding

/**
 * A slide with a title, a description, an image and a coloured button; the button moves the
 * hosting intro to the next slide, or finishes it on the last one. It uses the edit-text slide
 * layout with the edit text hidden.
 */
class AppIntroWithButtonFragment : Fragment() {

    companion object {
        /**
         * Create an instance of the slide fragment with a button
         *
         * @param sliderPage The SliderPage with the slide content
         */
        @JvmStatic
        fun newInstanceWithButton(sliderPage: SliderPageWithButton): AppIntroWithButtonFragment {
            val slide = AppIntroWithButtonFragment()
            slide.arguments = sliderPage.toBundle()
            return slide
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AppintroFragmentIntroWithEditTextBinding.inflate(inflater, container, false)
        binding.editTextLL.visibility = View.GONE
        showSlideWithButton(this, binding)
        return binding.root
    }
}

/**
 * Fills a slide from the bundle keys the SliderPage models write (title, desc, drawable, colours,
 * fonts, button) and makes its button go to the next slide of the hosting AppIntro2.
 */
internal fun showSlideWithButton(fragment: Fragment, binding: AppintroFragmentIntroWithEditTextBinding) {
    val args = fragment.arguments ?: Bundle()
    val context = fragment.requireContext()

    binding.title.text = args.getString("title")
    binding.description.text = args.getString("desc")
    args.getInt("title_color").takeIf { it != 0 }?.let { binding.title.setTextColor(it) }
    args.getInt("desc_color").takeIf { it != 0 }?.let { binding.description.setTextColor(it) }
    args.getInt("title_typeface_res").takeIf { it != 0 }?.let { binding.title.typeface = ResourcesCompat.getFont(context, it) }
    args.getInt("desc_typeface_res").takeIf { it != 0 }?.let { binding.description.typeface = ResourcesCompat.getFont(context, it) }

    val drawable = args.getInt("drawable")
    if (drawable != 0) binding.image.setImageResource(drawable) else binding.image.visibility = View.GONE

    args.getInt("bg_color").takeIf { it != 0 }?.let { binding.root.setBackgroundColor(it) }
    args.getInt("bg_drawable").takeIf { it != 0 }?.let { binding.root.setBackgroundResource(it) }

    binding.button.text = args.getString("button")
    args.getInt("bg_button_color").takeIf { it != 0 }?.let { binding.button.backgroundTintList = ColorStateList.valueOf(it) }
    args.getInt("text_button_color").takeIf { it != 0 }?.let { binding.button.setTextColor(it) }
    binding.button.setOnClickListener { (fragment.activity as? AppIntro2)?.goToNextSlide() }
}
