/*
 * Shows the class timetable as Day, Week and List pager tabs, with buttons that move through dates
 * held in an activity-scoped ClassesViewModel. onCreateView and onStart make sure the displayed
 * day and the week start are set, line the week start up with the stored first-day-of-week
 * preference, build the pager and wire the buttons. nextWeekAction and previousWeekAction move the
 * two shared dates by a day or a week, depending on the selected tab. Each move then refreshes the
 * week label through displayWeekName and reloads data through setupDatas.
 */
package fr.gardeto.student_timetable.ui.tabs.classes

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentClassesBinding
import fr.gardeto.student_timetable.datas.Constant
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Tools.shortString
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.tabs.classes.pagers.DayViewPagerFragment
import fr.gardeto.student_timetable.ui.tabs.classes.pagers.ListViewPagerFragment
import fr.gardeto.student_timetable.ui.tabs.classes.pagers.WeekViewPagerFragment
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants

class ClassesFragment : Fragment() {

    private var _binding: FragmentClassesBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so both dates survive this fragment being recreated and are shared
     * with the pager pages.
     */
    private val classesViewModel: ClassesViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Seeds the Day tab with the current moment only on first creation, so a date the user
        // moved to is kept.
        if (classesViewModel.dayViewDateDisplayed.value == null) classesViewModel.dayViewDateDisplayed.value = DateTime()

        _binding = FragmentClassesBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onStart() {
        super.onStart()
        initBackground()
        // On first start the week begins one week back and is advanced after a delay, so the user
        // sees a move onto the current week.
        var shouldNextWeek = false
        if (classesViewModel.startCurrentWeek.value == null){
            shouldNextWeek = true
            classesViewModel.startCurrentWeek.value = DateTime().minusDays(7)//get the last week
        }
        // Steps back one day at a time until the day matches the stored first-day-of-week value.
        // For example, a Thursday against a Monday start goes back three days.
        var currentDay = Day.getDayFrom(classesViewModel.startCurrentWeek.value!!.toDate())
        /*
            == getting the correct week by using the last week ==
        */
        while ((Hawk.get<Int>(Constant.kFirstDayOfWeek)) != currentDay.intValue()) {
            // A stored 0 stands for Sunday, which Day reports as 7 through androidIntValue, so
            // that pair ends the loop.
            val firstDayOfWeek = Hawk.get<Int>(Constant.kFirstDayOfWeek)
            //check 7 because 0 is sunday, transformed to 7 outside here
            if (firstDayOfWeek!= null && firstDayOfWeek== 0 && currentDay.androidIntValue() == 7) break
            classesViewModel.startCurrentWeek.value = classesViewModel.startCurrentWeek.value!!.plusDays(-1)
            currentDay = Day.getDayFrom(classesViewModel.startCurrentWeek.value!!.toDate())
        }
        classesViewModel.setupDatas()
        displayWeekName()
        binding.titleClasses.text = resources.getText(R.string.Courses)
        initPager()
        setupBtnAction()

        // The 250 ms delay lets the pager settle before nextWeekAction runs. At that point the
        // pager is on the Week tab, so the move is a full seven days.
        requireActivity().runOnUiThread { //post on next frame
            Handler(Looper.getMainLooper()).postDelayed({ //smooth animation
                if (shouldNextWeek) {
                    nextWeekAction()
                    shouldNextWeek = false
                }
            }, 250)
        }
        // Applies the same visibility rule as the tab-click listener in initPager, for the tab
        // currently shown.
        if (binding.viewPagerClasses.currentItem == 0){//0 is day
            // display the top layout
            binding.dayChangeLayout.visibility = View.VISIBLE
            //invisble but keep place
            binding.previousWeek.visibility = View.INVISIBLE
            binding.nextWeek.visibility = View.INVISIBLE
        }else {
            binding.dayChangeLayout.visibility = View.INVISIBLE
            binding.previousWeek.visibility = View.VISIBLE
            binding.nextWeek.visibility = View.VISIBLE
        }

    }

    /**
     * Paints the background view with the theme colour from UIManager through Glide.
     */
    fun initBackground() {
        Glide
                .with(this)
                .load(ColorDrawable(UIManager.backgroundColor(requireContext())))
                .into(binding.classesBackgroundColor)
    }


    fun initPager(){
        // Shows the day arrows on the Day tab (index 0) and the week arrows on the others.
        // INVISIBLE keeps the hidden arrows' space in the layout.
        binding.viewPagerTabClasses.setOnTabClickListener {
            if (it == 0){
                // display the top layout
                binding.dayChangeLayout.visibility = View.VISIBLE
                //invisble but keep place
                binding.previousWeek.visibility = View.INVISIBLE
                binding.nextWeek.visibility = View.INVISIBLE
            }else {
                binding.dayChangeLayout.visibility = View.INVISIBLE
                binding.previousWeek.visibility = View.VISIBLE
                binding.nextWeek.visibility = View.VISIBLE
            }
        }
        // Page order is Day 0, Week 1, List 2. nextWeekAction and previousWeekAction depend on
        // index 0 meaning Day.
        val adapter = FragmentPagerItemAdapter(
                childFragmentManager, FragmentPagerItems.with(activity)
                .add(resources.getString(R.string.Day), DayViewPagerFragment::class.java)
                .add(resources.getString(R.string.Week), WeekViewPagerFragment::class.java)
                .add(resources.getString(R.string.List), ListViewPagerFragment::class.java)
                .create())

        binding.viewPagerClasses.adapter = adapter //fill with content
        binding.viewPagerTabClasses.setViewPager(binding.viewPagerClasses) //link viewPager

        binding.viewPagerClasses.currentItem = 1 //start with week
    }

