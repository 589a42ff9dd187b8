/*
 * Shows the dashboard's classes for today or tomorrow, plus an editable note for the current user.
 * onStart builds the timeslot adapter from the activity-scoped DashboardViewModel, using whichever
 * segment is checked. Toggling the segment then calls reloadData, which swaps only the timeslot
 * list inside that adapter. The note is written to the current user and saved when the field loses
 * focus or is deleted. Timeslot and holiday clicks are forwarded to the parent DashboardFragment.
 */
package fr.gardeto.student_timetable.ui.tabs.dashboard.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentDashboardClassesBinding
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.tabs.dashboard.DashboardFragment
import fr.gardeto.student_timetable.ui.tabs.dashboard.DashboardViewModel

class DashboardClassesFragment : Fragment() {

    private var _binding: FragmentDashboardClassesBinding? = null
    /**
     * Scoped to the activity, so values loaded through another fragment of the same activity are
     * seen here.
     */
    private val dashboardViewModel: DashboardViewModel by activityViewModels()

    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentDashboardClassesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Setup runs on every start, so each return to the fragment rebuilds the adapter from the view
     * model's latest values.
     */
    override fun onStart() {
        super.onStart()
        setupRecycler()
        setupNote()
        setupSegment()
        setupClickListener()
    }

    fun setupSegment() {
        binding.segmentControlTodayTomorrow.setTintColor(UIManager.getColor(requireContext(), R.color.colorPrimary))
        binding.todayFilter.text = getString(R.string.Today)
        binding.tomorrowFilter.text = getString(R.string.Tomorrow)
    }

    fun setupNote() {
        binding.noteTitleDashboard.text = getString(R.string.notes)
        binding.noteET.hint = getString(R.string.empty_note)
        binding.noteET.setText(DataManager.sharedInstance.currentUser().note)
        // The note is saved only when the field loses focus, so text still being edited is not yet
        // stored.
        binding.noteET.setOnFocusChangeListener  { view, hasFocus -> if (!hasFocus) {
            val content = binding.noteET.text
            DataManager.sharedInstance.currentUser().note = content.toString()
            DataManager.sharedInstance.currentUser().save()
        } }

        binding.deleteNote.setOnClickListener {
            DataManager.sharedInstance.currentUser().note = ""
            DataManager.sharedInstance.currentUser().save()
            binding.noteET.setText("")
        }
    }

    fun setupRecycler() {
        // Tomorrow is the fallback when neither filter is checked. For example, with todayFilter
        // checked, the today list is shown.
        var tbd = dashboardViewModel.tomorrowTimeSlot.value
        if (binding.todayFilter.isChecked) { tbd = dashboardViewModel.todayTimeSlot.value}
        else if (binding.tomorrowFilter.isChecked) { tbd = dashboardViewModel.tomorrowTimeSlot.value }
        // make rc view
        binding.courseRecyclerView.layoutManager = LinearLayoutManager(context)
        // Null view model values become empty lists, so the adapter never receives null. Holidays
        // are passed only here; reloadData does not refresh them.
        val adapter: RecyclerView.Adapter<*> = TimeslotsRecyclerAdapter(dashboardViewModel.comingHoliday.value ?: ArrayList(), tbd ?: ArrayList(), this)
        binding.courseRecyclerView.adapter = adapter
    }

    fun reloadData() {
        // Does nothing until setupRecycler has installed an adapter. This relies on that adapter
        // being a TimeslotsRecyclerAdapter for the cast below.
        if (binding.courseRecyclerView != null && binding.courseRecyclerView.adapter != null) {
            var tbd = dashboardViewModel.tomorrowTimeSlot.value
            if (binding.todayFilter.isChecked) { tbd = dashboardViewModel.todayTimeSlot.value}
            else if (binding.tomorrowFilter.isChecked) { tbd = dashboardViewModel.tomorrowTimeSlot.value }
            val adapter = binding.courseRecyclerView.adapter as TimeslotsRecyclerAdapter
            adapter.listTimeSlot = tbd ?: ArrayList()
            adapter.notifyDataSetChanged()
        }
    }

    fun setupClickListener() {
        // Any change of the checked segment re-selects the list through reloadData.
        binding.segmentControlTodayTomorrow.setOnCheckedChangeListener { group, checkedId -> reloadData()  }
    }

    /**
     * Does nothing if this fragment is not hosted inside a DashboardFragment.
     */
    fun onTimeSlotClicked(timeslot: TimeSlot) {
        (parentFragment as? DashboardFragment)?.onTimeSlotClicked(timeslot)
    }

    fun onHolidayClicked(holiday: Holiday) {
        (parentFragment as? DashboardFragment)?.onHolidayClicked(holiday)
    }
}
