/*
 * Lets the user pick the course for a test being edited. The current user's courses are read once,
 * sorted by name, when the fragment is created, and each onStart builds a fresh adapter over a
 * copy of that list. A tap writes the course's firebase id into the Test held by the
 * activity-scoped EditTestViewModel and then goes back, so the editing screen must have set that
 * Test first.
 */
package fr.gardeto.student_timetable.ui.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentPickDayBinding
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.ui.tabs.settings.MyDividerItemDecoration

class SelectCourseTestFragment : Fragment(), SelectCourseTestAdapter.SelectCourseTestAdapterListener {
    private var _binding: FragmentPickDayBinding? = null
    private val binding get() = _binding!!
    /**
     * The list is captured at construction, so courses added or removed later are not listed until
     * a new fragment is made; sortedBy is stable, so equal names keep the map's order.
     */
    private var courseList = DataManager.sharedInstance.currentUser().courses.values.sortedBy { it.name }.toMutableList()

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, SelectCourseTestFragment::class.java)

        val TAG = "SelectCourseTestFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentPickDayBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        binding.toolbar.title = resources.getString(R.string.Courses)

        val adapter = SelectCourseTestAdapter(requireContext(), courseList.toList(), this)
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()

        // onStart runs again each time the fragment returns, so the divider is added only when
        // none is present, which keeps dividers from stacking.
        if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(
            MyDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, 20)
        )

        binding.recyclerView.adapter = adapter

        binding.recyclerView.post {
            (requireActivity().findViewById(R.id.fav_menu) as FloatingActionButton).hide()
	        (requireActivity().findViewById(R.id.nav_view) as BottomNavigationView).visibility = View.GONE
        }
    }

    override fun onCourseSelect(c: Course) {
        // Scoping the provider to the activity returns the same model instance that other
        // fragments of that activity get. The two !! throw if there is no activity or if the
        // LiveData holds no Test.
        val model: EditTestViewModel? = activity?.run { ViewModelProvider(this)[EditTestViewModel::class.java] }
        model!!.test.value!!.id_course = c.id_firebase
        // Returns to the previous screen once the course id is stored.
        activity?.onBackPressed()
    }
}