    /**
     * Set all btn action
     */
    fun setupBtnAction() {
        binding.previousWeek.setOnClickListener {
            previousWeekAction()
        }
        binding.nextWeek.setOnClickListener {
            nextWeekAction()
        }
        binding.previousDay.setOnClickListener {
            previousWeekAction()
        }
        binding.nextDay.setOnClickListener {
            nextWeekAction()
        }

    }

    fun displayWeekName() {
        // The stored parity picks which weeks count as A: the week is A when the week number
        // modulo 2 equals it.
        val weekType = Hawk.get<Int>(Constant.kTypeWeek, 0)
        val oldWeek = classesViewModel.startCurrentWeek.value!!
        // A Sunday start is shifted to Monday so that weekOfWeekyear, which counts Monday-based
        // weeks, numbers the Sunday-based week by its following days.
        val day = if (oldWeek.dayOfWeek == DateTimeConstants.SUNDAY) oldWeek.plusDays(1) else oldWeek
        val currentWeek = day.weekOfWeekyear


        // With the A/B feature turned off, the week number goes into the title and the number line
        // below is left empty.
        if (Hawk.get(Constant.kABWeek, "YES") == "NO") { // no feature
            binding.weekTypeTextview.text = resources.getString(R.string.Week) + " " + currentWeek
            binding.weekNumberTextview.text = "" // don't need below
            return
        }
        binding.weekTypeTextview.text = resources.getString(R.string.Week)

        // For example, week 14 with stored parity 0 gives 14 % 2 = 0, so card A is highlighted.
        // Week 15 highlights card B.
        if (weekType !=null && currentWeek % 2 == weekType) {
            binding.cardWeekA.setCardBackgroundColor(UIManager.getColor(requireContext(), R.color.colorPrimary))
            binding.textWeekA.setTextColor(Color.WHITE)

            binding.cardWeekB.setCardBackgroundColor(UIManager.getColor(requireContext(), R.color.primaryColorDisabled))
            binding.textWeekB.setTextColor(UIManager.getColor(requireContext(), R.color.placeHolderTextField))
        } else {

            binding.cardWeekB.setCardBackgroundColor(UIManager.getColor(requireContext(), R.color.colorPrimary))
            binding.textWeekB.setTextColor(Color.WHITE)


            binding.cardWeekA.setCardBackgroundColor(UIManager.getColor(requireContext(), R.color.primaryColorDisabled))
            binding.textWeekA.setTextColor(UIManager.getColor(requireContext(), R.color.placeHolderTextField))
        }

        binding.weekNumberTextview.text = resources.getString(R.string.Week) + " " + currentWeek
    }

    /**
     * Day tab: moves forward one day. When the day reaches the start plus seven days, compared by
     * shortString, that day becomes the new week start. Week tab: moves the start forward seven
     * days and puts the displayed day on it.
     */
    fun nextWeekAction() {
        if (binding.viewPagerClasses.currentItem == 0){//day
            classesViewModel.dayViewDateDisplayed.value =  classesViewModel.dayViewDateDisplayed.value!!.plusDays(1)
            if (classesViewModel.dayViewDateDisplayed.value!!.shortString() == classesViewModel.startCurrentWeek.value!!.plusDays(7).shortString()) {
                classesViewModel.startCurrentWeek.value =  classesViewModel.dayViewDateDisplayed.value
            }
        } else {//week
            classesViewModel.startCurrentWeek.value = classesViewModel.startCurrentWeek.value!!.plusDays(7)
            classesViewModel.dayViewDateDisplayed.value =  classesViewModel.startCurrentWeek.value!!
        }

        displayWeekName()
        classesViewModel.setupDatas() // reload datas
    }


    /**
     * Day tab: moves back one day. Stepping to the day before the week start pulls the start back
     * seven days, so the displayed day stays inside the week.
     */
    fun previousWeekAction() {
        if (binding.viewPagerClasses.currentItem == 0) {//day
            classesViewModel.dayViewDateDisplayed.value = classesViewModel.dayViewDateDisplayed.value!!.plusDays(-1)
            if (classesViewModel.dayViewDateDisplayed.value!!.shortString() == classesViewModel.startCurrentWeek.value!!.plusDays(-1).shortString()) {
                classesViewModel.startCurrentWeek.value = classesViewModel.startCurrentWeek.value!!.plusDays(-7)
                //change week
            }
        } else {//week
            // The new start is computed from the old one first and then copied into
            // startCurrentWeek, so both dates end on the same day.
            classesViewModel.dayViewDateDisplayed.value = classesViewModel.startCurrentWeek.value!!.plusDays(-7)
            classesViewModel.startCurrentWeek.value =  classesViewModel.dayViewDateDisplayed.value
        }

        // The label is refreshed before the reload, from the week start as it now stands.
        displayWeekName()
        classesViewModel.setupDatas() // reload datas
    }

}
