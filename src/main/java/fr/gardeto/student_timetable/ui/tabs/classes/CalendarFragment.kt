/*
 * Shows a month calendar of homework and tests, with coloured dots under each day and a list of
 * the selected day's items. Data comes from two places: homework from DataManager.sharedInstance
 * for each date, and tests from the activity-scoped CalendarViewModel map. onStart builds the
 * views in a fixed order. The calendar, the filter buttons and the month arrows all lead back to
 * displayDotOnCalendar and refreshRecyclerView. Tapping a list item hands it to an edit view model
 * and then navigates to the edit screen.
 */
package fr.gardeto.student_timetable.ui.tabs.classes

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.style.LineBackgroundSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentCalendarBinding
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Status
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.homework.EditHomeworkViewModel
import fr.gardeto.student_timetable.ui.test.EditTestViewModel

import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import org.joda.time.DateTime

import gardeto.co.splitexpenses.UI.ListEvent.HomeworkCalendarRecyclerAdapter

/**
 * Also acts as the list adapter's click listener, so onClick receives the Homework or Test that
 * was tapped.
 */
class CalendarFragment :
    Fragment(),
    HomeworkCalendarRecyclerAdapter.ObjHolder.ListCalendarAdapterListener {

    private lateinit var calendarViewModel: CalendarViewModel
    private var _binding: FragmentCalendarBinding? = null

    /**
     * Valid only after onCreateView assigns _binding; reading it earlier throws a
     * NullPointerException through the !! operator.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so the instance outlives this fragment's views. setupDatas
        // reloads the test map here, before onStart reads testPerDate.value with !!.
        this.calendarViewModel = ViewModelProvider(activity!!).get(CalendarViewModel::class.java)
        this.calendarViewModel.setupDatas()

        _binding = FragmentCalendarBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onStart() {
        super.onStart()

        // The order matters: setupRecyclerView must install the adapter before refreshRecyclerView
        // casts it, and the calendar must be configured before the month label reads currentDate.
        binding.titleCalendar.text = this.getString(R.string.Homeworks) + "/" + this.getString(R.string.Tests)
        this.initBackground()
        this.setupCalendar()
        this.setupSegmentControl()
        this.setupRecyclerView()
        this.setFontAndColor()
        this.setupBtnAction()

        // "MMMM" gives the full month name, uppercased in the default locale.
        binding.monthLabel.text = DateTime(binding.calendarView.currentDate.date).toString("MMMM").uppercase(Locale.getDefault())
        this.displayDotOnCalendar()
        this.refreshRecyclerView()
    }

    //------------//
    // IB ACTIONS //
    //------------//

    fun previousMonthAction() {
        // CalendarDay months are 0-based (0 = January), so stepping back from January wraps to
        // December (11) of the previous year.
        var previousMonth: Int = this.binding.calendarView.currentDate.month - 1
        var previousYear: Int = this.binding.calendarView.currentDate.year
        if(previousMonth < 0) {
            previousMonth = Calendar.DECEMBER
            previousYear -= 1
        }
        // Moving to the first day of the target month updates the selection and pages the
        // calendar. The month-changed listener set in setupCalendar then redraws the label, the
        // dots and the list.
        val date: CalendarDay = CalendarDay.from(previousYear, previousMonth, 1)
        this.binding.calendarView.selectedDate = date
        this.binding.calendarView.currentDate = date
    }

    fun nextMonthAction() {
        // Month 12 (past December) wraps to January (0) of the next year.
        var nextMonth: Int = this.binding.calendarView.currentDate.month + 1
        var nextYear: Int = this.binding.calendarView.currentDate.year
        if(nextMonth > Calendar.DECEMBER) {
            nextMonth = Calendar.JANUARY
            nextYear += 1
        }
        val date: CalendarDay = CalendarDay.from(nextYear, nextMonth, 1)
        this.binding.calendarView.selectedDate = date
        this.binding.calendarView.currentDate = date
    }

    //---------//
    // ACTIONS //
    //---------//

    fun initBackground() {
        // Glide loads a plain ColorDrawable in the theme background colour into the background
        // image view.
        Glide.with(this)
            .load(ColorDrawable(UIManager.backgroundColor(this.requireContext())))
            .into(binding.calendarBackgroundColor)
    }

    fun setupBtnAction() {
        binding.previousMonth.setOnClickListener { this.previousMonthAction() }
        binding.nextMonth.setOnClickListener { this.nextMonthAction() }
    }

    fun setupSegmentControl() {
        binding.allFilter.text = this.getString(R.string.All)
        binding.homeworkFilter.text = this.getString(R.string.Homeworks)
        binding.testFilter.text = this.getString(R.string.Tests)

        // Any filter change redraws both the dots and the list, because both read the same three
        // checked states.
        binding.segmentControl.setOnCheckedChangeListener{ _, _ ->
            this.displayDotOnCalendar()
            this.refreshRecyclerView()
        }
    }

    fun setupCalendar() {
        this.binding.segmentControl.setTintColor(UIManager.getColor(this.requireContext(), R.color.colorPrimary))
        this.binding.calendarView.setTopbarVisible(false)
        this.binding.calendarView.selectedDate = CalendarDay.today()

        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        // Splits the screen width, less 50 px, across seven columns; for example, 1080 px gives
        // (1080 - 50) / 7 = 147 px per tile.
        this.binding.calendarView.tileWidth = (width - 50) / 7

        // Sets the weekday id on a Calendar and keeps the first character of its short localized
        // name, so "Mon" becomes "M".
        this.binding.calendarView.setWeekDayFormatter { dayOfWeekID ->
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeekID)
            (calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()))?.get(0).toString()
        }

        this.binding.calendarView.setOnMonthChangedListener { _, _ ->
            binding.monthLabel.text = DateTime(binding.calendarView.currentDate.date).toString("MMMM").uppercase(Locale.getDefault())
            this.displayDotOnCalendar()
            this.refreshRecyclerView()
        }

        // Picking a day only changes the list; the dots depend on the displayed month, not the
        // selected day.
        this.binding.calendarView.setOnDateChangedListener { _, _, _ ->
            this.refreshRecyclerView()
        }
    }

    /**
     * Collects the items for selectedDate under the active filter. Homework comes from DataManager
     * grouped by Status, and tests come from the view model map. A filter that excludes a kind
     * leaves that kind empty.
     */
    fun refreshRecyclerView() {

        var hashTask: HashMap<Status, MutableList<Homework>> = HashMap()
        if(binding.allFilter.isChecked || binding.homeworkFilter.isChecked) {
            if(binding.allFilter.isChecked || binding.homeworkFilter.isChecked) {
                hashTask = DataManager.sharedInstance.getHomework(DateTime(binding.calendarView.selectedDate.date).toLocalDate().toDate())
            }
        }

        var listTest: List<Test> = listOf()
        if(binding.allFilter.isChecked || binding.testFilter.isChecked) {
            // The map is keyed by the string shortDateToDisplay produces for the date; a date with
            // no entry gives an empty list.
            listTest = this.calendarViewModel.testPerDate.value!!.get(DateFuntion.shortDateToDisplay(DateTime(binding.calendarView.selectedDate.date).toLocalDate().toDate())) ?: listOf()
        }

        // The cast relies on setupRecyclerView having installed a HomeworkCalendarRecyclerAdapter.
        val homeworkAdapter = binding.hwTestRecyclerview.adapter as HomeworkCalendarRecyclerAdapter
        homeworkAdapter.hashHW = hashTask
        homeworkAdapter.listTest = listTest
        homeworkAdapter.notifyDataSetChanged()
    }

    /**
     * Creates the adapter once, filled from the calendar's currentDate. Tests are looked up
     * whatever the filter state; later updates go through refreshRecyclerView.
     */
    fun setupRecyclerView() {
        var homeworks: HashMap<Status, MutableList<Homework>> = HashMap()
        var tests: List<Test>?

        if(binding.allFilter.isChecked || binding.homeworkFilter.isChecked) {
            homeworks = DataManager.sharedInstance.getHomework(binding.calendarView.currentDate.date)
        }

        tests = this.calendarViewModel.testPerDate.value!!.get(DateFuntion.shortDateToDisplay(DateTime(binding.calendarView.currentDate.date).toLocalDate().toDate()))
        if(tests == null) {
            tests = listOf()
        }

        binding.hwTestRecyclerview.layoutManager = LinearLayoutManager(context)
        val adapter = HomeworkCalendarRecyclerAdapter(homeworks, tests, this)
        binding.hwTestRecyclerview.adapter = adapter
    }

    /**
     * Draws up to five dots in a row below a day's text. A colour of 0 keeps the paint's colour,
     * 9999 draws a transparent dot, and any other value is used as is.
     */
    class CustmMultipleDotSpan(private val radius: Float, private var color: IntArray) : LineBackgroundSpan {
        constructor() : this(DEFAULT_RADIUS, IntArray(0)) { color[0] = 0 }
        constructor(radius: Float) : this(radius, IntArray(0)) { color[0] = 0 }
        constructor(color: Int) : this(DEFAULT_RADIUS, IntArray(0)) { this.color[0] = 0}

        override fun drawBackground(
            canvas: Canvas, paint: Paint,
            left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
            charSequence: CharSequence, start: Int, end: Int, lineNum: Int
        ) {
            val oldColor = paint.color
            val max = if(color.size > 5) 5 else color.size
            // Centres the row. With three colours, step starts at -20 and the dots land at centre
            // + 20, centre and centre - 20.
            var step = -10 * (max - 1)
            for(i in 0 until max) {
                val colorCircle: Int = color[i]

                if(colorCircle != 0) {
                    if(colorCircle == 9999) {
                        paint.color = Color.TRANSPARENT
                    } else {
                        paint.color = colorCircle
                    }
                }

                val cx = (left + right) / 2f - step
                // Places each dot one radius below the bottom of the line.
                val cy = bottom + radius

                canvas.drawCircle(cx, cy, radius, paint)
                // Restores the caller's paint colour after each dot, so the span does not tint the
                // day text.
                paint.color = oldColor
                step += 20
            }
        }
        companion object {
            const val DEFAULT_RADIUS = 3f
        }
    }

    /**
     * Matches exactly one day, and only when it has colours, so each day needs its own decorator
     * instance.
     */
    class CurrentDayDecorator(var c : Context, currentDay : CalendarDay, var arrayColor: List<Int>) :
        DayViewDecorator {

        var myDay: CalendarDay = currentDay

        override fun shouldDecorate(day: CalendarDay): Boolean {
            return myDay == day && arrayColor.isNotEmpty()
        }
        override fun decorate(view: DayViewFacade) {
            view.addSpan(CustmMultipleDotSpan(5f, arrayColor.toIntArray()))
        }
    }

    fun displayDotOnCalendar() {
        // Clears the previous month's or filter's decorators first; otherwise the old dots would
        // pile up on top of the new ones.
        this.binding.calendarView.removeDecorators()

        // Loops over day numbers from 1 up to the maximum of the chronology's day-of-month field,
        // building one colour list per day from the checked filters.
        for (i in 1..DateTime(binding.calendarView.currentDate.date).chronology.dayOfMonth().maximumValue) {
            val currentDay: CalendarDay = CalendarDay.from(binding.calendarView.currentDate.year, binding.calendarView.currentDate.month, i)
            val listColor = mutableListOf<Int>()

            if(binding.allFilter.isChecked || binding.homeworkFilter.isChecked) {
                val listHWSplitByRoom: HashMap<Status, MutableList<Homework>> = DataManager.sharedInstance.getHomework(DateTime(currentDay.date).toLocalDate().toDate())
                for((_, value) in listHWSplitByRoom) {
                    for(hw in value) {
                        // Colours that are not hex strings starting with "#" fall back to one
                        // fixed hex colour before parsing.
                        if(hw.color.startsWith("#")) {
                            listColor.add(Tools.parseIosColor(hw.color))
                        } else {
                            listColor.add(Tools.parseIosColor("#f4a908"))
                        }
                    }
                }
            }

            if(binding.allFilter.isChecked || binding.testFilter.isChecked) {
                val listTest: List<Test> = this.calendarViewModel.testPerDate.value!!.get(DateFuntion.shortDateToDisplay(DateTime(currentDay.date).toLocalDate().toDate())) ?: listOf()
                for (test in listTest) {
                    if (test.color.startsWith("#")) {
                        listColor.add(Tools.parseIosColor(test.color))
                    } else {
                        listColor.add(Tools.parseIosColor("#f4a908"))
                    }
                }
            }

            // 9999 marks an empty day; it is drawn as a transparent dot
            if(listColor.size == 0) {
                listColor.add(9999)
            }
            // Every day in the loop gets a decorator, including those holding only the 9999
            // placeholder.
            binding.calendarView.addDecorators(CurrentDayDecorator(this.requireContext(), currentDay, listColor))
        }
    }

    override fun onClick(obj: Any) {
        if(obj is Homework) {
            // The item is stored in the activity-scoped edit view model before navigating, so the
            // edit screen can read it from there; objects of other types are ignored.
            ViewModelProvider(this.requireActivity()).get(EditHomeworkViewModel::class.java).homework.value = obj
            val options = NavOptions.Builder().build()
            requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_homework, null, options)
        } else if(obj is Test) {
            ViewModelProvider(this.requireActivity()).get(EditTestViewModel::class.java).test.value = obj
            val options = NavOptions.Builder().build()
            requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_test, null, options)
        }
    }

    fun setFontAndColor() {
        // Turning off font padding drops the extra space above and below the text.
        binding.titleCalendar.includeFontPadding = false
        binding.monthLabel.includeFontPadding = false
    }

}
