/*
 * A full-screen picker for the day of the time slot being edited. onStart paints the background,
 * sets the toolbar title, and fills the RecyclerView with a PickCourseDayAdapter over dayList. It
 * then hides the activity's floating button and bottom navigation. The fragment is the adapter's
 * listener: a tap writes the Day into the TimeSlot held by the activity-scoped
 * EditTimeSlotViewModel and goes back, so any screen sharing that view model reads the new day.
 */
package fr.gardeto.student_timetable.ui.course

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentPickDayBinding
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.tabs.settings.MyDividerItemDecoration

class PickCourseDayFragment : Fragment(), PickCourseDayAdapter.PickCourseDayAdapterListener  {

    companion object {
        val TAG  = "PickCourseDayFragment"
        fun newIntent(context: Context) = Intent(context, PickCourseDayFragment::class.java)
    }

    private var _binding: FragmentPickDayBinding? = null
    /**
     * Throws a NullPointerException if read while _binding is still null, that is, before
     * onCreateView has run.
     */
    private val binding get() = _binding!!
    private var dayList : List<Day> = Day.values(true)
    private var mAdapter : PickCourseDayAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPickDayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        Glide.with(this).load(ColorDrawable(UIManager.backgroundColor(requireContext()))).into(binding.backgroundColor)
        binding.toolbar.title = resources.getString(R.string.Day)

        // This runs on every start, so a fresh adapter replaces the previous one each time the
        // fragment comes back to the foreground.
        mAdapter = PickCourseDayAdapter(requireContext(),dayList.toList(), this)
        val mLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // The guard stops repeated onStart calls from stacking extra dividers on the same
        // RecyclerView.
        if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(MyDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, 20))
        binding.recyclerView.adapter = mAdapter
        // Posted to the RecyclerView's queue, so the hiding runs after this onStart returns. Both
        // views are looked up by id in the hosting activity.
        binding.recyclerView.post {
            this@PickCourseDayFragment.requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            this@PickCourseDayFragment.requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }

    override fun onDaySelected(day: Day) {
        val viewModel : EditTimeSlotViewModel by activityViewModels()
        // The view model must already hold a TimeSlot. The day is set on that same object rather
        // than stored as a new value.
        val timeSlot : TimeSlot = viewModel.timeslot.value!!
        timeSlot.day = day
        this.getActivity()?.onBackPressed()
    }

}
