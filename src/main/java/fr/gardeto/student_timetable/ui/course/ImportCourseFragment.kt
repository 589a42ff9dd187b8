/*
 * Lists the user's existing courses so that one can be picked and its details copied into the
 * course currently being edited. The list is captured when the fragment is built. onStart styles
 * the screen, wraps a read-only copy of that list in the adapter and hides the floating button and
 * bottom navigation. On a pick, the name, color and time slots go into the activity-scoped
 * EditCourseViewModel and the screen closes. That view model must already hold a course, or the
 * selection fails.
 */
package fr.gardeto.student_timetable.ui.course

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Enum.Reminder
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.tabs.settings.MyDividerItemDecoration

class ImportCourseFragment:Fragment(), ImportCourseAdapter.ImportCourseAdapterListener{

    /**
     * Snapshot taken when the fragment is built, ordered by the day of the first time slot. Courses added or changed later do
     * not appear until a new instance is made.
     */
    private var courseList:MutableList<Course> = DataManager.sharedInstance.currentUser().courses.values.sortedBy { it.timeslots.values.firstOrNull()?.day }.toMutableList()


    /**
     * The same layout serves the color picker; the toolbar title and list contents are set in
     * onStart.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pick_day,container,false)
    }

    override fun onStart() {
        super.onStart()
        val toolbar = requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.setTitle(resources.getString(R.string.import_from))
        toolbar.setBackground(ColorDrawable(UIManager.backgroundColor(requireContext())))
        val layout = requireView().findViewById<CoordinatorLayout>(R.id.background_pick_day)
        layout.setBackground(ColorDrawable(UIManager.backgroundColor(requireContext())))
        toolbar.setTitleTextColor(UIManager.titleColor(requireContext()))

        // toList makes a separate read-only list, so later changes to courseList do not reach this
        // adapter.
        val finalList = courseList.toList()
        val mAdapter = ImportCourseAdapter(requireContext(),finalList,this)
        val mLayoutManager = LinearLayoutManager(requireContext())
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        // onStart runs each time the screen becomes visible again, and this check keeps a second
        // divider from being added to the same RecyclerView.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(MyDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, 20))
        recyclerView.adapter = mAdapter

        // Hide the floating button and the bottom navigation while this screen is shown
        recyclerView.post {
            requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }


    override fun onCourseSelect(c: Course) {
        // Scoped to the activity, so this is the same view model instance the editing screen
        // reads; activity!! throws if the fragment is detached.
        val viewModel = ViewModelProvider(activity!!).get(EditCourseViewModel::class.java)

        // Fields are copied onto the course already being edited rather than replacing it. Teacher,
        // room, term, reminder and length now live in the time slots, which are copied onto it.
        viewModel.course.value!!.name = c.name ?: ""
        viewModel.course.value!!.color = c.color ?: ""
        // Each slot is copied and re-parented to the edited course under the same key. For
        // example, importing slots a and b into a course holding b and c leaves a, the copied b,
        // and c.
        c.timeslots.values.forEach { viewModel.course.value!!.timeslots[it.idFirebase] = TimeSlot(it).apply { course = viewModel.course.value!! } }

        // Going back returns to the editing screen, which sees the updated course in the shared
        // view model.
        this.activity?.onBackPressed()
    }

    companion object{
        val TAG: String = "ImportCourseFragment"
        fun newIntent(context:Context): Intent {
            return Intent(context, ImportCourseFragment::class.java)
        }
    }
}
