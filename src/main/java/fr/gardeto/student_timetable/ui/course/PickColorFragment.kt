/*
 * Lets the user pick a plain color or a background image for the course being edited. Each entry
 * is either a '#' hex code or an image file name. The entries are shown in a four-column grid
 * through PickColorAdapter. The chosen string is written as is into the color field of the course
 * held by the activity-scoped EditCourseViewModel, and the screen then closes. That view model
 * must already hold a course.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.UIManager

class PickColorFragment : Fragment(), PickColorAdapter.PickColorAdapterListener {


    /**
     * Built anew on every onStart, so it never outlives the view it was attached to.
     */
    private var mAdapter: PickColorAdapter? = null
    /**
     * 47 entries, shown in grid order: 25 hex codes, written with mixed letter case, followed by
     * 22 image file names. A picked entry is stored exactly as written here.
     */
    private var colorList = mutableListOf<String>("#f5d0e1","#fc3da6","#c4317b",
        "#7c1d13","#F9ce19","#Ff8c2e","#Ff503e","#C1321d","#Ffec9c","#Cff23b","#91c437",
        "#59c039","#57bed4","#a9f6fc","#C8fcd5","#64b8b2","#2a86c1","#132f82","#6a2fcd","#9a50b7",
        "#653c00","#B76902","#edbd83","#9fa3a6","#656666","blueDog.jpg","blueDot.jpg","blueSquare.jpg","brownSquare.jpg","deathHeat.jpg",
        "mathSymbol.jpg","roseDog.jpg","roseDot.jpg","roseLine.jpg","roseStrawberry.jpg","yellowStar.jpg","imgArtPlastique.jpg","imgArtPlastique2.jpg"
        ,"imgBio.jpg","imgChimie.jpg","imgEnv.jpg","imgGeo.jpg","imgHistory.jpg","imgLitterature.jpg","imgMath.jpg","imgPhilo.jpg","imgSport.jpg")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pick_day,container,false)
    }

    override fun onStart() {
        super.onStart()
        val toolbar = requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)

        toolbar.setTitle(resources.getString(R.string.choose_a_color))
        toolbar.setBackground(ColorDrawable(UIManager.backgroundColor(requireContext())))
        val layout = requireView().findViewById<CoordinatorLayout>(R.id.background_pick_day)
        layout.setBackground(ColorDrawable(UIManager.backgroundColor(requireContext())))
        toolbar.setTitleTextColor(UIManager.titleColor(requireContext()))

        // The fragment is passed both as the first argument and as the listener that receives the
        // selection.
        mAdapter = PickColorAdapter(this, colorList,this)
        // Four columns; the 47 entries fill 12 rows, and the last row has 3.
        val mLayoutManager = GridLayoutManager(requireContext(),4)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter

        // Hide the floating button and the bottom navigation while this screen is shown
        recyclerView.post {
            requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }


    override fun onColorSelected(color: String) {
        // The same activity-scoped instance the import and editing screens use.
        val viewModel = ViewModelProvider(activity!!).get(EditCourseViewModel::class.java)
        // Replaces any earlier color, including one copied in from another course by the import
        // screen.
        viewModel.course.value!!.color = color

        // Returns to the editing screen, which reads the new color from the shared view model.
        this.activity?.onBackPressed()
    }

    companion object {
        val TAG: String = "PickColorFragment"
        fun newIntent(context: Context): Intent {
            return Intent(context, PickColorFragment::class.java)
        }
    }
}
