/*
 * Lists every cancelled occurrence of the course's time slots and lets the user restore one. It
 * reads the course from the activity-scoped EditCourseViewModel and turns each slot's
 * cancelClasses into single-entry date-to-slot maps for CancelledTimeSlotAdapter, whose listener
 * it is. When the user confirms, it removes the chosen date from the slot and saves the slot, then
 * rebuilds the list and gives it back to the adapter.
 */
package fr.gardeto.student_timetable.ui.course

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentCancelledTimeslotBinding
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.tabs.settings.MyDividerItemDecoration

import org.joda.time.DateTime

class CancelledTimeSlotFragment : Fragment(), CancelledTimeSlotAdapter.CancelledTimeSlotAdapterListener {

    private var mAdapter: CancelledTimeSlotAdapter? = null
    private val courseViewModel: EditCourseViewModel by activityViewModels()

    private var _binding: FragmentCancelledTimeslotBinding? = null
    /**
     * Non-null only after onCreateView has run; reading binding before that throws.
     */
    private val binding get() = _binding!!

    var cancelClasses = mutableListOf<HashMap<DateTime,TimeSlot>>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCancelledTimeslotBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun initData() {

        // A new list object is made on each call, so an adapter still holding the old list must be
        // given the new one.
        cancelClasses = mutableListOf()
        // The view model's course must be set before onStart, or the !! throws.
        courseViewModel.course.value!!.timeslots.forEach { entry ->
            entry.value.cancelClasses.forEach {
                val hashmap = HashMap<DateTime, TimeSlot>()
                hashmap[it] = entry.value
                cancelClasses.add(hashmap)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        initData()
        Glide.with(this).load(ColorDrawable(UIManager.backgroundColor(requireContext())))
            .into(binding.listCancelBackgroundColor)

        binding.toolbar.title = resources.getString(R.string.cancel_classes)
        mAdapter = CancelledTimeSlotAdapter(requireContext(), cancelClasses, this)
        val mLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()


        // onStart can run again on the same view, so the divider is added only when none is
        // present, which keeps dividers from stacking.
        if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(
            MyDividerItemDecoration(
                requireContext(), DividerItemDecoration.VERTICAL,
                20
            )
        )
        binding.recyclerView.adapter = mAdapter
        // Posting puts off hiding the activity's FAB and bottom navigation until the recycler's
        // queued work has run.
        binding.recyclerView.post {
            requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }


    override fun onCancelledTimeSlotSelected(cancelled: HashMap<DateTime, TimeSlot>) {
        // The negative button has the Yes label and does the restore; the positive No button only
        // closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle("")
            .setMessage(getString(R.string.remove))
            .setNegativeButton(getText(R.string.Yes)) { dialog, wich ->
                val time = cancelled.keys.toTypedArray()[0]
                val timeslot = cancelled.values.toTypedArray()[0]
                // Dates are compared by their short display form, so every cancelled DateTime on
                // this slot that shows the same day is removed, whatever its time of day.
                courseViewModel.course.value!!.timeslots[timeslot.idFirebase]?.cancelClasses?.removeAll { date ->
                    DateFuntion.sharedInstance.shortDateToDisplay(date.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(
                        time.toDate()
                    )
                }
                timeslot.scheduleTimeSlotReminder(requireContext())
                // The list is refreshed only in the save callback, after initData has rebuilt it
                // from the updated course.
                timeslot.save(DataManager.sharedInstance.currentUser().id_firebase, {
                    initData()
                    val adapter = (binding.recyclerView.adapter as? CancelledTimeSlotAdapter)!!
                    // initData replaced cancelClasses with a new list, so the adapter must point
                    // to it before notifyDataSetChanged.
                    adapter.cancelledTimeSlots = cancelClasses
                    adapter.notifyDataSetChanged()
                })
            }
            .setPositiveButton(getString(R.string.No)) { dialog, which -> }.show()

    }

    companion object {
        val TAG = "PickCourseDayFragment"
        fun newIntent(context: Context): Intent {
            return Intent(context, PickCourseDayFragment::class.java)
        }
    }
}
