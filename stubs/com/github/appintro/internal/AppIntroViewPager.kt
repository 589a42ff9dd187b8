/*
 * Stand-in for AppIntro's AppIntroViewPager: the pager view that the intro layouts
 * (appintro_intro_layout, appintro_intro_layout2) inflate from XML; a plain ViewPager.
 */
package com.github.appintro.internal

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class AppIntroViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
