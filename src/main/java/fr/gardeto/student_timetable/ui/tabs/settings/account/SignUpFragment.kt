/*
 * Shows a sign-up form with an email field and two password fields. After local checks, it links
 * an email/password credential to the Firebase user already signed in, instead of creating a
 * separate account. onStart, which runs on each start, sets the texts, wires the button and
 * keyboard actions, hides the bottom navigation and menu button, and focuses the email field. Next
 * moves from email to the first password and then the second; Done on the second runs
 * signInAction, the same as the button. Success shows a dialog whose Ok button leaves the screen,
 * and failure shows Firebase auth errors as a toast.
 */
package fr.gardeto.student_timetable.ui.tabs.settings.account

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException

import es.dmoral.toasty.Toasty

import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentSignUpBinding
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.datas.hideKeyboard

/**
 * Fragment allowing the user to sign up
 */
class SignUpFragment : Fragment() {

    /**
     * Holds the inflated binding; it is set only in onCreateView.
     */
    private var _binding : FragmentSignUpBinding? = null
    /**
     * Reading binding before onCreateView has run throws a NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {

        /**
         * A FirebaseAuth instance shared by all SignUpFragment objects; signInAction reads its
         * current user and links the new credential to it.
         */
        private val auth = FirebaseAuth.getInstance()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflates without attaching to container, because the fragment manager adds the returned
        // root itself.
        _binding = FragmentSignUpBinding.inflate(inflater, container, false)
        return binding.root

    }

    /**
     * Runs on every start, so the listeners are set again each time; each setter replaces the
     * previous listener instead of adding one.
     */
    override fun onStart() {
        super.onStart()
        initBackground()
        setFontAndColor()
        setupBtnAction()
        requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        val fabMenu = requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)
        // Deferred with post so the FAB check runs on the main thread after onStart returns. The
        // cast requires the host activity to be MainActivity.
        binding.emailEditText.post {
            if (fabMenu.isOrWillBeShown) {
                (activity as MainActivity).hideMenuFav()
                fabMenu.hide()
            }
        }
        setKeyboardOrder()
        setFocus(binding.emailEditText)
    }

    /**
     * Init the background color
     */
    fun initBackground(){
        // Glide loads a ColorDrawable in UIManager's background colour into the background view.
        Glide.with(this).load(ColorDrawable(UIManager.backgroundColor(requireContext()))).into(binding.signInBackground)
    }

    /**
     * Setup all the listeners of the interface
     */
    fun setupBtnAction(){
        binding.signInButton.setOnClickListener {
            signInAction()
        }
    }

    /**
     * Init all the fonts and the colors
     */
    fun setFontAndColor(){
        uiTitle()
        uiEmail()
        uiPassword1()
        uiPassword2()
        uiSignInBtn()
    }

    fun uiTitle(){
        binding.titleSignInText.text = getString(R.string.sign_up)
    }

    fun uiEmail(){
        binding.emailTextLayout.hint = getString(R.string.Email)
    }

    fun uiPassword1(){
        binding.password1TextLayout.hint = getString(R.string.Password)
    }

    fun uiPassword2(){
        // The confirmation field uses the same Password hint as the first password field.
        binding.password2TextLayout.hint = getString(R.string.Password)
    }

    fun uiSignInBtn(){
        binding.signInButton.text = getString(R.string.sign_up)
    }

    /**
     * Setup the next/done button of the keyboard
     */
    fun setKeyboardOrder(){

        // Returning true consumes the keyboard action; false lets any other action keep its
        // default handling.
        binding.emailEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                setFocus(binding.password1EditText)
                true
            } else {
                false
            }
        }
        binding.password1EditText.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId ==  EditorInfo.IME_ACTION_NEXT){
                setFocus(binding.password2EditText)
                true
            } else {
                false
            }
        }
        // Done on the confirmation field submits the form, just as the sign-up button does.
        binding.password2EditText.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId ==  EditorInfo.IME_ACTION_DONE){
                signInAction()
                true
            } else {
                false
            }
        }
    }

    /**
     * Set focus at one edit layout
     */
    private fun setFocus(editText: TextInputEditText) {
        editText.requestFocus()
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
        // toggleSoftInput switches the keyboard state instead of only showing it. It shows a
        // hidden keyboard, and with HIDE_IMPLICIT_ONLY it hides a visible keyboard only if that
        // keyboard was shown implicitly.
        imm.toggleSoftInput(
            InputMethodManager.SHOW_IMPLICIT,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    /**
     * Perform the sign up action
     */
    private fun signInAction(){
        // The checks run from the most empty fields to the fewest, so every empty field shakes at
        // once. For example, email "", password1 "a" and password2 "" reach the
        // email-and-password2 check. All these tests compare untrimmed text, so spaces count as
        // content.
        if (binding.emailEditText.text.toString() == "" &&
            binding.password1EditText.text.toString() == "" &&
            binding.password2EditText.text.toString() == "") {

            binding.emailEditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            binding.password1EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            binding.password2EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )

            return

        }
        if(binding.emailEditText.text.toString() == "" &&
            binding.password1EditText.text.toString() == ""){

            binding.emailEditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            binding.password1EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )

            return

        }
        if(binding.emailEditText.text.toString() == "" &&
            binding.password2EditText.text.toString() == ""){

            binding.emailEditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            binding.password2EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )

            return

        }
        if(binding.password1EditText.text.toString() == "" &&
            binding.password2EditText.text.toString() == ""){

            binding.password1EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            binding.password2EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )

            return

        }
        if(binding.emailEditText.text.toString() == ""){

            binding.emailEditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            return

        }
        if(binding.password1EditText.text.toString() == ""){

            binding.password1EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            return

        }
        if(binding.password2EditText.text.toString() == ""){

            binding.password2EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )

            return

        }
        // The passwords must match exactly, spaces and case included; for example, "abc" and "abc
        // " shake both password fields.
        if(binding.password2EditText.text.toString() != binding.password1EditText.text.toString()){

            binding.password1EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            binding.password2EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )

            return

        }

        // The keyboard is hidden only after all checks pass; a failed check returns with the
        // keyboard still open.
        binding.emailEditText.hideKeyboard()
        binding.password1EditText.hideKeyboard()
        binding.password2EditText.hideKeyboard()

        // With no signed-in user, the method returns silently after hiding the keyboard, and
        // nothing is shown.
        if (auth.currentUser == null) return

        // The email is trimmed only here, after the checks above compared it untrimmed. The
        // password is used exactly as typed.
        val credential = EmailAuthProvider.getCredential(binding.emailEditText.text.toString().trim(), binding.password1EditText.text.toString())

        // Linking attaches the email and password to the current user, so the existing uid stays
        // the same. The link fails, for example, when the email already belongs to another
        // account, and that failure arrives here as an unsuccessful task.
        auth.currentUser!!.linkWithCredential(credential).addOnCompleteListener { task ->
            // A screen already left shows nothing; the link itself is kept.
            if (!isAdded) return@addOnCompleteListener
            if (task.isSuccessful) {

                FirebaseAnalytics.getInstance(requireContext()).logEvent("sign_in_email", null)

                Log.d("Student" , "createUserWithEmail:success")
                // The dialog has an empty title. Only its Ok button leaves the screen, so
                // dismissing the dialog another way keeps the form open.
                AlertDialog.Builder(requireContext()).setTitle("").setMessage(R.string.Account_created)
                    .setNeutralButton("Ok") { dialog, _ ->
                        dialog?.dismiss()
                        requireActivity().onBackPressed()
                    }
                    .show()
            }
            else {

                Log.d("Student" , "createUserWithEmail:fail")

                FirebaseAnalytics.getInstance(requireContext()).logEvent("sign_in_email_fail", null)

                // The exception may be null here, which displayErrorFirebase accepts.
                displayErrorFirebase(task.exception)
            }
        }

    }

    /**
     * A null error, or one that is not a FirebaseAuthException, fails the is check and shows
     * nothing.
     */
    fun displayErrorFirebase(e: Exception?){
        if (e is FirebaseAuthException){
            Toasty.error(requireContext(), e.localizedMessage.toString()).show()
        }
    }

}
