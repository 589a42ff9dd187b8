/*
 * Creates slide fragments that show a title, description, button and edit text. Both factory
 * methods end by packing a SliderPageWithButtonEditText into a Bundle and setting it as the
 * fragment's arguments. The class itself only chooses which layout resource to use, so the slide
 * content reaches the fragment through those arguments.
 */
package com.github.appintro

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import com.github.appintro.model.SliderPageWithButtonEditText

import fr.gardeto.student_timetable.R

/**
 * Differs from its base class only in the layout it returns.
 */
class AppIntroWithButtonEditTextFragment : AppIntroWithButtonEditTextBaseFragment() {

    companion object {
        /**
         * Create an instance of the slide fragment with a button and an edit text
         */
        @JvmStatic
        @JvmOverloads
        fun newInstanceWithButton(
            title: CharSequence? = null,
            description: CharSequence? = null,
            buttonTitle: CharSequence? = null,
            editText: CharSequence? = null,
            placeholder : CharSequence?=null,
            @FontRes titleTypefaceFontRes: Int = 0,
            @FontRes descTypefaceFontRes: Int = 0,
            @DrawableRes imageDrawable: Int = 0,
            @ColorInt bgColor: Int = 0,
            @ColorInt bgButtonColor:Int = 0,
            @ColorInt textButtonColor:Int = 0,
            @DrawableRes bgDrawable: Int = 0,
            @ColorInt titleColor: Int = 0,
            @ColorInt descColor: Int = 0
        ): AppIntroWithButtonEditTextFragment {
            // The editText argument becomes the edit text's starting text, and placeholder its hint.
            return newInstanceWithButtonEditText(
                SliderPageWithButtonEditText(
                    title = title,
                    description = description,
                    buttonTitle = buttonTitle,
                    editText = editText,
                    placeholder = placeholder,
                    imageDrawable = imageDrawable,
                    bgColor = bgColor,
                    bgButtonColor = bgButtonColor,
                    buttonTextColor = textButtonColor,
                    titleColor = titleColor,
                    descColor = descColor,
                    titleTypefaceFontRes = titleTypefaceFontRes,
                    descTypefaceFontRes = descTypefaceFontRes,
                    bgDrawable = bgDrawable
                )
            )
        }

        /**
         * Create an instance of the slide fragment with a button and an edit text.
         *
         * @param sliderPage The SliderPage with the slide content
         */
        @JvmStatic
        fun newInstanceWithButtonEditText(sliderPage: SliderPageWithButtonEditText): AppIntroWithButtonEditTextFragment {
            // Uses the no-argument constructor, which Android needs to re-create a fragment; the
            // content therefore travels in the arguments and not as constructor parameters.
            val slide = AppIntroWithButtonEditTextFragment()
            // Android keeps fragment arguments when it re-creates the fragment, so the slide
            // content survives that.
            slide.arguments = sliderPage.toBundle()
            return slide
        }
    }

    /**
     * Lets the base class inflate the layout that holds the edit text.
     */
    override fun getLayoutId(): Int {
        return R.layout.appintro_fragment_intro_with_edit_text
    }

}
