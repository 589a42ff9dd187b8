/*
 * Shows the current user's holidays in a list and opens the edit screen for a chosen or new
 * holiday. Each onStart reloads the holiday map from DataManager into the activity-scoped
 * HolidaysViewModel and builds a fresh adapter over it. It also hides the activity's floating
 * button and bottom navigation, which onStop shows again. Tapping a row (through the adapter
 * callback) and tapping the add button both store a Holiday in the activity-scoped
 * EditHolidayViewModel before navigating.
 */
package fr.gardeto.student_timetable.ui.holidays

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentHolidaysBinding
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.tabs.settings.MyDividerItemDecoration

class HolidaysFragment : Fragment(), HolidaysAdapter.HolidaysAdapterListener {

    private lateinit var mAdapter: HolidaysAdapter
    private val holidayViewModel : HolidaysViewModel by activityViewModels()
    private var _binding: FragmentHolidaysBinding? = null

    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHolidaysBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun initData() {
        // Replaces the LiveData value with the user's holiday map, so the list always starts from
        // DataManager's current state.
        holidayViewModel.holidays.value = DataManager.sharedInstance.currentUser().holidays
    }

    override fun onStart() {
        super.onStart()
        initData()
        initBackground()
        binding.titleHolidays.text = resources.getString(R.string.holidays)
        // The non-null assertion relies on initData having just set the value, and the adapter
        // receives that map as it is.
        mAdapter = HolidaysAdapter(requireContext(), holidayViewModel.holidays.value!!, this)
        val mLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // onStart runs on every return to this screen, so without the count check another divider
        // would be added each time.
        if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(MyDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, 20))
        binding.recyclerView.adapter = mAdapter

        // Deferred to the view's message queue; onStop undoes both changes.
        binding.recyclerView.post {
            val fab: FloatingActionButton = requireActivity().findViewById(R.id.fav_menu)
            fab.hide()
            val navView: BottomNavigationView = requireActivity().findViewById(R.id.nav_view)
            navView.visibility = View.GONE
        }
        binding.addHoliday.setOnClickListener{
            val navOptions = NavOptions.Builder().build()
            val editHolidayViewModel : EditHolidayViewModel by activityViewModels()
            // A new empty Holiday is handed to the edit screen when adding, instead of an existing
            // entry.
            editHolidayViewModel.holiday.value = Holiday()

            findNavController().navigate(R.id.navigation_edit_holiday, null, navOptions)
        }
    }

    fun initBackground(){
        Glide.with(this).load(ColorDrawable(UIManager.backgroundColor(requireContext()))).into(binding.holidayBackgroundColor)
    }

    override fun onStop() {
        super.onStop()
        // Safe calls skip a view that is not found instead of throwing.
        requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)?.show()
        requireActivity().findViewById<BottomNavigationView>(R.id.nav_view)?.visibility = View.VISIBLE
    }

    override fun onHolidaysSelected(holiday: Holiday) {
        val navOptions = NavOptions.Builder().build()
        val editHolidayViewModel : EditHolidayViewModel by activityViewModels()
        // The same activity-scoped instance is shared with the edit destination, so it sees this
        // holiday after navigation.
        editHolidayViewModel.holiday.value = holiday

        findNavController().navigate(R.id.navigation_edit_holiday, null, navOptions)
    }
}
