/*
 * Shows one day of the class timetable as a two-column TimetableView, built from the
 * activity-shared ClassesViewModel, and turns a tap on a class into an edit, new test, new
 * homework or cancel action. onCreateView registers an observer on timeslotsPerDay that calls
 * reloadData. onStart builds the empty grid, and reloadData does nothing until that grid exists;
 * after that it rebuilds the view and fills it with one sticker per timeslot of the displayed
 * weekday. Each build attaches the sticker listener from setupClickListener, which finds the
 * tapped timeslot by id across every day. The cancel action saves the timeslot and then reruns
 * setupDatas and reloadData.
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
import com.github.tlaabs.timetableview.Schedule
import com.github.tlaabs.timetableview.TimetableView
import com.google.firebase.analytics.FirebaseAnalytics
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentClassesDayBinding
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools
import fr.gardeto.student_timetable.ui.course.EditCourseViewModel
import fr.gardeto.student_timetable.ui.homework.EditHomeworkViewModel
import fr.gardeto.student_timetable.ui.tabs.classes.ClassesViewModel
import fr.gardeto.student_timetable.ui.test.EditTestViewModel
import org.joda.time.DateTime
import java.util.Locale

class DayViewPagerFragment : Fragment() {
    /**
     * Scoped to the activity, so every page of the pager reads and writes the same timetable
     * state.
     */
    private val classesViewModel: ClassesViewModel by activityViewModels()

    private var _binding: FragmentClassesDayBinding? = null
    /**
     * Null until onStart, and reloadData returns early while it is null. Each build makes a new
     * instance that replaces the previous one in dayLayout.
     */
    private var timetableView: TimetableView? = null

    /**
     * Valid only after onCreateView has inflated the binding; reading it earlier throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // LiveData delivers to this observer only once the view lifecycle is started, so the
        // binding already exists when reloadData runs.
        classesViewModel.timeslotsPerDay.observe(viewLifecycleOwner){
            reloadData()
        }
        _binding = FragmentClassesDayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // This builds only the empty grid. The stickers come from reloadData when the observer
        // fires. A restart on the same view replaces the grid of the start before.
        timetableView?.let { binding.dayLayout.removeView(it) }
        // The first header cell is blank and the second shows the localized weekday name and the
        // "dd MMMM" date. The weekday is read in Locale.UK so that Day.day gets the same text
        // whatever the device language.
        timetableView = TimetableView.Builder(requireContext())
            .setColumnCount(2)
            .setRowCount(classesViewModel.endingHour.value!!.hourOfDay + 2 - classesViewModel.startingHour.value!!.hourOfDay)
            .setCellHeight(200)
            .setHeaderTitle(arrayOf("", "${Day.day(classesViewModel.dayViewDateDisplayed.value!!.dayOfWeek().getAsText(
                Locale.UK)).getDescription(requireContext())}\n${classesViewModel.dayViewDateDisplayed.value!!.toString("dd MMMM")}"))
            .setStartTime(classesViewModel.startingHour.value!!.hourOfDay)
            .setHolidays(classesViewModel.holidaysPerDay.value!!)
            .setDatePerDay(classesViewModel.datePerDay.value!!)
            .build()
        // The listener belongs to the instance just built, so it must be set again after every
        // rebuild.
        setupClickListener()
        binding.dayLayout.addView(timetableView!!)

    }

    fun reloadData(){
        if(timetableView == null){
            return
        }
        // Removing the old instance first keeps dayLayout holding only one grid.
        binding.dayLayout.removeView(timetableView!!)
        // Row count is the hour span plus two, e.g. a start at 8 and an end at 18 give 18 + 2 - 8
        // = 12 rows.
        timetableView = TimetableView.Builder(requireContext())
            .setColumnCount(2)
            .setRowCount(classesViewModel.endingHour.value!!.hourOfDay + 2  - classesViewModel.startingHour.value!!.hourOfDay)
            .setHeaderTitle(arrayOf("", "${Day.day(classesViewModel.dayViewDateDisplayed.value!!.dayOfWeek().getAsText(
                Locale.UK)).getDescription(requireContext())}\n${classesViewModel.dayViewDateDisplayed.value!!.toString("dd MMMM")}"))
            .setStartTime(classesViewModel.startingHour.value!!.hourOfDay)
            .setHolidays(classesViewModel.holidaysPerDay.value!!)
            .setDatePerDay(classesViewModel.datePerDay.value!!)
            .build()

        setupClickListener()
        binding.dayLayout.addView(timetableView!!)

        val schedules = ArrayList<Schedule>()

        // The day shown is the weekday of the displayed date, as in the header.
        classesViewModel.dayCurrent.value = Day.day(classesViewModel.dayViewDateDisplayed.value!!.dayOfWeek().getAsText(
            Locale.UK))

        // A day with no entry in the map falls back to an empty list and leaves the grid empty.
        // The map itself must already be loaded, or `!!` throws.
        for (timeslot in classesViewModel.timeslotsPerDay.value!![classesViewModel.dayCurrent.value!!]
            ?: arrayListOf()) {

            val schedule = Schedule()
            // The Firebase id becomes the sticker id; setupClickListener uses it to find the
            // timeslot again.
            schedule.idSchedule = timeslot.idFirebase
            schedule.classTitle = timeslot.course.name
            schedule.classPlace = timeslot.room
            // Every sticker gets day index 0, because this grid shows only the one day.
            schedule.day = 0
            schedule.professorName = timeslot.teacher
            schedule.startTime.hour = timeslot.startTime.hourOfDay
            schedule.startTime.minute = timeslot.startTime.minuteOfHour
            schedule.endTime.hour = timeslot.getEndTimeAsDate().hourOfDay
            schedule.endTime.minute = timeslot.getEndTimeAsDate().minuteOfHour
            schedule.color = timeslot.course.color

            schedules.add(schedule)
        }

        // Clears any stickers before adding the new list, so no sticker is drawn twice.
        timetableView!!.removeAll()
        timetableView!!.add(schedules)
    }

    fun setupClickListener(){
        // Scans every day's timeslots for the tapped id, and each day must have an entry in the
        // map. If the id occurs on several days, the last match wins, and dateOfEdition becomes
        // that day's date from datePerDay.
        timetableView!!.setOnStickerSelectEventListener { idSchedule, _ ->
            var timeslotToBeEdited: TimeSlot? = null
            var dateOfEdition: DateTime = DateTime()

            for ((day, timeslots) in Day.values(false).map { day -> Pair(day, classesViewModel.timeslotsPerDay.value!![day]!!) }) {
                for (timeslot in timeslots) {
                    if (idSchedule == timeslot.idFirebase) {
                        dateOfEdition = classesViewModel.datePerDay.value!![day]!!
                        timeslotToBeEdited = timeslot
                    }
                }
            }

            // An id with no matching timeslot opens no dialog.
            if (timeslotToBeEdited == null) {
                return@setOnStickerSelectEventListener
            }
            // The four lambdas are the actions offered for this course, given in order: edit, new
            // test, new homework and cancel this occurrence.
            timeslotToBeEdited!!.course.editOrOtherActionsAlertView(dateOfEdition.toDate(), requireContext(), {
                // The course goes into an activity-scoped view model, so it is still there after
                // navigating to the edit screen.
                ViewModelProvider(requireActivity()).get(
                    EditCourseViewModel::class.java).course.value = timeslotToBeEdited!!.course
                val navOptions = NavOptions.Builder().build()
                requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_course, null, navOptions)
            }, {
                val viewModel = ViewModelProvider(requireActivity()).get(EditTestViewModel::class.java)
                // A new test is linked to the course by id and colour. Its date is seven days from
                // now and its reminder six days from now, both counted from today and not from the
                // tapped class date.
                viewModel.test.value = Test()
                viewModel.test.value!!.color = timeslotToBeEdited!!.course.color
                viewModel.test.value!!.testDate = DateTime().plusDays(7)
                viewModel.test.value!!.id_course = timeslotToBeEdited!!.course.id_firebase
                viewModel.test.value!!.reminderDate = DateTime().plusDays(6)

                val navOptions = NavOptions.Builder().build()
                requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_test, null, navOptions)
            }, {
                val viewModel = ViewModelProvider(requireActivity()).get(EditHomeworkViewModel::class.java)
                // Same defaults as the test: due in seven days, with a reminder one day earlier,
                // measured from now.
                viewModel.homework.value = Homework()
                viewModel.homework.value!!.dueDate = DateTime().plusDays(7)
                viewModel.homework.value!!.reminderDate = DateTime().plusDays(6)
                viewModel.homework.value!!.id_course = timeslotToBeEdited!!.course.id_firebase
                viewModel.homework.value!!.color = timeslotToBeEdited!!.course.color

                val navOptions = NavOptions.Builder().build()
                requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_homework, null, navOptions)
            }, {
                FirebaseAnalytics.getInstance(
                    requireContext()
                ).logEvent("cancel_course", null)
                // Cancelling marks only the tapped date, so the timeslot still occurs on other
                // dates. The timeslot must have a reminder for that date, or `!!` throws.
                timeslotToBeEdited!!.cancelClasses.add(dateOfEdition)
                val reminderToBeDeleted = timeslotToBeEdited!!.getReminderDate(dateOfEdition)

                val reminderId = DataManager.removeReminder(
                    FirebaseTools.kCoursePath,
                    timeslotToBeEdited!!.course.id_firebase,
                    reminderToBeDeleted!!,
                    DataManager.sharedInstance.currentUser().id_firebase
                )
                // Drops the id returned by removeReminder, so the timeslot no longer lists the
                // deleted reminder.
                timeslotToBeEdited!!.idReminders.removeAll { id -> id == reminderId }

                // Runs after the save completes. setupDatas refreshes the view model first, so
                // reloadData then redraws the grid from the updated data.
                timeslotToBeEdited!!.save(
                    DataManager.sharedInstance.currentUser().id_firebase
                ) {
                    classesViewModel.setupDatas()
                    reloadData()
                }
            })
        }
    }
}
