/*
 * Settings screen asking whether the current week is an "A" or a "B" week, reusing the day
 * picker's binding and row layout. A tap turns the letter into a number based on the current
 * week's parity, stores it in Hawk and navigates back. onStart, which runs after onCreateView,
 * rebuilds the adapter and list setup each time the fragment starts.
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

import org.joda.time.DateTime

class PickWeekTypeFragment : Fragment(), PickWeekTypeAdapter.PickWeekTypeAdapterListener {
    companion object {
        val TAG = "PickWeekTypeFragment"

        fun newIntent(context: Context): Intent {
            return Intent(context, PickWeekTypeFragment::class.java)
        }
    }

    private var _binding: FragmentPickDayBinding? = null
    private lateinit var mAdapter: PickWeekTypeAdapter
    /**
     * onTypeSelected compares these letters literally, so changing them here changes which branch
     * runs.
     */
    private var typeList = mutableListOf<String>("A", "B")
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
        binding.toolbar.title = resources.getString(R.string.this_week_is)

        mAdapter = PickWeekTypeAdapter(requireContext(), typeList.toList(), this)

        val mLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(MyDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, 20))
        binding.recyclerView.adapter = mAdapter
    }

    override fun onTypeSelected(string: String) {
        // The stored week type is relative to the parity of the current week number
        val weekParity: Int = DateTime().weekOfWeekyear  % 2
        // The stored value is the week-number parity of "A" weeks. In week 15 (parity 1), choosing
        // A stores 1 and B stores 0. In week 14, A stores 0 and B stores 1.
        when {
            weekParity == 0 && string == "A" -> {
                Hawk.put(Constant.kTypeWeek, 0)
            }
            weekParity == 0 && string == "B" -> {
                Hawk.put(Constant.kTypeWeek, 1)
            }
            weekParity == 1 && string == "A" -> {
                Hawk.put(Constant.kTypeWeek, 1)
            }
            else -> {
                // Reached for parity 1 with "B", and also for any string other than "A" or "B".
                Hawk.put(Constant.kTypeWeek, 0)
            }
        }

        activity?.onBackPressed()
    }

}
