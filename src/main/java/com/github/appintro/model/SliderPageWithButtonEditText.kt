/*
 * Holds the content and styling of one intro slide that has a title, a description, a button and
 * an editable text field. toBundle flattens these properties into a new Bundle under fixed string
 * keys. Text is stored as plain strings, and numeric fields are stored as they are.
 */
package com.github.appintro.model

import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes

data class SliderPageWithButtonEditText @JvmOverloads constructor(
    var title: CharSequence? = null,
    var description: CharSequence? = null,

    var buttonTitle: CharSequence? = null,

    var editText: CharSequence? = null,
    var placeholder: CharSequence? = null,
    @DrawableRes var imageDrawable: Int = 0,
    @ColorRes var bgColor: Int = 0,
    @ColorRes var bgButtonColor: Int = 0,
    @ColorRes var buttonTextColor: Int = 0,
    @ColorInt var titleColor: Int = 0,
    @ColorInt var descColor: Int = 0,
    @FontRes var titleTypefaceFontRes: Int = 0,
    @FontRes var descTypefaceFontRes: Int = 0,
    var titleTypeface: String? = null,
    var descTypeface: String? = null,
    @DrawableRes var bgDrawable: Int = 0,
) {

    /**
     * toString drops any spans on the CharSequence, and a null property stays null.
     */
    fun getTitleString(): String? = title?.toString()
    fun getDescriptionString(): String? = description?.toString()

    fun getButtonString(): String? = buttonTitle?.toString()

    fun getEditTextString(): String? = editText?.toString()

    fun getPlaceholderString(): String? = placeholder?.toString()

    /**
     * Both the typeface name and its font resource id are written, even when they are null or 0.
     * Readers must use these exact keys, including the spaces in "edit text" and "placeholder edit
     * text".
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("title", getTitleString())
        bundle.putString("button", getButtonString())
        bundle.putString("title_typeface", titleTypeface)
        bundle.putInt("title_typeface_res", titleTypefaceFontRes)
        bundle.putInt("title_color", titleColor)
        bundle.putString("desc", getDescriptionString())
        bundle.putString("desc_typeface", descTypeface)
        bundle.putInt("desc_typeface_res", descTypefaceFontRes)
        bundle.putInt("desc_color", descColor)
        bundle.putInt("drawable", imageDrawable)
        bundle.putInt("bg_color", bgColor)
        bundle.putInt("bg_drawable", bgDrawable)
        bundle.putString("edit text", getEditTextString())
        bundle.putInt("bg_button_color", bgButtonColor)
        bundle.putInt("text_button_color", buttonTextColor)
        bundle.putString("placeholder edit text", getPlaceholderString())

        return bundle
    }
}
