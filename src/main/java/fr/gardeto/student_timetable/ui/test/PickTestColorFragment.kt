/*
 * Screen where the user picks a color or background image for a test being edited. It gives a
 * fixed list of hex codes and image file names to PickTestColorAdapter, shown four per row, and
 * serves as that adapter's listener. A pick is written into the activity-scoped EditTestViewModel,
 * which the editing screen shares, and the fragment then navigates back.
 */
package fr.gardeto.student_timetable.ui.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import fr.gardeto.student_timetable.R

class PickTestColorFragment: Fragment(), PickTestColorAdapter.PickTestColorAdapterListener {

    private var mAdapter: PickTestColorAdapter? = null

    /**
     * Hex entries come first, then image names. The adapter tells them apart by the leading "#",
     * so an image name must never start with it.
     */
    private var colorList: MutableList<String> = mutableListOf(
        "#eec710", "#f4a908", "#d31b02", "#b5e105", "#0dc304", "#02dcb0",
        "#02c1d8", "#053087", "#732bd5", "#a64bbd", "#7a6648", "#9ea3a7", "#656666",
        "blueDog.jpg", "blueDot.jpg", "blueSquare.jpg", "brownSquare.jpg", "deathHeat.jpg", "mathSymbol.jpg", "roseDog.jpg", "roseDot.jpg", "roseLine.jpg", "roseStrawberry.jpg", "yellowStar.jpg",
        "imgArtPlastique.jpg", "imgArtPlastique2.jpg", "imgBio.jpg", "imgChimie.jpg", "imgEnv.jpg", "imgGeo.jpg", "imgHistory.jpg", "imgLitterature.jpg", "imgMath.jpg", "imgPhilo.jpg", "imgSport.jpg"
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pick_day, container, false)
    }

    override fun onStart() {
        super.onStart()
        view!!.findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.choose_a_color)

        // This runs on every start, so the adapter and grid settings are rebuilt each time the
        // fragment becomes visible.
        mAdapter = PickTestColorAdapter(requireContext(), colorList, this)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(requireContext(), 4)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // Hiding the activity's floating button and bottom navigation is posted to the list's
        // message queue, so it runs after the current layout pass rather than inside onStart.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).post {
            requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }

    override fun onColorSelected(color: String) {
        // Using the activity as owner returns the same EditTestViewModel instance the editing
        // screen uses. Its test value must already be set, or the !! throws.
        ViewModelProvider(activity!!).get(EditTestViewModel::class.java).test.value!!.color = color
        // Going back leaves the picker once the choice is stored.
        activity?.onBackPressed()
    }


    companion object {
        val TAG = "PickTestColorFragment"

        fun newIntent(context: Context): Intent {
            return Intent(context, PickTestColorFragment::class.java)
        }
    }


}
