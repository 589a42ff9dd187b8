/*
 * Shows every Reminder value as a picker list and hands the chosen one back to the time-slot
 * editor. The view is inflated in onCreateView, and each onStart builds a new adapter with this
 * fragment as its listener. When a row is picked, onReminderSelected writes the reminder onto the
 * time slot held by the activity-scoped EditTimeSlotViewModel and then goes back. The editing
 * screen must therefore share this activity and have a time slot loaded before this list opens.
 */
package fr.gardeto.student_timetable.ui.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentPickDayBinding
import fr.gardeto.student_timetable.datas.Enum.Reminder
import fr.gardeto.student_timetable.ui.tabs.settings.MyDividerItemDecoration

class PickTimeSlotReminderFragment: Fragment(), PickTimeSlotReminderAdapter.PickCourseReminderAdapterListener {
    private lateinit var mAdapter: PickTimeSlotReminderAdapter
    private var ReminderList = Reminder.getAllValues()
    private var _binding: FragmentPickDayBinding? = null

    /**
     * Non-null view of _binding; reading it before onCreateView has run throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPickDayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        binding.toolbar.title = resources.getString(R.string.Reminder)

        // The adapter is rebuilt on every onStart from a fresh list copy of Reminder.getAllValues().
        mAdapter = PickTimeSlotReminderAdapter(requireContext(), ReminderList.toList(),
            this
        )
        val mLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView!!.layoutManager = mLayoutManager
        binding.recyclerView!!.itemAnimator = DefaultItemAnimator()
        // onStart can run many times on the same view, so this check keeps a single divider
        // decoration instead of adding a new one on each start.
        if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView!!.addItemDecoration(
            MyDividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL, 20)
        )
        binding.recyclerView!!.adapter = mAdapter
        // Hide the floating menu button and the bottom navigation while picking
        binding.recyclerView!!.post {
            requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }


    companion object {
        fun newIntent(
            context: Context
        ): Intent {
            return Intent(context, PickTimeSlotReminderFragment::class.java)
        }

        val TAG = PickTimeSlotReminderFragment::class.java.simpleName
    }

    override fun onReminderSelected(reminder: Reminder) {
        // ViewModelProvider keyed on the activity returns the same instance the editor uses, which
        // is how the picked reminder reaches it.
        val timeslotViewModel = activity?.run { ViewModelProvider(this).get(EditTimeSlotViewModel::class.java) }
        // The reminder is set on the existing object, so the LiveData receives no new value. A
        // null timeslot value throws here.
        timeslotViewModel!!.timeslot.value!!.reminder = reminder
        activity?.onBackPressed()
    }
}
