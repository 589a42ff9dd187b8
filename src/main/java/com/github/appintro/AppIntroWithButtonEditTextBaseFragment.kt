package com.github.appintro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import fr.gardeto.student_timetable.databinding.AppintroFragmentIntroWithEditTextBinding

/**
 * A slide with a title, a description, an image, an edit text and a coloured button; subclasses
 * give the layout (with the views of appintro_fragment_intro_with_edit_text). The text starts
 * from "edit text", the hint is "placeholder edit text", and getEditTextValue() returns what was
 * typed.
 */
abstract class AppIntroWithButtonEditTextBaseFragment : Fragment() {

    private var binding: AppintroFragmentIntroWithEditTextBinding? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AppintroFragmentIntroWithEditTextBinding.bind(inflater.inflate(getLayoutId(), container, false))
        this.binding = binding
        showSlideWithButton(this, binding)
        if (savedInstanceState == null) binding.editText.setText(arguments?.getString("edit text"))
        binding.editText.hint = arguments?.getString("placeholder edit text")
        return binding.root
    }

    /** The text typed in the edit text (null before the slide's view exists). */
    fun getEditTextValue(): CharSequence? = binding?.editText?.text
}
