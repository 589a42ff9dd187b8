/*
 * Settings screen for choosing the first day of the week. It lists Day.values(true), and a tap
 * stores the chosen day's integer value in Hawk, then navigates back. The view binding is created
 * in onCreateView. onStart runs after it and rebuilds the adapter and RecyclerView setup each time
 * the fragment becomes visible.
 */
package fr.gardeto.student_timetable.ui.tabs.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.orhanobut.hawk.Hawk

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentPickDayBinding
import fr.gardeto.student_timetable.datas.Constant
import fr.gardeto.student_timetable.datas.Enum.Day

class PickDayFragment : Fragment(), PickDayAdapter.PickDayAdapterListener {
    companion object {
        val TAG = "PickDayFragment"

        fun newIntent(context: Context): Intent {
            return Intent(context, PickDayFragment::class.java)
        }
    }

    private var _binding: FragmentPickDayBinding? = null
    private lateinit var mAdapter: PickDayAdapter
    private var dayList = Day.values(true)
    /**
     * Throws if read before onCreateView assigns _binding; onStart relies on that call order.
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
        binding.toolbar.title = resources.getString(R.string.first_day_of_the_week)

        // toList() gives the adapter its own list, separate from the dayList field.
        mAdapter = PickDayAdapter(requireContext(), dayList.toList(), this)

        val mLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // Guarded because onStart can run again on the same view, and each run would otherwise
        // stack another divider decoration.
        if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(MyDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, 20))
        binding.recyclerView.adapter = mAdapter
    }

    override fun onDaySelected(day: Day) {
        Hawk.put(Constant.kFirstDayOfWeek, day.intValue())

        activity?.onBackPressed()
    }

}
