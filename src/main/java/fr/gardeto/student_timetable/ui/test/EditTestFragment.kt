/*
 * Edits a single Test kept in an EditTestViewModel that is scoped to the activity, so the Test
 * outlives this fragment, for example across the trip to the course selection screen. onStart
 * creates an empty Test if none exists, sets up the form and button handlers, then fills the
 * fields from the Test. The date pickers write into the Test directly, and onStop copies the typed
 * name and comment back into it. Saving checks the name, schedules reminders, stores the Test
 * under the current user and adds it locally only when it had no id_firebase. Deleting removes it
 * remotely first, then locally.
 */
package fr.gardeto.student_timetable.ui.test

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.MyApp
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentEditTestBinding
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.course.PickColorAdapter
import java.text.DateFormat
import org.joda.time.DateTime

class EditTestFragment : Fragment(), PickColorAdapter.PickColorAdapterListener {

    /**
     * Assigned in onCreateView; reading it before that throws.
     */
    lateinit var testViewModel: EditTestViewModel

    private var _binding: FragmentEditTestBinding? = null
    /**
     * Throws if _binding is null, so it may only be read after onCreateView has inflated the
     * layout.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Because the activity is the owner, every fragment of that activity gets the same
        // instance. The !! throws if the fragment has no activity.
        testViewModel = activity?.let {
            ViewModelProvider(it).get(EditTestViewModel::class.java)
        }!!

        _binding = FragmentEditTestBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // An existing Test is kept, such as one opened for editing or one still held after
        // returning from course selection. Only a missing one is replaced by a fresh Test.
        if (testViewModel.test.value == null)
            testViewModel.test.value = Test()

        // This runs after the null check because uiPickColor and uiTitle read test.value with !!.
        initBackground()

        setFontAndColor()

        setupBtnAction()

        requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        val fab = requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)

        // The runnable is posted to the view and may run after the fragment detaches, so the
        // activity is checked before casting it to MainActivity.
        binding.nameTestEditText.post {
            if (fab.isOrWillBeShown && this@EditTestFragment.activity != null) {
                (this@EditTestFragment.activity as MainActivity).hideMenuFav()
                fab.hide()
            }
        }

        // This rewrites every field from the Test. Typed text survives a stop and start only
        // because onStop copied it into the Test.
        displayTest()

        binding.backBtn.setOnClickListener {
            this@EditTestFragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // An empty id_firebase marks a Test that has never been saved, and there is nothing to
        // delete.
        binding.deleteTestBtn.visibility = if (testViewModel.test.value!!.id_firebase != "") View.VISIBLE else View.GONE

    }


    override fun onStop() {
        super.onStop()
        // Without these two lines, displayTest in the next onStart would overwrite unsaved typing
        // with the Test's old values.
        testViewModel.test.value!!.name = binding.nameTestEditText.text.toString()
        testViewModel.test.value!!.comment = binding.commentTestEditText.text.toString()
        requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).show()
        requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.VISIBLE

    }

    fun initBackground() {
        // The background view is filled with a plain ColorDrawable loaded through Glide.
        Glide.with(this).load(ColorDrawable(UIManager.backgroundColor(requireContext())))
            .into(binding.editTestBackgroundColor)
    }



    fun setupBtnAction() {

        actionCourse()
        actionDueDate()
        actionReminder()
        actionSave()

        binding.deleteTestBtn.setOnClickListener {
            onDeleteAction()
        }

    }

    fun actionCourse() {

        binding.courseTestEditText.setOnClickListener {
            val builder = NavOptions.Builder().build()
            // Navigating away stops this fragment, so onStop stores the name and comment first.
            this@EditTestFragment.findNavController().navigate(R.id.navigation_test_select_course, null, builder )
        }

    }

    fun actionDueDate() {
        binding.testDateEditText.setOnClickListener {
            DatePickerDialog(requireContext(),
                { view, year, monthOfYear, dayOfMonth ->
                    val date :DateTime = DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0)
                    // The dialog's months are 0-based and Joda's are 1-based. Picking March gives
                    // monthOfYear 2, which is stored as month 3 at 00:00. The initial values below
                    // subtract 1 to convert back.
                    testViewModel.test.value!!.testDate = date
                    binding.testDateEditText.setText(date.toString("dd MMMM yyyy"))
                }, testViewModel.test.value!!.testDate.year,testViewModel.test.value!!.testDate.monthOfYear -1, testViewModel.test.value!!.testDate.dayOfMonth).show()
        }
    }

    // Without a reminder set, the pickers start on the day before the test.
    fun actionReminder() {
        binding.reminderTestEditText.setOnClickListener {
            // The date is chosen first, and the time picker opens from inside its callback.
            // reminderDate is written only after both choices.
            DatePickerDialog(requireContext(), { _, year, month, dayOfMonth ->
                val currentHour = (testViewModel.test.value!!.reminderDate?: testViewModel.test.value!!.testDate.plusDays(-1)).hourOfDay
                val currentMinute = (testViewModel.test.value!!.reminderDate?: testViewModel.test.value!!.testDate.plusDays(-1)).minuteOfHour

                // The final true asks for a 24-hour clock.
                val mTimePicker = TimePickerDialog(requireContext(), { _, selectedHour, selectedMinute ->
                    val date :DateTime = DateTime(year, month + 1, dayOfMonth, selectedHour, selectedMinute)
                    // This is a MEDIUM date and time format in the default locale, the same one
                    // displayTest uses.
                    val formatter = DateFormat.getDateTimeInstance(
                        DateFormat.MEDIUM,
                        DateFormat.MEDIUM
                    )
                    val formattedDate: String = formatter.format(date.toDate())
                    binding.reminderTestEditText.setText(formattedDate)
                    testViewModel.test.value!!.reminderDate = date
                    },
                    currentHour,
                    currentMinute,
                    true
                )
                mTimePicker.setTitle(resources.getString(R.string.hours))
                mTimePicker.show()
            },
                (testViewModel.test.value!!.reminderDate?: testViewModel.test.value!!.testDate.plusDays(-1)).year,
                (testViewModel.test.value!!.reminderDate?: testViewModel.test.value!!.testDate.plusDays(-1)).monthOfYear -1,
                (testViewModel.test.value!!.reminderDate?: testViewModel.test.value!!.testDate.plusDays(-1)).dayOfMonth).show()
        }
    }

    fun onDeleteAction() {

        // "No" closes the dialog; "Yes" is on the neutral button.
        AlertDialog.Builder(requireContext())
            .setTitle("")
            .setMessage(getString(R.string.remove_test))
            .setNegativeButton(getString(R.string.No)) { dialog, _ ->
                dialog?.dismiss()
            }
            .setNeutralButton(R.string.Yes) { dialog, _ ->
                val id = DataManager.sharedInstance.currentUser().id_firebase
                // The local list is changed and the screen is left only inside deleteOnDB's
                // callback, so nothing happens locally until that callback runs.
                testViewModel.test.value!!.deleteOnDB(id, requireContext()) { _ ->
                    DataManager.sharedInstance.removeTest(testViewModel.test.value!!)
                    dialog?.dismiss()
                    this@EditTestFragment.activity?.onBackPressed()
                }
            }
            .show()
    }

    fun actionSave() {
        binding.saveTestButton.setOnClickListener {
            // An empty name shakes the field and stops here, before any data is changed.
            if (  binding.nameTestEditText.text == null
                || binding.nameTestEditText.text!!.toString() == ""){
                binding.nameTestEditText.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.shake))
                return@setOnClickListener
            }
            // The spinner stays visible until the save callback hides it.
            binding.spinKitEditTest.visibility = View.VISIBLE

            testViewModel.test.value!!.name = binding.nameTestEditText.text.toString()
            testViewModel.test.value!!.comment = binding.commentTestEditText.text.toString()
            // isNew is taken from id_firebase before save runs, and the callback relies on this
            // flag rather than reading id_firebase again.
            var isNew:Boolean = false

            if (testViewModel.test.value!!.id_firebase == "") {
                isNew = true
                FirebaseAnalytics.getInstance(requireContext()).logEvent("add_Test", null)
            } else {
                FirebaseAnalytics.getInstance(requireContext()).logEvent("edit_Test", null)
            }

            // Both reminders are scheduled when the save starts, without waiting for its callback.
            testViewModel.test.value!!.scheduleTestReminder(requireContext())
            DataManager.scheduleWeeklyReminder(DataManager.sharedInstance.currentUser(), requireContext())

            // The Test is added to DataManager only for a new Test; an edited one is updated in
            // place.
            testViewModel.test.value!!.save(DataManager.sharedInstance.currentUser().id_firebase) {
                if (isNew)
                    DataManager.sharedInstance.addTest(testViewModel.test.value!!)

                binding.spinKitEditTest.visibility = View.GONE
                // Leaving the screen is skipped when the activity is gone or already finishing.
                if (this@EditTestFragment.activity != null && !this@EditTestFragment.activity!!.isFinishing) {
                    this@EditTestFragment.activity?.onBackPressed()
                }
            }
            // numberSession defaults to 0, so the review manager starts only from the fifth
            // session on. This runs right after the save starts, not after it ends.
            if (Hawk.get("numberSession",0) > 4 && this@EditTestFragment.activity != null) {
                (requireActivity().application as MyApp).initReviewManager(requireActivity())
            }
        }
    }

    fun setFontAndColor() {

        uiTitle()
        uiName()
        uiPickColor()
        uiComment()
        uiReminder()
        uiTestDate()
        uiCourse()

        // The course row is hidden when the current user has no courses to choose from.
        if (DataManager.sharedInstance.currentUser().courses.isEmpty())
            binding.courseTestLL.visibility = View.GONE
        else
            binding.courseTestLL.visibility = View.VISIBLE
    }

    fun uiTitle() {
        binding.titleEditTimeslotText.text = if (testViewModel.test.value!!.id_firebase == "")
            getString(R.string.add_test)
        else
            getString(R.string.add_test)
    }

    fun uiName() {
        binding.nameTestTextLayout.hint = getString(R.string.Name)
    }

    fun uiCourse() {
        binding.courseTestTextLayout.hint = getString(R.string.Courses)
    }

    fun uiComment() {
        binding.commentTestTextLayout.hint = getString(R.string.Comment)
    }

    fun uiReminder() {
        binding.reminderTestTextLayout.hint = getString(R.string.Reminder)
        // The field cannot take focus but still takes clicks, so a tap opens the picker instead of
        // the keyboard.
        binding.reminderTestEditText.isFocusable = false
        binding.reminderTestEditText.isClickable = true
    }

    fun uiPickColor() {
        binding.colorTestRecyclerView.layoutManager =  LinearLayoutManager(context)
        (binding.colorTestRecyclerView.layoutManager as LinearLayoutManager).orientation =
            LinearLayoutManager.HORIZONTAL
        // The horizontal list shows the Course.color palette, and this fragment receives the
        // selection through onColorSelected.
        val colorsAdapter = PickColorAdapter(this,
            Course.color,this)
        // The Test's current color is passed in so the list can mark it.
        colorsAdapter.colorValue = testViewModel.test.value!!.color
        binding.colorTestRecyclerView.adapter = colorsAdapter
    }

    fun uiTestDate() {
        binding.testDateTextLayout.hint = getString(R.string.due_date)
        binding.testDateEditText.isFocusable = false
        binding.testDateEditText.isClickable = true
    }
    fun displayTest() {
        binding.nameTestEditText.setText(testViewModel.test.value!!.name)
        // With the safe call, a course that getCourse does not find sets null, which leaves the
        // field empty.
        binding.courseTestEditText.setText(
            DataManager.sharedInstance
                .getCourse(testViewModel.test.value!!.id_course)?.descriptionDisplay)

        // Uses a Joda pattern with the full month name, such as "05 March 2025".
        binding.testDateEditText.setText(testViewModel.test.value!!.testDate.toString("dd MMMM yyyy"))
        binding.commentTestEditText.setText(testViewModel.test.value!!.comment)

        // The reminder field is filled only when a reminder exists; otherwise it keeps whatever it
        // held.
        if (testViewModel.test.value!!.reminderDate != null) {
            val formatter = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.MEDIUM
            )
            val formattedDate: String = formatter.format(testViewModel.test.value!!.reminderDate!!.toDate())
            binding.reminderTestEditText.setText(formattedDate)
        }
    }

    override fun onColorSelected(color: String) {
        // The color goes straight into the Test, which save later stores.
        testViewModel.test.value!!.color = color
        // Every item is redrawn so the marked color can follow the new choice.
        binding.colorTestRecyclerView.adapter?.notifyDataSetChanged()
    }
}
