/*
 * Shows a form for creating or editing a holiday that lives in a view model shared with the
 * activity. The user sets a name, start and end dates and a colour, then saves or deletes it
 * through the holiday's own database calls and the DataManager singleton. onStart does most of the
 * work: it makes sure a Holiday exists, styles the screen, wires the buttons and date pickers,
 * hides the bottom navigation and floating menu, and fills the fields. onStop shows them again.
 * Every edit writes straight into the view model's Holiday, so the pickers, the colour list and
 * the save handler all act on that one object.
 */
package fr.gardeto.student_timetable.ui.holidays

import android.app.DatePickerDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.DatePicker
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentEditHolidayBinding
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.course.PickColorAdapter
import org.joda.time.DateTime

class EditHolidayFragment : Fragment(), PickColorAdapter.PickColorAdapterListener {

    /**
     * Assigned in onCreateView; reading binding before then throws.
     */
    private var _binding: FragmentEditHolidayBinding? = null
    /**
     * Scoped to the activity, so a Holiday placed here by another screen is what this form edits.
     */
    private val editHolidayViewModel: EditHolidayViewModel by activityViewModels()

    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentEditHolidayBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // During onboarding the back button is disabled
        activity?.intent?.let  {
            if (it.getBooleanExtra("onBoarding", false)) {
                // Tied to this fragment's lifecycle; its empty handler swallows back presses while
                // onboarding.
                requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                    }
                })
            }
        }

        // Must come before every holiday.value!! below, since the title, pickers, colour list and
        // displayHoliday all assume a Holiday is present.
        if (editHolidayViewModel.holiday.value == null) {
            editHolidayViewModel.holiday.value = Holiday()
        }

        initBackground()
        setFontAndColor()

        setupBtnAction()

        // Goes through the dispatcher, so during onboarding the empty callback also blocks this
        // button.
        binding.backBtn.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.startDateEditText.setOnClickListener {
            // The picker opens on the stored start date; Joda months are 1-based and the picker's
            // are 0-based, hence the minus one.
            DatePickerDialog(requireContext(),
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePicker,
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        // Converts back to a 1-based month at midnight: choosing March gives
                        // monthOfYear 2, so the DateTime month is 3.
                        val start = DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0)
                        editHolidayViewModel.holiday.value!!.start = start
                        // Day, full month name and year; displayHoliday uses shortDateToDisplay
                        // instead, and saving only checks that the field is not empty.
                        val startDateText = start.toString("dd MMMM yyyy")
                        binding.startDateEditText.setText(
                            Editable.Factory.getInstance().newEditable(startDateText))
                    }
                },
                editHolidayViewModel.holiday.value!!.start.year,
                editHolidayViewModel.holiday.value!!.start.monthOfYear - 1,
                editHolidayViewModel.holiday.value!!.start.dayOfMonth).show()
        }

        binding.endDateEditText.setOnClickListener {
            DatePickerDialog(requireContext(),
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePicker?,
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        // Same conversion as for the start date; nothing here compares end with
                        // start.
                        val end = DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0)
                        editHolidayViewModel.holiday.value!!.end = end
                        val endDateText = end.toString("dd MMMM yyyy")
                        binding.endDateEditText.setText(
                            Editable.Factory.getInstance().newEditable(endDateText))
                    }
                },
                editHolidayViewModel.holiday.value!!.end.year,
                editHolidayViewModel.holiday.value!!.end.monthOfYear - 1,
                editHolidayViewModel.holiday.value!!.end.dayOfMonth).show()
        }

        // Hidden while editing and shown again in onStop.
        val bottom = requireActivity().findViewById<BottomNavigationView>(R.id.nav_view)
        bottom?.visibility = View.GONE

        val fabMenu: FloatingActionButton? = requireActivity().findViewById(R.id.fav_menu)
        // Posted so it runs after layout; by then the fragment may be detached, hence the activity
        // check before the cast to MainActivity.
        binding.nameTextLayout.post(java.lang.Runnable {

            if (fabMenu?.isOrWillBeShown == true) {
                if (activity == null) return@Runnable
                (activity as MainActivity).hideMenuFav()
                fabMenu?.hide()
            }
        })

        // A restart on the same view keeps the name typed so far.
        if (binding.nameEditText.text.isNullOrEmpty()) displayHoliday()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Undoes the hiding done in onStart whenever the fragment leaves the screen.
     */
    override fun onStop() {
        super.onStop()

        val fabMenu: FloatingActionButton? = requireActivity().findViewById(R.id.fav_menu)
        fabMenu?.show()

        val bottom: BottomNavigationView? = requireActivity().findViewById(R.id.nav_view)
        bottom?.visibility = View.VISIBLE
    }

    /**
     * Glide draws a solid drawable of the user's background colour into the background view.
     */
    fun initBackground() {
        Glide
            .with(this)
            .load(
                ColorDrawable(UIManager.backgroundColor(requireContext()))
            )
            .into(binding.editHolidayBackgroundColor)
    }

    fun setupBtnAction() {
        actionSave()
        binding.deleteButton.setOnClickListener {
            onDeleteAction()
        }
    }

    /**
     * The Yes label sits on the negative button and No on the positive; choosing Yes deletes.
     */
    fun onDeleteAction() {
        AlertDialog.Builder(requireContext())
            .setTitle("")
            .setMessage(getString(R.string.remove))
            .setNegativeButton(
                getText(R.string.Yes)
            ) { _, _ ->
                editHolidayViewModel.holiday.value!!.deleteOnDB(
                    DataManager.sharedInstance.currentUser().id_firebase,
                    requireContext()
                ) {
                    // Runs only once the database call reports back; it then drops the holiday
                    // from DataManager and leaves the screen.
                    DataManager.sharedInstance.removeHoliday(editHolidayViewModel.holiday.value!!)
                    requireActivity().onBackPressed()
                }
            }
            .setPositiveButton(getString(R.string.No)) { _, _ ->
            }.show()
    }

    fun actionSave() {
        binding.saveButton.setOnClickListener {
            // Checks name, start and end in that order, and only the first empty field shakes;
            // every branch scrolls to the name field's top.
            if (binding.nameEditText.text.isNullOrEmpty()) {
                binding.scrollviewEditFragment.scrollTo(0, binding.nameEditText.top)
                binding.nameEditText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake))
            } else if (binding.startDateEditText.text.isNullOrEmpty()) {
                binding.scrollviewEditFragment.scrollTo(0, binding.nameEditText.top)
                binding.startDateEditText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake))
            } else if (binding.endDateEditText.text.isNullOrEmpty()) {
                binding.scrollviewEditFragment.scrollTo(0, binding.nameEditText.top)
                binding.endDateEditText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake))
            } else {
                // The loading indicator stays visible until the save callback hides it.
                binding.spinKitEditTimeslot?.let {
                    binding.spinKitEditTimeslot?.visibility = View.VISIBLE
                }
                editHolidayViewModel.holiday.value!!.name = binding.nameEditText.text.toString()

                // An empty id_firebase marks a holiday that has never been saved. The flag is read
                // before save runs, so the callback sees the state from before saving.
                val isNew = editHolidayViewModel.holiday.value!!.id_firebase == ""
                // Reminders for every course of the current user are rescheduled before the save
                // result arrives.
                for (course in DataManager.sharedInstance.currentUser().courses) {
                    course.value.scheduleCourseReminder(requireContext())
                }
                editHolidayViewModel.holiday.value!!.save(
                    DataManager.sharedInstance.currentUser().id_firebase
                ) {
                    // The callback's key is used to store the holiday in the user's holidays map;
                    // only new ones are also passed to addHoliday.
                    DataManager.sharedInstance.currentUser().holidays[it] = editHolidayViewModel.holiday.value!!
                    binding.spinKitEditTimeslot.visibility = View.GONE
                    if (isNew) {
                        DataManager.sharedInstance.addHoliday(editHolidayViewModel.holiday.value!!)
                    }
                    activity?.onBackPressed()
                }
            }
        }
    }

    fun setFontAndColor() {
        uiTitle()
        uiName()
        uiPickColor()
    }

    fun uiTitle() {
        // Uses the same empty-id test as saving to choose between the add and edit titles.
        if (editHolidayViewModel.holiday.value!!.id_firebase == "") {
            binding.titleEditTimeslotText.text = getString(R.string.add_holiday)
        } else {
            binding.titleEditTimeslotText.text = getString(R.string.edit_holiday)
        }
    }

    fun uiName() {
        binding.nameTextLayout.hint = getString(R.string.Name)
        binding.startDateLayout.hint = getString(R.string.start)
        binding.endDateTextLayout.hint = getString(R.string.end)
    }

    fun uiPickColor() {
        // Shows the Course.color palette as a horizontal row; colorValue tells the adapter which
        // entry is the holiday's current colour.
        binding.colorRecyclerView.layoutManager = LinearLayoutManager(context)
        (binding.colorRecyclerView.layoutManager as LinearLayoutManager).orientation =
            LinearLayoutManager.HORIZONTAL
        val colorAdapter = PickColorAdapter(this, Course.color, this)
        colorAdapter.colorValue = editHolidayViewModel.holiday.value!!.color
        binding.colorRecyclerView.adapter = colorAdapter
    }

    /**
     * Copies the model into the fields; the delete button appears only for a holiday that already
     * has an id.
     */
    fun displayHoliday() {
        binding.nameEditText.setText(editHolidayViewModel.holiday.value!!.name, TextView.BufferType.EDITABLE)
        binding.startDateEditText.setText(DateFuntion.sharedInstance.shortDateToDisplay(
            editHolidayViewModel.holiday.value!!.start.toDate()
        ), TextView.BufferType.EDITABLE)
        binding.endDateEditText.setText(DateFuntion.sharedInstance.shortDateToDisplay(
            editHolidayViewModel.holiday.value!!.end.toDate()
        ), TextView.BufferType.EDITABLE)

        if (!editHolidayViewModel.holiday.value!!.id_firebase.isNullOrEmpty()) {
            binding.deleteButton.visibility = View.VISIBLE
        } else {
            binding.deleteButton.visibility = View.GONE
        }
    }

    /**
     * Stores the choice on the model and then redraws the whole list, so the selection mark moves
     * to the new colour.
     */
    override fun onColorSelected(color: String) {
        editHolidayViewModel.holiday.value!!.color = color

        binding.colorRecyclerView.adapter?.notifyDataSetChanged()
    }
}
