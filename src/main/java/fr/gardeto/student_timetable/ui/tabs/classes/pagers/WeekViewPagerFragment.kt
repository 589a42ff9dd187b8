/*
 * Shows a week grid of course time slots from the activity-shared ClassesViewModel and turns a tap
 * on a slot into editing the course, a new test, a new homework or cancelling that occurrence.
 * onStart builds an empty grid with blank headers, and reloadData rebuilds it with day letters and
 * dates and fills it with one Schedule per slot whenever timeslotsPerDay changes. Each rebuild
 * re-attaches the tap listener, which finds the tapped slot by id across every day of the view
 * model. Both builds read startingHour, endingHour, holidaysPerDay and datePerDay with !!, so
 * these must hold values first.
 */
package fr.gardeto.student_timetable.ui.tabs.classes.pagers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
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
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.course.EditCourseViewModel
import fr.gardeto.student_timetable.ui.homework.EditHomeworkViewModel
import fr.gardeto.student_timetable.ui.tabs.classes.ClassesViewModel
import fr.gardeto.student_timetable.ui.test.EditTestViewModel
import org.joda.time.DateTime
import java.util.Locale

class WeekViewPagerFragment : Fragment() {
    private var _binding: FragmentClassesDayBinding? = null
    /**
     * Non-null access to _binding, valid only once onCreateView has inflated it.
     */
    private val binding get() = _binding!!
    /**
     * Current grid inside dayLayout; every rebuild removes the old instance before adding a new
     * one, so only one grid is shown.
     */
    private var timetableView: TimetableView? = null
    private val classesViewModel: ClassesViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Observer is bound to the view lifecycle; reloadData reads the slots straight from the
        // view model rather than from t.
        classesViewModel.timeslotsPerDay.observe(viewLifecycleOwner) { t ->
            reloadData()
        }

        _binding =
            FragmentClassesDayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        val days = Day.values(false);
        // One blank label for the time column plus one per day, e.g. 5 days give 6 labels,
        // matching the column count days.size + 1.
        var labels = mutableListOf<String>("")
        for (count in 0..(days.size-1)) {
            labels.add("")
        }

        // A restart on the same view replaces the grid of the start before.
        timetableView?.let { binding.dayLayout.removeView(it) }
        // Rows run from startingHour to endingHour inclusive, e.g. 8 and 18 give 11 rows.
        timetableView = TimetableView.Builder(requireContext())
            .setColumnCount(days.size + 1)
            .setRowCount(classesViewModel.endingHour.value!!.hourOfDay+1 - classesViewModel.startingHour.value!!.hourOfDay)
            .setHeaderTitle(labels.toTypedArray())
            .setStartTime(classesViewModel.startingHour.value!!.hourOfDay)
            .setHeaderHighlightColor(UIManager.getColor(requireContext(), R.color.labelTextColor))
            .setHolidays(classesViewModel.holidaysPerDay.value!!)
            .setDatePerDay(classesViewModel.datePerDay.value!!)
            .build()

        binding.dayLayout.addView(timetableView)

