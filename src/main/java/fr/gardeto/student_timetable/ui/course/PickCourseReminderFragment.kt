/*
 * Lists every Reminder value and, when one is tapped, applies it to all timeslots of the course
 * being edited, then goes back. All view setup happens in onStart, which builds a fresh adapter
 * each time the fragment starts. The choice is handed over through the activity-scoped
 * EditCourseViewModel by changing its Course object in place, so nothing is returned to the
 * caller.
 */
package fr.gardeto.student_timetable.ui.course

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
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
import fr.gardeto.student_timetable.datas.Enum.Reminder
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.tabs.settings.MyDividerItemDecoration

class PickCourseReminderFragment : Fragment(), PickCourseReminderAdapter.PickCourseReminderAdapterListener {


    private var mAdapter: PickCourseReminderAdapter? = null
    private var ReminderList: List<Reminder> = Reminder.getAllValues()

    companion object {
        val TAG = "PickCourseReminderFragment"

        fun newIntent(context: Context): Intent {
            return Intent(context, PickCourseReminderFragment::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pick_day, container, false)
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.Reminder)
        requireView().findViewById<Toolbar>(R.id.toolbar).background = ColorDrawable(UIManager.backgroundColor(requireContext()))
        requireView().findViewById<CoordinatorLayout>(R.id.background_pick_day).background = ColorDrawable(UIManager.backgroundColor(requireContext()))
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(UIManager.titleColor(requireContext()))

        // toList() gives the adapter its own copy of the list, separate from the fragment's field.
        mAdapter = PickCourseReminderAdapter(requireContext(), ReminderList.toList(), this)
        val  mLayoutManager = LinearLayoutManager(requireContext())

        requireView().findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(mLayoutManager)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setItemAnimator(DefaultItemAnimator())
        // onStart runs again whenever the fragment comes back to the foreground while its view
        // still exists, so the divider is added only when none is present; without this check each
        // restart would stack another divider.
        if (requireView().findViewById<RecyclerView>(R.id.recycler_view).itemDecorationCount == 0) requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(MyDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, 20))
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setAdapter(mAdapter)

        // Posting delays hiding the activity's floating button and bottom navigation until the
        // RecyclerView's queued message runs, after the current onStart work has finished.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).post {
            requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }

    override fun onReminderSelected(reminder: Reminder) {
        // With the activity as owner, this returns the same EditCourseViewModel instance that
        // other fragments of this activity get, so the change below lands on the shared Course;
        // course must already hold a value or the !! throws.
        val model = ViewModelProvider(activity!!).get(EditCourseViewModel::class.java)
        val course: Course = model.course.value!!
        // Every timeslot gets the same reminder; a course with no timeslots is left unchanged, but
        // the screen still closes.
        course.timeslots.values.forEach { it.reminder = reminder }
        activity?.onBackPressed()
    }
}
