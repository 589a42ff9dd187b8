/*
 * Shows a screen that lists every status, so the user can pick one for the homework under edit.
 * onStart builds the list and its adapter each time the fragment starts. It also hides the
 * activity's floating button and bottom navigation. A tap writes the chosen status into the
 * activity-scoped EditHomeworkViewModel, which the editing screen shares, and then goes back to
 * the previous screen.
 */
package fr.gardeto.student_timetable.ui.homework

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
import fr.gardeto.student_timetable.datas.Enum.Status
import fr.gardeto.student_timetable.ui.tabs.settings.MyDividerItemDecoration

class PickStatusHomeworkFragment : Fragment(), PickStatusHomeworkAdapter.PickerStatusHomeworkAdapterListener {

    private var _binding: FragmentPickDayBinding? = null

    /**
     * Only valid after onCreateView has set _binding. Before that point, the !! throws.
     */
    private val binding get() = _binding!!

    companion object {
        val TAG = "PickStatusHomeworkFragment"

        fun newIntent(context: Context): Intent {
            return Intent(context, PickStatusHomeworkFragment::class.java)
        }
    }

    private var statusList: List<Status> = Status.getAllValues()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPickDayBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        binding.toolbar.title = resources.getString(R.string.statut)

        val adapter = PickStatusHomeworkAdapter(requireContext(), statusList.toList(), this)
        val layoutManager = LinearLayoutManager(requireContext())

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // onStart can run more than once on the same view, so the divider is added only when none
        // exists. This keeps dividers from stacking.
        if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(MyDividerItemDecoration(requireContext(),
            LinearLayoutManager.VERTICAL, 20))
        binding.recyclerView.adapter = adapter

        // Posted to the RecyclerView's message queue, so the activity views change after onStart
        // returns rather than during it.
        binding.recyclerView.post {
            requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }

    override fun onStatusSelect(s: Status) {
        // Scoped to the activity, so this is the same instance the editing screen uses. A provider
        // scoped to this fragment would create a separate, empty one.
        val model = activity?.let { ViewModelProvider(it).get(EditHomeworkViewModel::class.java) }

        // Mutates the held Homework in place and does not set value, so observers of homework are
        // not triggered by this assignment. It also requires a homework to be loaded already.
        model!!.homework.value!!.status = s
        activity?.onBackPressed()
    }
}