        setupClickListener()
    }

    /**
     * Returns early while no grid exists, so it does nothing until onStart has built one.
     */
    fun reloadData() {
        if (timetableView == null) {
            return
        }
        binding.dayLayout.removeView(timetableView)

        val days = Day.values(false);
        var labels = mutableListOf<String>("")
        for (day in days) {
            val date = classesViewModel.datePerDay.value!![day]
            // Header is the uppercased first letter of the day description, a newline, then the
            // date as two-digit day/month; every shown day needs an entry in datePerDay or date!!
            // throws.
            labels.add(day.getDescription(requireContext()).first().uppercaseChar().toString() + "\n" + date!!.toString("dd/MM"))
        }

        timetableView = TimetableView.Builder(requireContext())
            .setColumnCount(days.size + 1)
            .setRowCount(classesViewModel.endingHour.value!!.hourOfDay+2 - classesViewModel.startingHour.value!!.hourOfDay)
            .setHeaderTitle(labels.toTypedArray())
            .setStartTime(classesViewModel.startingHour.value!!.hourOfDay)
            .setHeaderHighlightColor(UIManager.getColor(requireContext(), R.color.labelTextColor))
            .setHolidays(classesViewModel.holidaysPerDay.value!!)
            .setDatePerDay(classesViewModel.datePerDay.value!!)
            .build()

        binding.dayLayout.addView(timetableView)

        setupClickListener()

        var timetableSchedules = ArrayList<Schedule>()

        // When no current day is set, it is filled from the English weekday name of
        // dayViewDateDisplayed passed to Day.day.
        if (classesViewModel.dayCurrent.value == null) {
            classesViewModel.dayCurrent.value = Day.day(classesViewModel.dayViewDateDisplayed.value!!.dayOfWeek().getAsText(Locale.UK))
        }

        for (d in 0..(days.size-1)) {
            // A day missing from the map just yields no schedules.
            val slots = classesViewModel.timeslotsPerDay.value!![days[d]] ?: ArrayList<TimeSlot>()
            for (slot in slots) {
                val schedule = Schedule()
                schedule.setClassTitle(slot.course.name)
                schedule.setClassPlace(slot.room)
                // The column is the index in days, so slots line up with the header order built
                // above.
                schedule.setDay(d)
                // The click listener matches taps back to slots through this id.
                schedule.setIdSchedule(slot.idFirebase)
                schedule.setProfessorName(slot.teacher)
                schedule.startTime.setHour(slot.startTime.hourOfDay)
                schedule.startTime.setMinute(slot.startTime.minuteOfHour)
                schedule.endTime.setHour(slot.getEndTimeAsDate().hourOfDay)
                schedule.endTime.setMinute(slot.getEndTimeAsDate().minuteOfHour)
                schedule.setColor(slot.course.color)
                timetableSchedules.add(schedule)
            }
        }

        // Clears the grid before adding the new schedules.
        timetableView!!.removeAll()
        timetableView!!.add(timetableSchedules)
    }

    fun setupClickListener() {
        timetableView!!.setOnStickerSelectEventListener { idSchedule, list ->
            var timeSlot: TimeSlot? = null
            var date: DateTime = DateTime()
            // Scans every day's slots; if the same id appears more than once, the last match sets
            // both the slot and its day's date. Every day needs a slot list here, since the lookup
            // uses !!.
            for (day in Day.values(false)) {
                for (slot in classesViewModel.timeslotsPerDay.value!![day]!!) {
                    if (idSchedule == slot.idFirebase) {
                        date = classesViewModel.datePerDay.value!![day]!!
                        timeSlot = slot
                    }
                }
            }
            // A tap whose id matches no slot is ignored.
            if (timeSlot == null) {
                return@setOnStickerSelectEventListener
            }

            // Judged by their bodies, the four handlers edit the course, create a test, create a
            // homework and cancel this occurrence, each working on the slot and date found above.
            timeSlot!!.course.editOrOtherActionsAlertView(
                date.toDate(),
                requireContext(),
                {action ->  run {
                    // The view model is taken from the activity so the edit screen reached by
                    // navigation sees the course set here.
                    val model = ViewModelProvider(requireActivity()).get(EditCourseViewModel::class.java)
                    model.course.value = timeSlot!!.course
                    val  navOptions = androidx.navigation.NavOptions.Builder().build()
                    requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_course, null, navOptions)
                } },
                {action ->  run {
                    val model = ViewModelProvider(requireActivity()).get(EditTestViewModel::class.java)
                    // A new test is due seven days from now with a reminder six days from now, and
                    // carries the course id and color.
                    model.test.value = Test()
                    model.test.value!!.color = timeSlot!!.course.color
                    model.test.value!!.testDate = DateTime().plusDays(7)
                    model.test.value!!.id_course = timeSlot!!.course.id_firebase
                    model.test.value!!.reminderDate = DateTime().plusDays(6)
                    val navOptions = androidx.navigation.NavOptions.Builder().build()
                    requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_test, null, navOptions)
                } },
                {action ->  run {
                    val model = ViewModelProvider(requireActivity()).get(EditHomeworkViewModel::class.java)
                    // A new homework gets the same seven-day due date, six-day reminder and course
                    // link as the test above.
                    model.homework.value = Homework()
                    model.homework.value!!.dueDate = DateTime().plusDays(7)
                    model.homework.value!!.reminderDate = DateTime().plusDays(6)
                    model.homework.value!!.id_course = timeSlot!!.course.id_firebase
                    model.homework.value!!.color = timeSlot!!.course.color
                    val navOptions = androidx.navigation.NavOptions.Builder().build()
                    requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_homework, null, navOptions)
                } },
                {action ->  run{
                    FirebaseAnalytics.getInstance(requireContext()).logEvent("cancel_course", null)
                    // Cancelling marks only this date as cancelled, not the whole slot.
                    timeSlot!!.cancelClasses.add(date)
                    // Removes the reminder for this occurrence and drops the returned id from the
                    // slot's reminder list; getReminderDate(date) must be non-null here.
                    val id = DataManager.removeReminder(FirebaseTools.kCoursePath, timeSlot!!.course.id_firebase, timeSlot!!.getReminderDate(date)!!, DataManager.sharedInstance.currentUser().id_firebase)
                    timeSlot!!.idReminders.removeAll { it == id }
                    // When the save callback runs, the view model reloads its data and the grid is
                    // rebuilt so the cancellation shows.
                    timeSlot!!.save(DataManager.sharedInstance.currentUser().id_firebase) { _ ->
                        classesViewModel.setupDatas()
                        reloadData()
                    }
                } }
            )
        }
    }
}
