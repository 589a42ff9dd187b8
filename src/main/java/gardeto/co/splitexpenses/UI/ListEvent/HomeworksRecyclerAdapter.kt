/*
 * Shows homeworks grouped by status in a RecyclerView by flattening the map into one list, where
 * each status gives a header row followed by its homeworks. getItemCount, getItemViewType and
 * onBindViewHolder each walk hashHW in its iteration order with the same running index. That
 * shared walk is how they agree on which positions are headers, as long as the map is not changed
 * between calls. onCreateViewHolder picks the section or homework layout from the view type,
 * HomeworkHolder.bindHomework fills the row, and a tap is forwarded to the delegate fragment
 * through the holder's adapter reference.
 */
package gardeto.co.splitexpenses.UI.ListEvent

import android.graphics.drawable.ColorDrawable
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.inflate
import fr.gardeto.student_timetable.datas.Enum.Status
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.tabs.dashboard.DashboardFragment

import java.text.DateFormat
import java.util.Locale

/**
 * hashHW is read again on every count, type and bind call, so after replacing or changing it the
 * adapter must be notified before the RecyclerView asks for positions again.
 */
class HomeworksRecyclerAdapter(var hashHW: HashMap<Status,List<Homework>>,var delegate: DashboardFragment): RecyclerView.Adapter<HomeworksRecyclerAdapter.HomeworkHolder>() {

    /**
     * One holder class serves both the header and the homework layouts; bindHomework decides which
     * views to touch from the item it receives.
     */
    class HomeworkHolder
    constructor(v:View,var adapter:HomeworksRecyclerAdapter)
        :RecyclerView.ViewHolder(v),
        View.OnClickListener {

        private var view:View
        // Set on every bind; it stays null for the placeholder row, so taps there do nothing.
        private  var hw: Homework? = null

        override fun onClick(view: View?) {

            if (hw != null)  {
                adapter.delegate.onHomeworkClicked(hw!!)
            }
        }


        init {
            this.view=v
            // The whole row is the click target.
            v.setOnClickListener(this)
        }

        fun bindHomework(homework: Homework?) {
            // A null item comes from onBindViewHolder when no position matches, as with an empty
            // map where getItemCount still reports one row; it is shown as the no_homework
            // placeholder text.
            if (homework == null) {
                this.hw = null
                this.view.findViewById<TextView>(R.id.hw_name).text = adapter.delegate.getString(R.string.no_homework)
                this.view.findViewById<TextView>(R.id.hw_name).setTextColor(UIManager.detailsTextColor(adapter.delegate.requireContext()))
                this.view.findViewById<TextView>(R.id.hw_course).text = ""
                this.view.findViewById<TextView>(R.id.hw_date).text = ""
                this.view.findViewById<TextView>(R.id.hw_comment).text= ""
                this.view.findViewById<TextView>(R.id.hw_date).text= ""
                // A recycled row may still show another homework's details, so the texts are
                // cleared and the side views hidden; hw_color and hw_photos are INVISIBLE rather
                // than GONE, so they keep their space.
                this.view.findViewById<LinearLayout>(R.id.hw_right_view).visibility = View.GONE
                this.view.findViewById<ImageView>(R.id.hw_color).visibility = View.INVISIBLE
                this.view.findViewById<ImageView>(R.id.hw_photos).visibility = View.INVISIBLE
                this.view.findViewById<TextView>(R.id.hw_name).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                this.view.findViewById<TextView>(R.id.hw_name).setTextSize(COMPLEX_UNIT_DIP,15F)
            }
            else if (homework.id_firebase == "") {
                // Sets only the title_text view, styled as a title, and leaves the other row views
                // untouched.
                this.hw = homework
                this.view.findViewById<TextView>(R.id.title_text).text = homework.name
                this.view.findViewById<TextView>(R.id.title_text).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                this.view.findViewById<TextView>(R.id.title_text).setTextSize(COMPLEX_UNIT_DIP, 15F)
                this.view.findViewById<TextView>(R.id.title_text).setTextColor(UIManager.titleColor(adapter.delegate.requireContext()))
            }
            else {

                this.hw = homework
                // Undoes the hiding done by the placeholder branch when this view was recycled
                // from such a row.
                this.view.findViewById<ImageView>(R.id.hw_color).visibility = View.VISIBLE
                this.view.findViewById<ImageView>(R.id.hw_photos).visibility = View.VISIBLE
                this.view.findViewById<LinearLayout>(R.id.hw_right_view).visibility = View.VISIBLE
                this.view.findViewById<TextView>(R.id.hw_name).text = homework!!.name
                this.view.findViewById<TextView>(R.id.hw_date).text = DateFormat.getDateInstance(
                    DateFormat.MEDIUM
                ).format(homework!!.dueDate.toDate())
                this.view.findViewById<TextView>(R.id.hw_comment).text = homework!!.comment

                val course = homework!!.course
                if (course!= null) {
                    this.view.findViewById<TextView>(R.id.hw_course).text = course.descriptionDisplay

                }
                else {
                    this.view.findViewById<TextView>(R.id.hw_course).text = ""

                }


                // Colors starting with "#" are parsed by Tools.parseIosColor into a plain
                // ColorDrawable; anything else, for example "Wood.jpg", becomes the name "wood"
                // and is looked up among the app package's drawables.
                if (homework!!.color!!.startsWith("#")) {
                    this.view.findViewById<ImageView>(R.id.hw_color)
                        .setImageDrawable(ColorDrawable(Tools.parseIosColor(homework!!.color!!)))
                }
                else {
                    // The color names a drawable resource instead of a hex value
                    Glide.with(this.view).load( adapter.delegate.requireContext().resources.getIdentifier(homework!!.color!!.removeSuffix(".jpg").lowercase(Locale.getDefault()), "drawable", adapter.delegate.requireContext().packageName)  ).into( this.view.findViewById<ImageView>(R.id.hw_color))
                }

                val keySet = homework!!.photo_dictionnary.keys

                // The photo icon is shown only when photo_dictionnary has at least one key; here
                // GONE, unlike the placeholder's INVISIBLE, removes its space.
                if (keySet.size > 0) {
                    this.view.findViewById<ImageView>(R.id.hw_photos).visibility = View.VISIBLE
                }
                else {
                    this.view.findViewById<ImageView>(R.id.hw_photos).visibility = View.GONE
                }
                this.view.findViewById<TextView>(R.id.hw_date).setTextColor(UIManager.detailsTextColor(adapter.delegate.requireContext()))
                this.view.findViewById<TextView>(R.id.hw_comment).setTextColor(UIManager.detailsTextColor(adapter.delegate.requireContext()))
                this.view.findViewById<TextView>(R.id.hw_name).setTextColor(UIManager.detailsTextColor(adapter.delegate.requireContext()))
                this.view.findViewById<TextView>(R.id.hw_course).setTextColor(UIManager.detailsTextColor(adapter.delegate.requireContext()))

                // Fonts and sizes are set again on every bind because a recycled view may have
                // been styled by another branch.
                this.view.findViewById<TextView>(R.id.hw_name).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                this.view.findViewById<TextView>(R.id.hw_name).setTextSize(COMPLEX_UNIT_DIP,15F)
                this.view.findViewById<TextView>(R.id.hw_date).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                this.view.findViewById<TextView>(R.id.hw_date).setTextSize(COMPLEX_UNIT_DIP,13F)
                this.view.findViewById<TextView>(R.id.hw_comment).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                this.view.findViewById<TextView>(R.id.hw_comment).setTextSize(COMPLEX_UNIT_DIP,13F)
                this.view.findViewById<TextView>(R.id.hw_course).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                this.view.findViewById<TextView>(R.id.hw_course).setTextSize(COMPLEX_UNIT_DIP,13F)
            }

        }
    }

