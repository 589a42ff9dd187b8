/*
 * Shows tests grouped by section as one flat scrolling list, where each section name is a header
 * row followed by that section's tests. onBindViewHolder, getItemCount and getItemViewType each
 * walk hashTests in its iteration order and give every section one position plus one per test, so
 * all three agree only while the map stays unchanged between calls. The view type chooses the
 * section or test layout in onCreateViewHolder, and TestHolder.bindTest fills that layout, with a
 * null row giving a "no test" placeholder. Taps on a bound row are passed to the fragment through
 * onTestClicked.
 */
package fr.gardeto.student_timetable.ui.tabs.dashboard

import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.datas.inflate

import java.text.DateFormat
import java.util.Locale
import kotlin.math.max

/**
 * hashTests maps a section name to its tests; delegate supplies the context, strings and click
 * handling used while binding.
 */
class TestsRecyclerAdapter(var hashTests: HashMap<String, MutableList<Test>>, var delegate: DashboardFragment):
    RecyclerView.Adapter<TestsRecyclerAdapter.TestHolder>() {

    /**
     * One holder type serves both header and test layouts; it keeps the last bound Test so a click
     * can report it, and looks up its views by id on every bind.
     */
    class TestHolder(v: View, var adapter: TestsRecyclerAdapter) : RecyclerView.ViewHolder(v), View.OnClickListener {

        private val view: View = v

        /**
         * Null for the placeholder row, so tapping it does nothing.
         */
        private var test: Test? = null

        init {
            // The whole row is the click target.
            v.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (this.test!=null) {
                // Header rows also bind a Test built from the section name, so they reach this
                // call too.
                adapter.delegate?.onTestClicked(this.test!!)
            }
        }

        /**
         * Holders are recycled, so each branch sets or clears every view it relies on, leaving no
         * values from an earlier row.
         */
        fun bindTest(test: Test?) {

            if (test == null) {
                this.test = null
                // Placeholder row: only the message stays, and the test fields are blanked.
                view.findViewById<TextView>(R.id.hw_name).text = adapter.delegate.getString(R.string.no_test)
                view.findViewById<TextView>(R.id.hw_name).setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))
                view.findViewById<TextView>(R.id.hw_course).text = ""
                view.findViewById<TextView>(R.id.hw_date).text = ""
                view.findViewById<TextView>(R.id.hw_comment).text = ""
                view.findViewById<TextView>(R.id.hw_date).text = ""
                // INVISIBLE keeps the icons' space in the layout, while the right-hand block is
                // removed with GONE.
                view.findViewById<ImageView>(R.id.hw_color).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.hw_photos).visibility = View.INVISIBLE
                view.findViewById<LinearLayout>(R.id.hw_right_view).visibility = View.GONE
                // Name
                view.findViewById<TextView>(R.id.hw_name).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                view.findViewById<TextView>(R.id.hw_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

            }
            else {
                this.test = test
                // Header rows from onBindViewHolder have only a name set; they are drawn here when
                // id_firebase is empty and the row's layout has a title_text view, otherwise the
                // test fields below are filled.
                if (test.id_firebase == "" && view.findViewById<TextView>(R.id.title_text) != null) {
                    view.findViewById<TextView>(R.id.title_text).text = test.name

                    // Name
                    view.findViewById<TextView>(R.id.title_text).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                    view.findViewById<TextView>(R.id.title_text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

                    view.findViewById<TextView>(R.id.title_text).setTextColor(UIManager.titleColor(this.adapter.delegate.requireContext()))
                } else {

                    view.findViewById<ImageView>(R.id.hw_color).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.hw_photos).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.hw_right_view).visibility = View.VISIBLE
                    // Name
                    view.findViewById<TextView>(R.id.hw_name).text = test.name
                    // Date
                    val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
                    view.findViewById<TextView>(R.id.hw_date).text = dateFormat.format(test.testDate.toDate())
                    // Comment
                    view.findViewById<TextView>(R.id.hw_comment).text = test.comment
                    // Course
                    if (test.course != null) {
                        // Course is optional and shown blank when absent.
                        view.findViewById<TextView>(R.id.hw_course).text = test.course!!.descriptionDisplay
                    } else {
                        view.findViewById<TextView>(R.id.hw_course).text = ""
                    }
                    // A value such as "#..." is parsed into a plain colour; any other value is
                    // treated as a drawable name, so "Blue.jpg" loads the drawable "blue" through
                    // Glide.
                    if (test.color.startsWith("#")) {
                        view.findViewById<ImageView>(R.id.hw_color).setImageDrawable(ColorDrawable(Tools.parseIosColor(test.color)))
                    } else {
                        Glide.with(view)
                            .load(this.adapter.delegate.requireContext().resources.getIdentifier(test.color.removeSuffix(".jpg").lowercase(Locale.getDefault()), "drawable", this.adapter.delegate.requireContext().packageName))
                            .into(view.findViewById<ImageView>(R.id.hw_color))
                    }
                    view.findViewById<ImageView>(R.id.hw_photos).visibility = View.GONE
                    // Colors
                    view.findViewById<TextView>(R.id.hw_date).setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))
                    view.findViewById<TextView>(R.id.hw_comment).setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))
                    view.findViewById<TextView>(R.id.hw_name).setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))
                    view.findViewById<TextView>(R.id.hw_course).setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))

                    // Name
                    view.findViewById<TextView>(R.id.hw_name).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                    view.findViewById<TextView>(R.id.hw_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    // Date
                    view.findViewById<TextView>(R.id.hw_date).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                    view.findViewById<TextView>(R.id.hw_date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    // Comment
                    view.findViewById<TextView>(R.id.hw_comment).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                    view.findViewById<TextView>(R.id.hw_comment).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    // Course
                    view.findViewById<TextView>(R.id.hw_course).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                    view.findViewById<TextView>(R.id.hw_course).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)

                }
            }
        }
    }

    /**
     * Turns the flat position back into a section and a test. With {A: 2 tests, B: 1 test},
     * position 0 is header A, 1 and 2 are A's tests, 3 is header B, and 4 maps to B[4-3-1] = B[0].
     */
    override fun onBindViewHolder(holder: TestHolder, position: Int) {
        // Each section is a header row followed by its tests
        var index = 0
        var row: Test? = null
        for ((sectionName, testsForThisCourse) in this.hashTests) {
            if (position == index) {
                row = Test()
                row.name = sectionName
                break
            }
            else if ((position > index) && (position <= ( index + testsForThisCourse.size))) {
                row = testsForThisCourse[position-index-1]
                break
            } else {
                // Skips this section's header and all of its tests.
                index += (testsForThisCourse.size + 1)
            }
        }
        // Row stays null only when no section claims the position, as with the single placeholder
        // row of an empty map.
        holder.bindTest(row)
    }

    override fun getItemCount(): Int {
        var itemCount = 0
        for ((sectionName, testsForThisCourse) in this.hashTests) {
            itemCount += 1
            itemCount += testsForThisCourse.size
        }
        // At least one row, so an empty map still shows the "no test" placeholder; the example
        // above gives 2 + 3 = 5.
        return max(1, itemCount)
    }

    /**
     * Type 1 uses the test row layout; any other type uses the section header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestHolder {
        return if (viewType == 1) {
            TestHolder(parent.inflate(R.layout.row_dashboard_homework, false), this)
        } else {
            TestHolder(parent.inflate(R.layout.row_dashboard_section, false), this)
        }
    }

    // 0 for a section header, 1 for a test row
    override fun getItemViewType(position: Int): Int {
        // Defaults to a test row, so any position that is not a section start, including the
        // placeholder of an empty map, gets type 1; in the example above, position 3 returns 0.
        var type = 1
        var index = 0
        for ((sectionName, testsForThisCourse) in this.hashTests) {
            if (position == index) {
                type = 0
            }
            else if ((position > index) && (position < (index+testsForThisCourse.size))) {
                type = 1
            }
            index += (testsForThisCourse.size+1)
        }
        return type
    }

    /**
     * Receiver for row taps; the holder calls it on the delegate with the bound Test.
     */
    interface DashboardTestRecyclerAdapterListener {
        fun onTestClicked(t: Test)
    }

}
