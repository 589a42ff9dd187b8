/*
 * Shows the week's time slots and holidays in a RecyclerView and turns a tap on an item into an
 * action. Per-day slots and dates come from the activity-scoped ClassesViewModel, and any change
 * to the per-day slots empties the adapter's list and forces a redraw. Tapping a slot opens the
 * course's action dialog. Each choice there writes data into an activity-scoped edit view model
 * before navigating, so the edit screen finds its data already set. Cancelling a class saves the
 * slot, then reloads the data and rebuilds the adapter, while tapping a holiday hands it to the
 * holiday editor in the same way.
 */
package fr.gardeto.student_timetable.ui.tabs.classes.pagers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentClassesListBinding
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools
import fr.gardeto.student_timetable.ui.course.EditCourseViewModel
import fr.gardeto.student_timetable.ui.holidays.EditHolidayViewModel
import fr.gardeto.student_timetable.ui.homework.EditHomeworkViewModel
import fr.gardeto.student_timetable.ui.tabs.classes.ClassesViewModel
import fr.gardeto.student_timetable.ui.test.EditTestViewModel
import org.joda.time.DateTime

/**
 * The adapter receives this fragment as its listener, so taps on list rows come back to
 * onTimeSlotSelected and onHolidaySelected.
 */
class ListViewPagerFragment : Fragment(), ListTimeSlotsRecyclerAdapter.ListTimeSlotsAdapterListener {
    private var _binding: FragmentClassesListBinding? = null
    lateinit var classesViewModel: ClassesViewModel

    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val  binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentClassesListBinding.inflate(inflater, container, false)

        // Fetching through the activity returns the same instance to every caller using that
        // activity, and the !! throws if the fragment has no activity.
        classesViewModel = activity?.run {
            ViewModelProvider(this).get(ClassesViewModel::class.java)
        }!!


        // The observed value itself is unused. Before onStart has set an adapter the safe cast
        // yields null, so no list is cleared and notifyDataSetChanged has no adapter to call.
        classesViewModel.timeslotsPerDay.observe(viewLifecycleOwner, {

            (binding.listCourseRecyclerView.adapter as? ListTimeSlotsRecyclerAdapter)?.listTimeSlot?.clear()
            binding.listCourseRecyclerView.adapter?.notifyDataSetChanged()
        })

        return binding.root
    }


    override fun onStart() {
        super.onStart()

        // A new layout manager and adapter are built on every start. onStart is also called
        // directly after a cancellation is saved, which is how the list is rebuilt from freshly
        // loaded data.
        val layoutManager = LinearLayoutManager(context)
        binding.listCourseRecyclerView.layoutManager = layoutManager
        val adapter = ListTimeSlotsRecyclerAdapter(this, this)
        binding.listCourseRecyclerView.adapter = adapter
    }


    override fun onTimeSlotSelected(t: TimeSlot) {
        // Date of the last day whose slots contain the selected one, today if none
        var currentDateTime = DateTime()
        for (d in Day.values(false)) {
            // Slots are matched by idFirebase and the loop does not stop, so a slot found on two
            // days gets the later day's date in Day.values(false) order. The !! calls assume both
            // maps hold an entry for every such day.
            if (classesViewModel.timeslotsPerDay.value!![d]!!.any { it.idFirebase == t.idFirebase }) {
                currentDateTime = classesViewModel.datePerDay.value!![d]!!
            }
        }

        // The resolved date is handed to the dialog and is the date a cancellation records. The
        // test and homework actions fill a new object whose date is seven days from now and whose
        // reminder is six days from now, counted from the present moment rather than from the
        // slot's date.
        t.course.editOrOtherActionsAlertView(currentDateTime.toDate(), requireContext(), editCourseAction = { value ->

            ViewModelProvider(requireActivity()).get(EditCourseViewModel::class.java).course.value = t.course
            requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_course, null, NavOptions.Builder().build())
        }, addTestAction = { value ->




            val editTestViewModel = ViewModelProvider(this.requireActivity()).get(EditTestViewModel::class.java)
            editTestViewModel.test.value = Test()
            editTestViewModel.test.value!!.color = t.course.color
            editTestViewModel.test.value!!.testDate = DateTime().plusDays(7)
            editTestViewModel.test.value!!.id_course = t.course.id_firebase
            editTestViewModel.test.value!!.reminderDate = DateTime().plusDays(6)
            requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_test, null, NavOptions.Builder().build())
        }, addHomeworkAction = { value ->



            val editHomeworkViewModel = ViewModelProvider(this.requireActivity()).get(EditHomeworkViewModel::class.java)
            editHomeworkViewModel.homework.value = Homework()
            editHomeworkViewModel.homework.value!!.dueDate = DateTime().plusDays(7)
            editHomeworkViewModel.homework.value!!.reminderDate = DateTime().plusDays(6)
            editHomeworkViewModel.homework.value!!.id_course = t.course.id_firebase
            editHomeworkViewModel.homework.value!!.color = t.course.color
            requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_homework, null, NavOptions.Builder().build())

        },
                cancelClassAction = { value ->

                    FirebaseAnalytics.getInstance(requireContext())
                            .logEvent("cancel_course", null)
                    t.cancelClasses.add(currentDateTime)
                    val reminder = t.getReminderDate(currentDateTime)
                    val idRemToRm = DataManager.removeReminder(FirebaseTools.kCoursePath, t.course.id_firebase, reminder!!, DataManager.sharedInstance.currentUser().id_firebase)
                    t.idReminders.removeAll { it == idRemToRm }

                    if (t.course.id_firebase.isEmpty()) {
                        // A course with no Firebase id is saved first, and the slot is saved only
                        // in its completion, so the course has been stored before the slot.
                        t.course.save(DataManager.sharedInstance.currentUser().id_firebase, completion = {
                            t.save(DataManager.sharedInstance.currentUser().id_firebase, completion = {
                                classesViewModel.setupDatas()
                                onStart()
                            })
                        })
                    } else {
                        // The course already has an id, so only the slot is saved before the data
                        // is reloaded and the list rebuilt.
                        t.save(DataManager.sharedInstance.currentUser().id_firebase, completion = {
                            classesViewModel.setupDatas()
                            onStart()
                        })
                    }
                })
    }

    override fun onHolidaySelected(h: Holiday) {
        val navBuilder = NavOptions.Builder().build()
        // The holiday is passed as the same object, so edits made through the shared view model
        // change this instance.
        val editHolidayViewModel = this.activityViewModels<EditHolidayViewModel>().value
        editHolidayViewModel.holiday.value = h
        // Unlike the slot actions, which go through the activity's nav_host_fragment, this uses
        // the fragment's own nav controller.
        findNavController().navigate(R.id.navigation_edit_holiday, null, navBuilder)
    }
}
