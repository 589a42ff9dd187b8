/*
 * Shows the dashboard's upcoming homework, grouped by status, and the coming tests in two lists.
 * Both lists are fed from the activity-scoped DashboardViewModel. onStart creates fresh adapters
 * from the view model's current values, and reloadData pushes newer values into the installed
 * adapters and redraws them. Clicks on a homework or a test are forwarded to the parent
 * DashboardFragment.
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
import fr.gardeto.student_timetable.databinding.FragmentDashboardHomeworkBinding
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.ui.tabs.dashboard.DashboardFragment
import fr.gardeto.student_timetable.ui.tabs.dashboard.DashboardViewModel

class DashboardHWsFragment : Fragment() {

    private var _binding: FragmentDashboardHomeworkBinding? = null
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

        _binding = FragmentDashboardHomeworkBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Each start replaces both adapters, so their contents match the view model at that moment. A
     * null value becomes an empty map or list.
     */
    override fun onStart() {
        super.onStart()
        // make rc view
        binding.homeworkRecyclerView.layoutManager = LinearLayoutManager(context)
        val adapter: RecyclerView.Adapter<*> = HomeworksRecyclerAdapter(dashboardViewModel.comingHw.value ?: HashMap(), this)
        binding.homeworkRecyclerView.adapter = adapter
        // make rc view
        binding.testRecyclerView.layoutManager = LinearLayoutManager(context)
        val testAdapter: RecyclerView.Adapter<*> = TestsRecyclerAdapter(dashboardViewModel.comingTest.value ?: ArrayList(), this)
        binding.testRecyclerView.adapter = testAdapter
        binding.homeworkTitleDashboard.text = getString(R.string.next_homeworks)
        binding.testTitleDashboard.text = getString(R.string.coming_tests)
    }

    /**
     * Hands the view model's current collections to the adapters and notifies them.
     */
    fun reloadData() {
        if (binding.homeworkRecyclerView != null) {
            // If no adapter has been installed yet, onStart is called to create both before the
            // new values are assigned.
            if (binding.homeworkRecyclerView.adapter == null) {
                onStart()
            }
            (binding.homeworkRecyclerView.adapter as? HomeworksRecyclerAdapter)?.hashHW = dashboardViewModel.comingHw.value ?: HashMap()
            (binding.testRecyclerView.adapter as? TestsRecyclerAdapter)?.listTests = dashboardViewModel.comingTest.value ?: ArrayList()
            binding.homeworkRecyclerView.adapter?.notifyDataSetChanged()
            binding.testRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Ignored unless the parent fragment is a DashboardFragment.
     */
    fun onHomeworkClicked(homework: Homework) {
        (parentFragment as? DashboardFragment)?.onHomeworkClicked(homework)
    }

    fun onTestClicked(test: Test) {
        (parentFragment as? DashboardFragment)?.onTestClicked(test)
    }
}