    override fun onBindViewHolder(holder: HomeworkHolder, position: Int) {
        var item: Homework? = null
        var lastKnownIndex = 0

        // Each status is a section header followed by its homeworks
        for ((key, value) in hashHW) {

            if (position  == lastKnownIndex) {
                // A header row is a fresh Homework whose only field set here is the name, taken
                // from the status description.
                item = Homework()
                item.name = key.getDescription( delegate.requireContext())
                break
            }
            // Example: status A with two homeworks and B with one gives 0 header A, 1–2 A's
            // homeworks, 3 header B, 4 B's homework; for position 4 the first pass fails both
            // tests and moves lastKnownIndex to 3, then the second finds 4 within 4..4 and picks
            // value[4-3-1], B's first homework.
            if (position > lastKnownIndex && position <= (lastKnownIndex +value.size)) {
                item = value[position - lastKnownIndex - 1]
                break
            }
            // Skips past this status's header and all of its homeworks.
            lastKnownIndex += (value.size + 1)

        }
        holder.bindHomework(item)
    }

    /**
     * Shape of the tap callback; the holder calls onHomeworkClicked on the delegate fragment
     * directly.
     */
    interface DashboardHomeworkRecyclerAdapterListener {
        fun onHomeworkClicked(hw: Homework)
    }


    override fun getItemCount(): Int  {
        var count = 0
        hashHW.forEach { (key, value) ->
            count += 1 + value.size
        }
        // Counts one header per status plus its homeworks, so lists of 2 and 1 give 3 + 2 = 5. An
        // empty map gives 0, which is raised to 1 so the placeholder row still shows.
        return maxOf(1, count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeworkHolder {
        // Type 1 gets the homework row layout; any other type, which means 0 from getItemViewType,
        // gets the section layout.
        return if (viewType == 1)  {
            val view = parent.inflate(R.layout.row_dashboard_homework, attachToRoot = false)
            return HomeworkHolder(view, this)
        }
        else {
            val view = parent.inflate(R.layout.row_dashboard_section, attachToRoot = false)
            return HomeworkHolder(view, this)
        }
    }

    /**
     * Returns 0 exactly when position equals a header index in the same walk that onBindViewHolder
     * uses, and 1 for every other position, including the single placeholder row of an empty map.
     */
    override fun getItemViewType(position: Int): Int {
        var lastKnownIndex = 0
        for ((key, value) in hashHW) {
            if (position == lastKnownIndex) {
                return 0
            }
            if (lastKnownIndex > position && lastKnownIndex + value.size > position) {
                return 1
            }
            lastKnownIndex += (value.size  + 1)
        }

        // not a section header, return homework view
        return 1
    }
}
