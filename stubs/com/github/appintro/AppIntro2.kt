/*
 * Stand-in for AppIntro's AppIntro2: an activity that hosts the added slides in a pager
 * (the project's appintro_intro_layout2), reports slide changes, moves to the next slide and
 * ends the intro on the last one; its own back/next/done/skip controls can be hidden.
 */
package com.github.appintro

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import fr.gardeto.student_timetable.databinding.AppintroIntroLayout2Binding

abstract class AppIntro2 : AppCompatActivity() {

    private lateinit var binding: AppintroIntroLayout2Binding
    private val slides = mutableListOf<Fragment>()
    private var current = 0
    private var buttonsEnabled = true
    private var skipButtonEnabled = true

    /** The slides, in the order they were added. */
    val fragments: List<Fragment>
        get() = slides

    private val adapter by lazy {
        object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = slides.size
            override fun getItem(position: Int) = slides[position]
            // After a re-creation the fragment manager hands back the restored slide: keep that one.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                super.instantiateItem(container, position).also { slides[position] = it as Fragment }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AppintroIntroLayout2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val old = slides.getOrNull(current)
                current = position
                updateButtons()
                onSlideChanged(old, slides[position])
            }
        })
        binding.back.setOnClickListener { if (current > 0) binding.viewPager.currentItem = current - 1 }
        binding.next.setOnClickListener { goToNextSlide() }
        binding.done.setOnClickListener { onDonePressed(slides.getOrNull(current)) }
        binding.skip.setOnClickListener { onIntroFinished() }
        updateButtons()
    }

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        adapter.notifyDataSetChanged()
        updateButtons()
    }

    /** Shows or hides the back / next / done controls and the indicator bar. */
    fun setButtonsEnabled(enabled: Boolean) {
        buttonsEnabled = enabled
        updateButtons()
    }

    fun setSkipButtonEnabled(enabled: Boolean) {
        skipButtonEnabled = enabled
        updateButtons()
    }

    /** Moves to the next slide; on the last slide the intro is finished. */
    fun goToNextSlide() {
        if (current >= slides.size - 1) {
            onIntroFinished()
        } else {
            binding.viewPager.currentItem = current + 1
        }
    }

    open fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {}

    open fun onDonePressed(currentFragment: Fragment?) {}

    open fun onIntroFinished() {}

    private fun updateButtons() {
        if (!::binding.isInitialized) return
        val last = current >= slides.size - 1
        binding.bottom.visibility = if (buttonsEnabled) View.VISIBLE else View.GONE
        binding.indicatorContainer.visibility = binding.bottom.visibility
        binding.back.visibility = if (buttonsEnabled && current > 0) View.VISIBLE else View.GONE
        binding.next.visibility = if (buttonsEnabled && !last) View.VISIBLE else View.GONE
        binding.done.visibility = if (buttonsEnabled && last) View.VISIBLE else View.GONE
        binding.skip.visibility = if (skipButtonEnabled) View.VISIBLE else View.GONE
    }
}
