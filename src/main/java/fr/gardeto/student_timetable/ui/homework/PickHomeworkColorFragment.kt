/*
 * Offers a fixed set of homework colours and background images in a four-column grid and writes
 * the tapped choice into the homework being edited. onStart sets up the toolbar styling, the
 * adapter and the grid each time the fragment starts. The selection is passed back through the
 * activity-scoped EditHomeworkViewModel, and then the fragment goes back to the previous screen.
 */
package fr.gardeto.student_timetable.ui.homework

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.UIManager

class PickHomeworkColorFragment : Fragment(), PickHomeworkColorAdapter.PickHomeworkColorAdapterListener {


    private var mAdapter: PickHomeworkColorAdapter? = null
    /**
     * Hex codes and image file names share one list. The adapter draws each entry according to
     * whether it starts with '#', and the chosen string is stored unchanged, so Homework.color can
     * end up holding either form.
     */
    private var colorList = mutableListOf<String>("#eec710", "#f4a908", "#d31b02",
            "#b5e105", "#0dc304", "#02dcb0", "#02c1d8", "#053087", "#732bd5",
            "#a64bbd", "#7a6648", "#9ea3a7", "#656666", "blueDog.jpg", "blueDot.jpg",
            "blueSquare.jpg", "brownSquare.jpg", "deathHeat.jpg", "mathSymbol.jpg",
            "roseDog.jpg", "roseDot.jpg", "roseLine.jpg", "roseStrawberry.jpg",  "yellowStar.jpg",
            "imgArtPlastique.jpg", "imgArtPlastique2.jpg", "imgBio.jpg", "imgChimie.jpg", "imgEnv.jpg",
            "imgGeo.jpg", "imgHistory.jpg", "imgLitterature.jpg", "imgMath.jpg", "imgPhilo.jpg", "imgSport.jpg")

    companion object {
        val TAG = "PickHomeworkColorFragment"

        fun newIntent(context: Context): Intent {
            return Intent(context, PickHomeworkColorFragment::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pick_day, container, false)
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.choose_a_color)
        requireView().findViewById<Toolbar>(R.id.toolbar).background = ColorDrawable(UIManager.backgroundColor(requireContext()))
        requireView().findViewById<CoordinatorLayout>(R.id.background_pick_day).background = ColorDrawable(UIManager.backgroundColor(requireContext()))
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(UIManager.titleColor(requireContext()))

        // The adapter receives this same list object, not a copy.
        mAdapter = PickHomeworkColorAdapter(requireContext(), colorList, this)
        // Four columns: with the 35 entries here the grid has nine rows, and the last row holds
        // three.
        val  mLayoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(mLayoutManager)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setItemAnimator(DefaultItemAnimator())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setAdapter(mAdapter)

        // Hiding the floating button and bottom navigation is posted so it runs after the current
        // onStart work instead of inside it.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).post {
            requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }

    override fun onColorSelected(color: String) {
        // With the activity as owner, this returns the EditHomeworkViewModel instance shared by
        // the fragments of the same activity; homework must already hold a value or the !! throws.
        val model = ViewModelProvider(activity!!).get(EditHomeworkViewModel::class.java)
        val homework: Homework = model.homework.value!!
        homework.color = color
        // The change is made in place on the shared Homework object, so nothing is passed back;
        // the picker just closes.
        activity?.onBackPressed()
    }
}
