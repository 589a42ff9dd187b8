/*
 * Lists the current user's courses and opens the course editor for the one tapped. onCreateView
 * creates the view binding. onStart builds the list, adapter, title and background again each time
 * the screen becomes visible. onStart also hides the activity's menu button and bottom navigation,
 * and onStop shows them again, so these two steps must stay paired. A tap arrives through the
 * adapter listener, which passes the course on through an activity-scoped view model and then
 * navigates.
 */
package fr.gardeto.student_timetable.ui.tabs.settings.listClasses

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
import fr.gardeto.student_timetable.databinding.FragmentListClassesBinding
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.course.EditCourseViewModel
import fr.gardeto.student_timetable.ui.tabs.settings.MyDividerItemDecoration

class ListClassesFragment : Fragment(),
    ListClassesAdapter.ListClassesAdapterListener {

    private var _binding: FragmentListClassesBinding? = null

    /**
     * Reading this before onCreateView has set _binding throws.
     */
    private val binding get() = _binding!!
    private lateinit var mAdapter: ListClassesAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListClassesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        Glide
            .with(this)
            .load(ColorDrawable(UIManager.backgroundColor(requireContext())))
            .into(binding.listClassBackgroundColor)

        binding.titleListClasses.text  = this.resources.getString(R.string.Courses)
        // A new adapter over the current user's course map is made on every onStart, so returning
        // here shows the courses as they are at that moment.
        mAdapter = ListClassesAdapter(requireContext(), DataManager.sharedInstance.currentUser().courses, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.itemAnimator = DefaultItemAnimator()

        // onStart can run many times on the same view, so the divider is added only once; without
        // this check, a new divider would stack on each return.
        if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(
            MyDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, 20)
        )

        binding.recyclerView.adapter = mAdapter
        // Hide the menu button and the bottom navigation while this screen is shown
        binding.recyclerView.post {
            requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)?.show()
        requireActivity().findViewById<BottomNavigationView>(R.id.nav_view)?.visibility = View.VISIBLE
    }
    override fun onClassSelected(course: Course) {
        val navOptions: NavOptions = NavOptions.Builder()
            .build()

        // The course is stored in the activity-scoped model before navigating so that the edit
        // destination, in the same activity, can read it.
        val model: EditCourseViewModel by activityViewModels()
        model.course.value = course
        findNavController().navigate(R.id.navigation_edit_course, null, navOptions
        )
    }
}
