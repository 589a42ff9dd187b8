/*
 * Lets the user add or edit one timeslot of a course, working on a TimeSlot held in a view model
 * scoped to the activity. onStart makes sure that timeslot exists and is linked to a course, then
 * sets labels, attaches the listeners and fills the fields from the model. The pickers and segment
 * listeners write straight into the shared timeslot, and onStop copies the free-text fields back
 * so that edits survive trips to other navigation destinations. On save the slot is normalised and
 * checked against every other timeslot of the current user for a time overlap. If no overlap is
 * found, it is saved through TimeSlot.save when its course already has an id, or put only into the
 * course's in-memory map otherwise, and the screen goes back.
 */
package fr.gardeto.student_timetable.ui.course

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentEditTimeslotBinding
import fr.gardeto.student_timetable.datas.Constant
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Enum.Week
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.UIManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.floor
import org.joda.time.DateTime

class EditTimeSlotFragment : Fragment()
{    
    /**
     * Set in onCreateView; reading binding before that throws, because its getter dereferences
     * this field with !!.
     */
    private var _binding: FragmentEditTimeslotBinding? = null
    /**
     * Scoped to the activity, so the same timeslot is kept while the user navigates to other
     * destinations and comes back, and onStart finds it already filled.
     */
    internal val timeslotViewModel: EditTimeSlotViewModel by activityViewModels()
    private val courseViewModel: EditCourseViewModel by activityViewModels()
    internal val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup? , savedInstanceState: Bundle?): View
    {
        _binding = FragmentEditTimeslotBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart()
    {
        super.onStart()
        
        // Creates a fresh slot only the first time; later onStart calls, such as after returning
        // from the day or reminder screens, keep the one being edited.
        if (timeslotViewModel.timeslot.value == null) timeslotViewModel.timeslot.value = TimeSlot()
        // An empty course id means the slot is not linked yet, so it takes the course being edited
        // in courseViewModel, or a new Course when there is none.
        if (timeslotViewModel.timeslot.value!!.course.id_firebase == "") timeslotViewModel.timeslot.value!!.course = courseViewModel.course.value ?: Course()
        
        // These run after the two lines above because uiTitle, uiHoliday and displayTimeSlot all
        // dereference timeslot.value with !!.
        initBackground()
        setFontAndColor()
        setupBtnAction()
        // Runs on every onStart, so the fields are refilled from the model each time the screen
        // reappears; this is why onStop writes the text fields back first.
        displayTimeSlot()

        // The ?. skips hiding when the activity layout has no view with this id.
        val navigationView = requireActivity().findViewById<BottomNavigationView>(R.id.nav_view)
        navigationView?.visibility = View.GONE
        val fav = requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)
        // Hide the floating menu button once the layout is ready
        binding.typeTextLayout.post {
            // The posted block runs later, when the fragment may already be detached, so activity
            // is checked again here; the cast assumes the host is MainActivity.
            if (fav != null && fav.isOrWillBeShown && activity != null)
            {
                (activity!! as MainActivity).hideMenuFav()
                fav.hide()
            }
        }
    }

    override fun onStop()
    {
        super.onStop()

        val formatter = Course.courseHourFormatter()

        // The free-text fields are not written by listeners, so they are copied here; otherwise
        // text typed before navigating to a picker screen would be lost when displayTimeSlot
        // refills the fields.
        timeslotViewModel.timeslot.value!!.type = binding.typeEditText.text.toString()
        timeslotViewModel.timeslot.value!!.teacher = binding.teacherEditText.text.toString()
        timeslotViewModel.timeslot.value!!.room = binding.roomEditText.text.toString()

        // Round-trips startTime through Course.courseHourFormatter, keeping only what that pattern
        // prints, the same normalisation actionSave applies before saving.
        timeslotViewModel.timeslot.value!!.startTime = formatter.parseDateTime(timeslotViewModel.timeslot.value!!.startTime.toString(formatter))
    }
    
    fun initBackground()
    {
        // Glide loads a plain ColorDrawable of the UIManager background colour into the background
        // view.
        Glide.with(this).load(ColorDrawable(UIManager.backgroundColor(requireContext()))).into(binding.editCourseBackgroundColor)
    }

    /**
     * Called on every onStart; setOnClickListener and the other setters replace any earlier
     * listener, so repeated calls do not stack handlers.
     */
    fun setupBtnAction()
    {
        actionHour()
        actionReminder()
        actionDay()
        actionDuration()
        actionWeekSegment()
        actionStartPeriod()
        actionEndPeriod()
        actionCalendar()
        actionSave()
    }

    fun actionDay()
    {
        // The day is not chosen on this screen; tapping the field opens another navigation
        // destination, with no arguments.
        binding.dayEditText.setOnClickListener {
            val options = NavOptions.Builder().build()
            this.findNavController().navigate(R.id.navigation_pick_course_day, null, options)
        }
    }

    fun actionHour()
    {
        binding.hourEditText.setOnClickListener {
            // The picker opens on the slot's current start hour and minute, in 24-hour mode.
            val hours = timeslotViewModel.timeslot.value!!.startTime.hourOfDay
            val minutes = timeslotViewModel.timeslot.value!!.startTime.minuteOfHour
            val hourPicker = TimePickerDialog(this.requireContext(), { _, hourOfDay, minute ->
                val dateInputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                // The picker's numbers are joined without padding, e.g. 9 and 5 give "9:5", which
                // "HH:mm" still parses as 09:05 because ':' ends each number; the parsed Date
                // falls on 1 January 1970.
                val date = dateInputFormat.parse("$hourOfDay:$minute")
                // The field shows the locale's MEDIUM time format, which can differ from the
                // getStartTimeString text used by displayTimeSlot.
                val hoursDate = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(date)
                binding.hourEditText?.setText(hoursDate)
                // Only the time of day matters here; actionSave normalises startTime through the
                // course hour formatter before comparing or saving.
                this.timeslotViewModel.timeslot.value!!.startTime = DateTime(date)
            }, hours, minutes, true)
            hourPicker.setTitle(resources.getString(R.string.hours))
            hourPicker.show()
        }
    }

    fun actionDuration()
    {
        binding.lenghtEditText.setOnClickListener {
            // The default course length is stored in seconds, with 3600 when unset; reading it as
            // Number accepts whatever numeric type was stored. Example: 5400 s becomes 90 min, so
            // the picker opens on 1 h 30.
            val defaultLenghtStored = Hawk.get(Constant.kDefaultCourseLenght, 3600) as Number
            val defaultLenght = defaultLenghtStored.toInt() / 60
            val hours = floor((defaultLenght / 60f).toDouble()).toInt()
            val minutes = defaultLenght % 60
            // A 24-hour time picker is used as a duration picker, so the length can range from
            // 0:00 to 23:59; the lambda's hours and minutes shadow the outer values.
            val hourPicker = TimePickerDialog(this.requireContext(), { _, hours, minutes ->
                binding.lenghtEditText?.text = Editable.Factory.getInstance().newEditable("$hours " + getString(R.string.hours) + " " + minutes + " " + getString(R.string.mins))
                // Stored in seconds: 1 h 30 gives (60 + 30) × 60 = 5400.0.
                this.timeslotViewModel.timeslot.value!!.lenght = (hours * 60f + minutes).toDouble() * 60f
            }, hours, minutes, true)
            hourPicker.setTitle(resources.getString(R.string.Duration))
            hourPicker.show()
        }
    }

    fun actionReminder()
    {
        binding.reminderEditText.setOnClickListener {
            val options = NavOptions.Builder().build()
            this.findNavController().navigate(R.id.navigation_timeslot_reminder, null, options)
        }
    }

    fun actionWeekSegment()
    {
        // Acts only while the Week mode is checked: any week choice clears the date, which turns
        // the slot into a weekly one.
        binding.segmentControlWeek.setOnCheckedChangeListener() { _, _ ->
            if (binding.weekFilter.isChecked)
            {
                // Date and week are exclusive on a slot; actionSave applies the same rule again,
                // so the choice also holds when this listener never fired.
                timeslotViewModel.timeslot.value!!.date = null
                if (binding.allWeekFilter.isChecked)
                {
                    timeslotViewModel.timeslot.value!!.week = Week.All
                }
                else if (binding.aFilter.isChecked)
                {
                    timeslotViewModel.timeslot.value!!.week = Week.A
                }
                else if (binding.bFilter.isChecked)
                {
                    timeslotViewModel.timeslot.value!!.week = Week.B
                }
            }
        }
    }

    fun actionStartPeriod()
    {
        binding.startPeriodEditText.setOnClickListener {
            val datePicker = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val date = DateTime(year, (monthOfYear + 1), dayOfMonth, 0, 0)
                date.plusHours(-1)
                timeslotViewModel.timeslot.value!!.startPeriod = date

                // Shown as dd/MM/yyyy, the same pattern displayTimeSlot uses when it refills the
                // field.
                binding.startPeriodEditText?.text = Editable.Factory.getInstance().newEditable(date.toString("dd/MM/yyyy"))
            }

            // Opens on the saved start period, or on today when there is none; 1 is subtracted to
            // go back to the picker's 0-based month.
            DatePickerDialog(this.requireContext(), datePicker, timeslotViewModel.timeslot.value!!.startPeriod?.year ?: DateTime().year, (timeslotViewModel.timeslot.value!!.startPeriod?.monthOfYear ?: DateTime().monthOfYear) - 1, timeslotViewModel.timeslot.value!!.startPeriod?.dayOfMonth ?: DateTime().dayOfMonth).show()
        }
    }

    fun actionEndPeriod()
    {
        binding.endPeriodEditText.setOnClickListener {
            val datePicker = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val date = DateTime(year, (monthOfYear + 1), dayOfMonth, 0, 0)
                timeslotViewModel.timeslot.value!!.endPeriod = date

                binding.endPeriodEditText.text = Editable.Factory.getInstance().newEditable(date.toString("dd/MM/yyyy"))
            }

            // Opens on the saved end period, or on today when there is none, with the month
            // shifted back to the picker's 0-based form.
            DatePickerDialog(this.requireContext(), datePicker, timeslotViewModel.timeslot.value!!.endPeriod?.year ?: DateTime().year, (timeslotViewModel.timeslot.value!!.endPeriod?.monthOfYear ?: DateTime().monthOfYear) - 1, timeslotViewModel.timeslot.value!!.endPeriod?.dayOfMonth ?: DateTime().dayOfMonth).show()
        }
    }

    fun actionCalendar()
    {
        // Fires only when the user picks a day, so date stays null unless a day was picked;
        // actionSave then falls back to today.
        binding.calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
            val date = DateTime(year, (month + 1), dayOfMonth, 0, 0, 0)
            this.timeslotViewModel.timeslot.value!!.date = date
        }
    }

    fun actionSave()
    {
        binding.saveButton.setOnClickListener {
            // An empty duration field blocks saving: the view scrolls to the field and shakes it
            // instead.
            if (binding.lenghtEditText.text == null || binding.lenghtEditText.text.toString() == "")
            {
                binding.scrollviewEditFragment.scrollTo(0, binding.lenghtEditText.top)
                binding.lenghtEditText.startAnimation(AnimationUtils.loadAnimation(activity as Context, R.anim.shake))
            }
            else
            {
                // The spinner is hidden again on every path that ends this handler: on a conflict,
                // after the save callback, or after the local store.
                binding.spinKitEditTimeslot.visibility = View.VISIBLE
                val startTime = timeslotViewModel.timeslot.value!!.startTime
                // End of this slot = start plus length in seconds, e.g. 10:00 + 5400 s = 11:30;
                // both are then normalised by the same formatter.
                var endTime = startTime.plusSeconds(timeslotViewModel.timeslot.value!!.lenght.toInt())

                val formatter = Course.courseHourFormatter()
                val startTimeTimeslot = formatter.parseDateTime(startTime.toString(formatter))
                val endTimeTimeslot = formatter.parseDateTime(endTime.toString(formatter))

                // Repeats actionWeekSegment, so a week already checked when the screen opened is
                // also written to the model.
                if (binding.weekFilter.isChecked)
                {
                    timeslotViewModel.timeslot.value!!.date = null
                    if (binding.allWeekFilter.isChecked)
                    {
                        timeslotViewModel.timeslot.value!!.week = Week.All
                    }
                    else if (binding.aFilter.isChecked)
                    {
                        timeslotViewModel.timeslot.value!!.week = Week.A
                    }
                    else if (binding.bFilter.isChecked)
                    {
                        timeslotViewModel.timeslot.value!!.week = Week.B
                    }
                }
                else
                {
                    // Date mode with no picked day uses today; the weekday is then derived from
                    // the date so that the overlap check below can filter slots by day.
                    if (timeslotViewModel.timeslot.value!!.date == null) timeslotViewModel.timeslot.value!!.date = DateTime()
                    timeslotViewModel.timeslot.value!!.day = Day.getDayFrom(timeslotViewModel.timeslot.value!!.date!!.toDate())
                    // A null week marks the slot as dated rather than weekly.
                    timeslotViewModel.timeslot.value!!.week = null
                }
                
                timeslotViewModel.timeslot.value!!.displayDuringHoliday = binding.displayHolidaySwitch.isChecked

                // The stored start time gets the same formatter normalisation that onStop applies.
                timeslotViewModel.timeslot.value!!.startTime = formatter.parseDateTime(timeslotViewModel.timeslot.value!!.startTime.toString(formatter))

                // Check if there is any timeslot at the same time
                for (course in DataManager.sharedInstance.currentUser().courses.values)
                // Every timeslot of every course of the current user is tested; the first one that
                // still conflicts after all the skips below shows an alert and stops the save.
                for (timeslot in course.timeslots.values)
                {
                    // Skips the slot being edited, matched by id, and any slot whose weekday
                    // differs.
                    if (timeslot.idFirebase == timeslotViewModel.timeslot.value!!.idFirebase || timeslot.day?.intValue() != timeslotViewModel.timeslot.value!!.day?.intValue()) continue
                    
                    val startTimeCourse = timeslot.startTime
                    val endTimeCourse = timeslot.getEndTimeAsDate()
                    // Week-of-weekyear numbers are 0 for an undated slot. weekYearCourse2 falls
                    // back to the other slot's number, and the Temp value borrows this slot's
                    // number when only this one is dated; e.g. other weekly and this dated in week
                    // 14 gives 14 for both.
                    val weekYearCourse: Int = timeslot.date?.weekOfWeekyear ?: 0
                    val weekYearCourse2: Int = timeslotViewModel.timeslot.value!!.date?.weekOfWeekyear ?: weekYearCourse
                    val weekYearCourseTemp: Int = if (weekYearCourse == 0 && weekYearCourse2 != 0) weekYearCourse2 else weekYearCourse
                    // The stored week type is compared with the week-number parity: a matching
                    // parity means week A, otherwise B, and number 0 means A. Example: stored 0,
                    // week 14 gives A, week 15 gives B.
                    val currentWeekTimeSlotType: Int? = Hawk.get(Constant.kTypeWeek, 0)
                    val typeWeekCourse: Week = if (weekYearCourseTemp != 0 && (currentWeekTimeSlotType != null && weekYearCourseTemp % 2 == currentWeekTimeSlotType)) Week.A else if (weekYearCourseTemp != 0) Week.B else Week.A
                    val typeWeekCourse2: Week = if (weekYearCourse2 != 0 && (currentWeekTimeSlotType != null && weekYearCourse2 % 2 == currentWeekTimeSlotType)) Week.A else if (weekYearCourse2 != 0) Week.B else Week.A
                    // Position of this slot's date among the other slot's cancelled classes,
                    // compared as display strings so only the calendar day counts; null when this
                    // slot has no date, and -1 when the day is not found.
                    val indexTimeslotCancel: Int? = if (timeslotViewModel.timeslot.value!!.date != null) timeslot.cancelClasses.indexOfFirst() { DateFuntion.sharedInstance.shortDateToDisplay(timeslotViewModel.timeslot.value!!.date!!.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(it.toDate()) } else null
                    // The reverse lookup: the other slot's date among this slot's cancelled
                    // classes, with the same null and -1 cases.
                    val indexCourseCancel: Int? = if (timeslot.date != null) timeslotViewModel.timeslot.value!!.cancelClasses.indexOfFirst() { DateFuntion.sharedInstance.shortDateToDisplay(timeslot.date!!.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(it.toDate()) } else null
                    
                    
                    // Skipped when the other slot has an end period and any of these holds: this
                    // slot has no end period, this slot's end period is not after its own start
                    // period, or it is not after the other slot's start period. Example: the other
                    // starts 1 March and this ends 1 March, so isAfter is false and the slot is
                    // skipped.
                    if (timeslot.endPeriod != null && (timeslotViewModel.timeslot.value!!.endPeriod == null || (timeslotViewModel.timeslot.value!!.startPeriod != null && !timeslotViewModel.timeslot.value!!.endPeriod!!.isAfter(timeslotViewModel.timeslot.value!!.startPeriod!!)) ||  (timeslot.startPeriod != null && !timeslotViewModel.timeslot.value!!.endPeriod!!.isAfter(timeslot.startPeriod!!))) ) continue
                    
                    // Both timeslots must have no date, or dates on the same day
                    if (!(timeslot.date == null && timeslotViewModel.timeslot.value!!.date == null) && (timeslot.date == null || timeslotViewModel.timeslot.value!!.date == null || DateFuntion.sharedInstance.shortDateToDisplay(timeslot.date!!.toDate()) != DateFuntion.sharedInstance.shortDateToDisplay(timeslotViewModel.timeslot.value!!.date!!.toDate()))) continue

                    // Compare timeslots week
                    if (weekYearCourseTemp == 0 || weekYearCourse2 == 0 || weekYearCourseTemp != weekYearCourse2)
                    {
                        // True when both slots have a week and the two match, or either of them is
                        // All; e.g. A against All counts as the same week.
                        val sameWeek = timeslot.week != null && timeslotViewModel.timeslot.value!!.week != null && (timeslot.week!!.intValue() == timeslotViewModel.timeslot.value!!.week!!.intValue() || timeslot.week!!.rawValue() == Week.All.rawValue() || timeslotViewModel.timeslot.value!!.week == Week.All)
                        // Without a matching week, the slot is skipped unless one of these pairs
                        // holds: other All and this dated, this All and other dated, other dated
                        // and both computed parities equal, or this dated and its parity equal to
                        // the other's week.
                        if (!sameWeek && (timeslot.week == null || timeslotViewModel.timeslot.value!!.week == null || (timeslot.week != timeslotViewModel.timeslot.value!!.week &&
                            (!(timeslot.week == Week.All && timeslotViewModel.timeslot.value!!.date != null) && !(timeslotViewModel.timeslot.value!!.week == Week.All && timeslot.date != null) && !(timeslot.date != null && typeWeekCourse == typeWeekCourse2) && !(timeslotViewModel.timeslot.value!!.date != null && typeWeekCourse2 == timeslot.week)))))
                            continue
                    }
                    // Check time
                    if (!(startTimeCourse.isEqual(startTimeTimeslot) || (startTimeCourse.isAfter(startTimeTimeslot) && startTimeCourse.isBefore(endTimeTimeslot)) || (startTimeCourse.isBefore(startTimeTimeslot) && endTimeCourse.isAfter(startTimeTimeslot)))) continue
                    
                    // A cancelled class on the dated slot's day removes the conflict, in either
                    // direction.
                    if ((timeslotViewModel.timeslot.value!!.date != null && indexTimeslotCancel != null && indexTimeslotCancel != -1) || (timeslot.date != null && indexCourseCancel != null && indexCourseCancel != -1)) continue
                    
                    var displayError = true
                    // This applies only when the dated slot is shown during holidays and the other
                    // is not. A holiday that starts before or on that date, and ends after or on
                    // that date, suppresses the error.
                    if ((timeslotViewModel.timeslot.value!!.date != null && timeslotViewModel.timeslot.value!!.displayDuringHoliday && !timeslot.displayDuringHoliday) || (timeslot.date != null && timeslot.displayDuringHoliday && !timeslotViewModel.timeslot.value!!.displayDuringHoliday))
                    {
                        // One of the two dates is non-null here, because the condition above
                        // requires a dated slot.
                        val date = timeslotViewModel.timeslot.value!!.date ?: timeslot.date
                        
                        for (holiday in DataManager.sharedInstance.currentUser().holidays.values)
                        {
                            // Both ends of the holiday are inclusive at day level through the
                            // display-string comparison. Example: a holiday 1–7 April and a date
                            // of 7 April 10:00 matches even though end.isAfter is false.
                            if ((holiday.start.isBefore(date) || DateFuntion.sharedInstance.shortDateToDisplay(holiday.start.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date!!.toDate())) && (holiday.end.isAfter(date) || DateFuntion.sharedInstance.shortDateToDisplay(holiday.end.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date!!.toDate())))
                            {
                                displayError = false
                                break
                            }
                        }
                    }

                    // return@setOnClickListener leaves only this click handler, so nothing below
                    // runs and the slot is not saved.
                    if (displayError)
                    {
                        val alert = AlertDialog.Builder(this.requireContext())
                        alert.setTitle("Error").setMessage(getString(R.string.ErrorTwoCourseAtTheSameTime) + " - " + course.descriptionDisplay).setNeutralButton("Ok") { dialog, _ ->
                            dialog?.dismiss()
                        }.show()
                        binding.spinKitEditTimeslot.visibility = View.GONE
                        return@setOnClickListener
                    }
                }
                
                // The text fields are copied again so that the saved slot carries the current text
                // even if onStop has not run since the last edit.
                timeslotViewModel.timeslot.value!!.type = binding.typeEditText.text.toString()
                timeslotViewModel.timeslot.value!!.teacher = binding.teacherEditText.text.toString()
                timeslotViewModel.timeslot.value!!.room = binding.roomEditText.text.toString()

                // An empty id means a new slot; the four event names split add from edit, and
                // dated from weekly.
                if (timeslotViewModel.timeslot.value!!.idFirebase == "")
                {
                    if (timeslotViewModel.timeslot.value!!.date != null)
                    {
                        FirebaseAnalytics.getInstance(requireContext()).logEvent("add_timeslot_with_date", null)
                    } else
                    {
                        FirebaseAnalytics.getInstance(requireContext()).logEvent("add_timeslot_weekly", null)
                    }
                }
                else
                {
                    if (timeslotViewModel.timeslot.value!!.date != null)
                    {
                        FirebaseAnalytics.getInstance(requireContext()).logEvent("edit_timeslot_with_date", null)
                    } else
                    {
                        FirebaseAnalytics.getInstance(requireContext()).logEvent("edit_timeslot_weekly", null)
                    }
                }
                
                // A course with an id is persisted: the callback receives the slot's id, which
                // becomes its key in course.timeslots.
                if (timeslotViewModel.timeslot.value!!.course.id_firebase != null && timeslotViewModel.timeslot.value!!.course.id_firebase != "")
                {
                    
                    timeslotViewModel.timeslot.value!!.save(DataManager.sharedInstance.currentUser().id_firebase) { idFirebase ->
                        timeslotViewModel.timeslot.value!!.course.timeslots[idFirebase!!] = timeslotViewModel.timeslot.value!!
                        binding.spinKitEditTimeslot.visibility = View.GONE
                        // The callback can arrive after the fragment is detached; without context,
                        // the reminders are not scheduled and the screen does not navigate back.
                        if (context != null)
                        {
                            // Reminders are scheduled only after the slot is in its course's map,
                            // so the weekly schedule built from the current user can include it.
                            timeslotViewModel.timeslot.value!!.scheduleTimeSlotReminder(this.requireContext())
                            DataManager.scheduleWeeklyReminder(DataManager.sharedInstance.currentUser(), this.requireContext())
                            if (activity != null && !activity!!.isFinishing)
                            {
                                activity?.onBackPressed()
                            }
                        }
                    }
                }
                else
                {
                    // An unsaved course gets the slot only in memory, under a newly generated id;
                    // nothing is written from here.
                    timeslotViewModel.timeslot.value!!.generateIdFirebase()
                    timeslotViewModel.timeslot.value!!.course.timeslots[timeslotViewModel.timeslot.value!!.idFirebase] = timeslotViewModel.timeslot.value!!
                    binding.spinKitEditTimeslot.visibility = View.GONE
                    if (activity != null && !activity!!.isFinishing)
                    {
                        activity?.onBackPressed()
                    }
                }
            }
        }
    }
    /* ------------------------------------------------------------------------------ */
    // MARK: - UI

    fun setFontAndColor()
    {
        uiTitle()
        uiType()
        uiTeacher()
        uiRoom()
        uiSegmentControlDateWeek()
        uiSegmentControlWeek()
        uiDay()
        uiHour()
        uiDuration()
        uiReminder()
        uiHoliday()
        uiStartPeriod()
        uiEndPeriod()
    }

    fun uiTitle()
    {
        // An empty id means the slot has not been saved yet, so the title shows the add text
        // rather than the edit text.
        if (timeslotViewModel.timeslot.value!!.idFirebase == "")
        {
            binding.titleEditTimeslotText.text = getString(R.string.add_course)
        }
        else
        {
            binding.titleEditTimeslotText.text = getString(R.string.edit_course)
        }
    }
    fun uiType()
    {
        binding.typeTextLayout.hint = "Type"
    }
    fun uiTeacher()
    {
        binding.teacherTextLayout.hint = getString(R.string.Teacher)
    }
    fun uiRoom()
    {
        binding.roomTextLayout.hint = getString(R.string.Room)
    }
    fun uiSegmentControlDateWeek()
    {
        binding.segmentControlWeekDate.setTintColor(UIManager.getColor(requireContext(), R.color.colorPrimary))

        binding.weekFilter.text = getString(R.string.Week)
        binding.dateFilter.text = "Date"

        // Only switches which panel is visible; the model's date and week are updated by
        // actionWeekSegment, actionCalendar and actionSave.
        binding.segmentControlWeekDate.setOnCheckedChangeListener { _, _ ->
            if (binding.weekFilter.isChecked)
            {
                binding.weekLL.visibility = View.VISIBLE
                binding.dateLL.visibility = View.GONE
            }
            else
            {
                binding.weekLL.visibility = View.GONE
                binding.dateLL.visibility = View.VISIBLE
            }
        }
    }
    fun uiSegmentControlWeek()
    {
        binding.segmentControlWeek.setTintColor(UIManager.getColor(requireContext(), R.color.colorPrimary))

        binding.allWeekFilter.text = getString(R.string.All)
        binding.aFilter.text = "A"
        binding.bFilter.text = "B"
    }
    fun uiDay()
    {
        binding.dayTextLayout.hint = getString(R.string.Day)
        // Not focusable, so a tap reaches the click listener that opens a picker instead of
        // bringing up the keyboard.
        binding.dayEditText.isFocusable = false
        binding.dayEditText.isClickable = true
    }
    fun uiHour()
    {
        binding.hourTextLayout.hint = getString(R.string.hours)
        binding.hourEditText.isFocusable = false
        binding.hourEditText.isClickable = true
    }
    fun uiDuration()
    {
        binding.lenghtTextLayout.hint = getString(R.string.Duration)
    }
    fun uiReminder()
    {
        binding.reminderTextLayout.hint = getString(R.string.Reminder)
        binding.reminderEditText.isFocusable = false
        binding.reminderEditText.isClickable = true
    }
    fun uiHoliday()
    {
        // The switch starts from the saved flag; its value is read back only in actionSave.
        binding.displayHolidaySwitch.isChecked = timeslotViewModel.timeslot.value!!.displayDuringHoliday
    }
    fun uiStartPeriod()
    {
        binding.startPeriodTextLayout.hint = getString(R.string.start_period)
        binding.startPeriodEditText.isFocusable = false
        binding.startPeriodEditText.isClickable = true
    }
    fun uiEndPeriod()
    {
        binding.endPeriodTextLayout.hint = getString(R.string.end_period)
        binding.endPeriodEditText.isFocusable = false
        binding.endPeriodEditText.isClickable = true
    }
    /* ------------------------------------------------------------------------------ */
    // MARK: - Display

    fun displayTimeSlot()
    {
        val timeslot = timeslotViewModel.timeslot.value!!

        binding.typeEditText.setText(timeslot.type, TextView.BufferType.EDITABLE)
        binding.teacherEditText.setText(timeslot.teacher, TextView.BufferType.EDITABLE)
        binding.roomEditText.setText(timeslot.room, TextView.BufferType.EDITABLE)
        
        // day!! throws if the slot has no day set.
        binding.dayEditText.setText(timeslot.day!!.getDescription(requireContext()), TextView.BufferType.EDITABLE)
        binding.hourEditText.setText(timeslot.getStartTimeString(), TextView.BufferType.EDITABLE)
        if (binding.startPeriodEditText != null && timeslot.startPeriod != null)
        {
            binding.startPeriodEditText.text = Editable.Factory.getInstance()
                .newEditable(timeslot.startPeriod!!.toString("dd/MM/yyyy"))
        }
        if (binding.endPeriodEditText != null && timeslot.endPeriod != null)
        {
            binding.endPeriodEditText.text = Editable.Factory.getInstance()
                .newEditable(timeslot.endPeriod!!.toString("dd/MM/yyyy"))
        }

        // The length in seconds becomes minutes and is then split: 5400 s gives 90 min, hours
        // floor(1.5) = 1, minutes 90 % 60 = 30.
        val defaultLenghtf: Double = timeslot.lenght / 60f
        val hours = floor((defaultLenghtf / 60f).toDouble()).toInt()
        val minutes = defaultLenghtf % 60

        binding.lenghtEditText.setText("$hours " + getString(R.string.hours) + " " + minutes.toInt() + " " + getString(R.string.mins))

        // A dated slot opens in Date mode, with the calendar moved to that day, animated and
        // centred.
        if (timeslot.date != null)
        {
            binding.dateFilter.isChecked = true
            binding.calendarView.setDate(timeslot.date!!.millis, true, true)
            binding.dateLL.visibility = View.VISIBLE
            binding.weekLL.visibility = View.GONE
        }
        else
        {
            // setupBtnAction ran earlier in onStart, so the segment listeners are already attached
            // when these checks are set; a null week ends up in the else branch and checks B.
            binding.weekFilter.isChecked = true
            binding.dateLL.visibility = View.GONE
            binding.weekLL.visibility = View.VISIBLE
            if (timeslot.week == Week.All)
            {
                binding.allWeekFilter.isChecked = true
            }
            else if (timeslot.week == Week.A)
            {
                binding.aFilter.isChecked = true
            }
            else
            {
                binding.bFilter.isChecked = true
            }
        }

        // The reminder text comes from the slot's reminder value and is refilled on every onStart,
        // like the other fields.
        binding.reminderEditText.setText(timeslot.reminder.getDescription(requireContext()), TextView.BufferType.EDITABLE)

        getString(R.string.before)
    }
}
