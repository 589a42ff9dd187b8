/*
 * Shows an email and password log-in form, signs in with Firebase, then loads or creates the app's
 * UserAuth record for that account and leaves the screen. onCreateView inflates the view binding.
 * onStart, which runs each time the screen becomes visible, sets the texts, wires the buttons and
 * keyboard actions, hides the bottom navigation and the menu button, and focuses the email field.
 * logInAction and resetPassword check the email field locally and shake it before any network
 * call. A successful sign-in leads to loginSuccess, which sets DataManager.sharedInstance.userAuth
 * and pops back; only FirebaseAuthException failures are shown, as a toast.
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

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException

import es.dmoral.toasty.Toasty

import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentLogInBinding
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.datas.UserAuth
import fr.gardeto.student_timetable.datas.hideKeyboard

class LogInFragment : Fragment() {

    /**
     * Holds the inflated binding; it is set only in onCreateView.
     */
    private var _binding : FragmentLogInBinding? = null
    /**
     * Non-null access to _binding; reading it before onCreateView has run throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!


    companion object {

        /**
         * One FirebaseAuth instance is shared by every LogInFragment and is fetched when the
         * companion is first initialized.
         */
        private val auth = FirebaseAuth.getInstance()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflates without attaching to container, because the fragment manager adds the returned
        // root itself.
        _binding = FragmentLogInBinding.inflate(inflater, container, false)
        return binding.root

    }

    /**
     * Runs on every start, so the setup below is repeated each time the screen returns; each
     * listener setter replaces the earlier listener rather than adding another.
     */
    override fun onStart() {
        super.onStart()
        initBackground()
        setFontAndColor()
        setupBtnAction()
        // Hides the activity's bottom navigation while the log-in form is shown.
        requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        val fabMenu = requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)
        // Posted to the email field's queue, so the check runs on the main thread after onStart
        // returns. The cast requires the host activity to be MainActivity.
        binding.loginEmailEditText.post {
            if (fabMenu.isOrWillBeShown) {
                (activity as MainActivity).hideMenuFav()
                fabMenu.hide()
            }
        }
        setKeyboardOrder()
        setFocus(binding.loginEmailEditText)
    }

    fun initBackground(){
        // Glide loads a plain ColorDrawable in UIManager's background colour into the background
        // view.
        Glide.with(this).load(ColorDrawable(UIManager.backgroundColor(requireContext()))).into(binding.logInBackground)
    }

    fun setupBtnAction(){
        binding.logInButton.setOnClickListener {
            logInAction()
        }
        binding.forgetPasswordButton.setOnClickListener {
            resetPassword()
        }
    }

    fun setFontAndColor(){
        uiTitle()
        uiEmail()
        uiPassword()
        uiLoginBtn()
        uiForgetPasswordButton()
    }

    fun uiTitle(){
        binding.titleLogInText.text = getString(R.string.log_in)
    }

    fun uiEmail(){
        binding.loginEmailTextLayout.hint = getString(R.string.Email)
    }

    fun uiPassword(){
        binding.loginPassword1TextLayout.hint = getString(R.string.Password)
    }

    fun uiLoginBtn(){
        binding.logInButton.text = getString(R.string.log_in)
    }

    fun uiForgetPasswordButton() {
        binding.forgetPasswordButton.text = getString(R.string.password_forgotten)
    }

    fun setKeyboardOrder(){

        // Next on the email keyboard moves focus to the password field. Returning true consumes
        // the action, and false leaves any other action to the default handling.
        binding.loginEmailEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                setFocus(binding.loginPassword1EditText)
                true
            } else {
                false
            }
        }
        // Done on the password keyboard submits, just as the log-in button does.
        binding.loginPassword1EditText.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId ==  EditorInfo.IME_ACTION_DONE){
                logInAction()
                true
            } else {
                false
            }

        }

    }

    private fun setFocus(editText: TextInputEditText) {
        editText.requestFocus()
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
        // Shows the keyboard for this field, or keeps it shown.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun logInAction(){
        // The email counts as empty when it holds only spaces, as it is sent trimmed. Both-empty
        // is tested first so both fields shake together; the later checks each shake just one
        // field before returning.
        if(binding.loginEmailEditText.text.toString().trim() == "" &&
            binding.loginPassword1EditText.text.toString() == ""){

            binding.loginEmailEditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            binding.loginPassword1EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            return

        }
        if(binding.loginEmailEditText.text.toString().trim() == ""){

            binding.loginEmailEditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            return

        }
        if(binding.loginPassword1EditText.text.toString() == ""){

            binding.loginPassword1EditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.shake
                )
            )
            return

        }

        // The keyboard is hidden only once every check has passed; a failed check above returns
        // with the keyboard still open.
        binding.loginEmailEditText.hideKeyboard()
        binding.loginPassword1EditText.hideKeyboard()

        // The email is sent trimmed and the password exactly as typed, so the password " abc" is
        // not the same as "abc".
        FirebaseAuth.getInstance().signInWithEmailAndPassword(binding.loginEmailEditText.text.toString().trim(),binding.loginPassword1EditText.text.toString())
            .addOnCompleteListener { task ->
                // A screen already left shows nothing; the auth listener still loads the account.
                if (!isAdded) return@addOnCompleteListener
                if (task.isSuccessful) {

                    FirebaseAnalytics.getInstance(requireContext()).logEvent("login_via_email", null)

                    Log.d("Student" , "signInWithEmail:success")
                    // On success, currentUser is read again, and loginSuccess runs only when it is
                    // non-null.
                    val user = FirebaseAuth.getInstance().currentUser
                    if (user != null) {
                        System.out.print(user.email ?: "no email")
                        loginSuccess()
                    }
                } else {

                    FirebaseAnalytics.getInstance(requireContext()).logEvent("login_via_email_fail", null)

                    Log.w("Student" , "signInWithEmail:failure", task.exception)
                    // The !! below expects a failed task to carry an exception;
                    // displayErrorFirebase shows it only when it is a FirebaseAuthException.
                    requireActivity().runOnUiThread {
                        displayErrorFirebase(task.exception!!)
                    }
                }
            }

    }

    /**
     * Looks up the signed-in account's UserAuth record by its Firebase uid, or creates one if none
     * is found. Either way the record goes into DataManager.sharedInstance.userAuth and the screen
     * is popped with onBackPressed. The callbacks call requireContext and requireActivity, so the
     * fragment must still be attached when the lookup or save returns.
     */
    fun loginSuccess(){

        FirebaseAnalytics.getInstance(requireContext()).logEvent("login", null)

        val user_id =FirebaseAuth.getInstance().currentUser!!.uid
        UserAuth.getFromDB(user_id){ user ->
            if (user != null){
                // reset gets an empty callback, so nothing here depends on when the reset
                // finishes.
                DataManager.sharedInstance.reset(requireContext()){ }
                DataManager.sharedInstance.userAuth = user
                requireActivity().onBackPressed()
            }
            else {
                // If the lookup finds nothing and the user has signed out in the meantime, no
                // record is created and the screen stays open.
                if (FirebaseAuth.getInstance().currentUser == null)
                    return@getFromDB
                // The new record carries only the Firebase uid. It becomes the current userAuth
                // only after save calls back.
                val newUser = UserAuth()
                newUser.id_firebase = FirebaseAuth.getInstance().currentUser!!.uid
                newUser.save {
                    DataManager.sharedInstance.userAuth = newUser
                    requireActivity().onBackPressed()
                }
            }
        }
    }

    /**
     * Only FirebaseAuthException messages are shown; any other exception type produces no message.
     */
    fun displayErrorFirebase(e: Exception){
        if (e is FirebaseAuthException){
            Toasty.error(requireContext(), e.localizedMessage.toString()).show()
        }
    }

    /**
     * Sends Firebase's password-reset mail to the typed email. Unlike logInAction, the email is
     * compared and sent untrimmed, so a text made only of spaces passes this check.
     */
    fun resetPassword(){

        if(binding.loginEmailEditText.text.toString() == ""){

            binding.loginEmailEditText.startAnimation(
                AnimationUtils.loadAnimation(
                    requireActivity(),
                    R.anim.shake
                )
            )

            return

        }

        // On success it logs the analytics event and shows a toast; on failure, the !! expects an
        // exception and displayErrorFirebase decides whether to show it.
        FirebaseAuth.getInstance().sendPasswordResetEmail(binding.loginEmailEditText.text.toString())
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d("Student" , "Email sent.")

                    FirebaseAnalytics.getInstance(requireContext()).logEvent("forgotten_password", null)

                    Toasty.success(requireContext(), getString(R.string.password_reset_email_sent_please_check_your_mail)).show()
                }
                else {
                    displayErrorFirebase(task.exception!!)
                }
            }

    }

    
}
