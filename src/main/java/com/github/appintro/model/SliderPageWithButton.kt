/*
 * Holds the text, color, typeface and drawable settings for one slide with a button, and flattens
 * them into an Android Bundle through toBundle. The CharSequence fields pass through the String
 * getters, so the bundle stores plain strings or null, while every Int field defaults to 0 and is
 * written unchanged.
 */
package com.github.appintro.model

import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

/**
 * A data class which stores all values for a slide page with a button.
 * All values are optional.
 */
data class SliderPageWithButton @JvmOverloads constructor(
    var title: CharSequence? = null,
    var description: CharSequence? = null,
    var buttonTitle: CharSequence? = null,
    @DrawableRes var imageDrawable: Int = 0,
    @ColorInt var bgColor: Int = 0,
    @ColorInt var bgButtonColor: Int = 0,
    @ColorInt var buttonTextColor: Int = 0,
    @ColorInt var titleColor: Int = 0,
    @ColorInt var descColor: Int = 0,
    @StyleRes var titleTypefaceFontRes: Int = 0,
    @StyleRes var descTypefaceFontRes: Int = 0,
    var titleTypeface: String? = null,
    var descTypeface: String? = null,
    @DrawableRes var bgDrawable: Int = 0,
) {
    /**
     * Null when title is null; otherwise a String copy of it for the bundle.
     */
    val titleString: String?
        get() = title?.toString()

    val descriptionString: String?
        get() = description?.toString()

    val buttonString: String?
        get() = buttonTitle?.toString()

    /**
     * Builds a fresh Bundle on each call, so later field changes never reach one already returned;
     * readers must use these exact keys.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()

        bundle.putString("title", titleString)
        bundle.putString("button", buttonString)

        bundle.putString("title_typeface", titleTypeface)
        bundle.putInt("title_typeface_res", titleTypefaceFontRes)
        bundle.putInt("title_color", titleColor)

        bundle.putString("desc", descriptionString)
        bundle.putString("desc_typeface", descTypeface)
        bundle.putInt("desc_typeface_res", descTypefaceFontRes)
        bundle.putInt("desc_color", descColor)

        // The foreground image goes under "drawable", separate from the "bg_drawable" background
        // key below.
        bundle.putInt("drawable", imageDrawable)
        bundle.putInt("bg_color", bgColor)
        bundle.putInt("bg_button_color", bgButtonColor)
        bundle.putInt("text_button_color", buttonTextColor)
        bundle.putInt("bg_drawable", bgDrawable)

        return bundle
    }
}
