/*
 * A RecyclerView adapter that shows a week as one flat list: a header row for each day, followed
 * by that day's courses, all read from the fragment's classesViewModel maps datePerDay and
 * coursesPerDay. getItemCount fills listCourse the first time it is empty. getItemViewType then
 * tells header entries from courses by their empty id_firebase, onCreateViewHolder inflates the
 * matching layout, and CourseHolder.bindCourse fills it. Both view model values are forced with
 * !!, so they must be set before the RecyclerView first asks for the item count. Taps on any bound
 * row are passed to the listener.
 */
package gardeto.co.splitexpenses.UI.ListEvent

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.Tools.shortString
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.datas.inflate
import fr.gardeto.student_timetable.ui.tabs.classes.pagers.ListViewPagerFragment
import org.joda.time.DateTime

/**
 * delegate supplies the context, strings, resources and view model used while building and binding
 * rows; listener receives the Course of each tapped row.
 */
class ListCoursesRecyclerAdapter(var delegate: ListViewPagerFragment,
                                 var listener: ListCoursesAdapterListener
) : RecyclerView.Adapter<ListCoursesRecyclerAdapter.CourseHolder>() {

    /**
     * Holds header entries (bare Course objects with only name set) mixed with real courses, in
     * display order. It is rebuilt only when its size is 0, so clearing it makes the next
     * getItemCount reload it from the view model.
     */
    var listCourse = mutableListOf<Course>()

    override fun onBindViewHolder(holder: CourseHolder, position: Int) {
        // position indexes listCourse directly, which works because RecyclerView calls
        // getItemCount, and so fills the list, before binding.
        holder.bindCourse(listCourse[position])
    }

    override fun getItemCount(): Int {

        // Build the list lazily: one section row per day, followed by that day's courses
        if (listCourse.size == 0) {
            // The order of Day.values(false) fixes the order of the sections.
            val weekDays = Day.values(false)
            listCourse.clear()
            for (day in weekDays) {
                val course = Course()
                // Header text is the day description, a space, then the day's date formatted with
                // the Joda pattern "dd MMMM", e.g. 5 March gives "05 March"; the !! throws if
                // datePerDay has no value yet.
                course.name = day.getDescription(delegate.requireContext()) + " " + delegate.classesViewModel.datePerDay.value!![day]?.toString("dd MMMM")
                listCourse.add(course)
                // A day missing from coursesPerDay still gets its header. For example, three days
                // with 2, 0 and 1 courses give 3 headers + 3 courses = 6 rows.
                listCourse.addAll(delegate.classesViewModel.coursesPerDay.value!![day] ?: mutableListOf())
            }
        }

        return listCourse.size
    }


    // ------------------------------------------------------
    // - LifeCycle Methods
    // ------------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder {

        // Type 1 is a course row; any other type gets the section layout. This must agree with
        // getItemViewType.
        if (viewType == 1) {
            val inflatedView = parent.inflate(R.layout.row_list_courses, false)
            return CourseHolder(inflatedView, this)
        }

        val inflatedView = parent.inflate(R.layout.row_list_courses_section, false)
        return CourseHolder(inflatedView, this)
    }

    override fun getItemViewType(position: Int): Int {
        // Section rows have no firebase id
        return if (listCourse[position].id_firebase == "") {
            0
        } else {
            1
        }
    }


    /**
     * One holder class serves both layouts; bindCourse only touches view ids that exist in the
     * layout chosen for that row.
     */
    class CourseHolder(v: View, var adapter: ListCoursesRecyclerAdapter) : RecyclerView.ViewHolder(v),
            View.OnClickListener {

        /**
         * Stays null until the first bind, so a tap before that does nothing.
         */
        private var course: Course? = null
        private var view: View

        init {

            view = v
            v.setOnClickListener(this)
        }


        override fun onClick(v: View?) {

            // Header entries are stored too, so tapping a day header also reaches the listener.
            course?.let {
                adapter.listener.onCourseSelected(it)
            }
        }


        fun bindCourse(course: Course) {

            this.course = course

            if (course.id_firebase != "") {

                // Holders are recycled, so visibility is set on each bind rather than assumed from
                // the layout.
                itemView.findViewById<ImageView>(R.id.course_color).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.course_map_icon).visibility = View.VISIBLE

                if (course.type != "") {
                    // For example, name "Algebra" and type "TD" show as "Algebra - TD".
                    itemView.findViewById<TextView>(R.id.course_name).text = course.name + " - " + course.type
                } else {
                    itemView.findViewById<TextView>(R.id.course_name).text = course.name
                }

                adapter.listCourse.find { it.id_firebase != "" && it.id_firebase == course.id_firebase }

                // Stays at the current time if the course is found under no day, so the note
                // lookup then uses today's key.
                var lastDate = DateTime()

                // break only leaves the inner loop, so when a course appears on several days, the
                // last matching day in Day.values(false) order wins. As in getItemCount, a day
                // with no entry in coursesPerDay has no courses.
                for (day in Day.values(false)) {
                    for (currentCourse in adapter.delegate.classesViewModel.coursesPerDay.value!![day] ?: listOf()) {
                        if (currentCourse.id_firebase == course.id_firebase){
                            // The !! needs datePerDay to have an entry for every day that lists
                            // courses.
                            lastDate = adapter.delegate.classesViewModel.datePerDay.value!![day]!!
                            break
                        }
                    }
                }

                // Notes are keyed by the shortString of a date, so only the note for the date
                // picked above is shown.
                if (course.notePerDate[lastDate.shortString()] != null) {
                    itemView.findViewById<LinearLayout>(R.id.course_note_layout).visibility = View.VISIBLE

                    // Tinted with the same blackOrWhite color as the row text, so the indicator
                    // stays readable in either theme.
                    val image = adapter.delegate.requireContext().resources.getDrawable(R.drawable.note_indicator)
                    image.setTint(UIManager.blackOrWhite(adapter.delegate.requireContext()))

                    itemView.findViewById<ImageView>(R.id.course_note_img).setImageDrawable(image)
                    itemView.findViewById<TextView>(R.id.course_note_text).text = adapter.delegate.getString(R.string.note) + " - " + course.notePerDate[lastDate.shortString()].toString()
                } else {
                    // GONE also hides a note left over from the course this recycled holder showed
                    // before.
                    itemView.findViewById<LinearLayout>(R.id.course_note_layout).visibility = View.GONE
                }

                itemView.findViewById<TextView>(R.id.course_room).text = course.room
                itemView.findViewById<TextView>(R.id.course_hour).text = course.startAndEndTime
                itemView.findViewById<TextView>(R.id.course_teacher).text = course.teacher

                // --- background cell --- //
                // Set color for Cell
                if (course.color.startsWith("#")) {
                    // A color starting with "#" is parsed by Tools.parseIosColor. Any other value
                    // is treated as the name of a drawable image, and the alpha overlay is hidden
                    // for plain colors.
                    itemView.findViewById<ImageView>(R.id.background_cell).setBackgroundColor(Tools.parseIosColor(course.color))
                    itemView.findViewById<ImageView>(R.id.background_cell_alpha).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.background_cell_alpha).visibility = View.VISIBLE
                    // The transparent background clears a color set on an earlier bind, so the
                    // image loaded below is not covered by it.
                    itemView.findViewById<ImageView>(R.id.background_cell).setBackgroundColor(adapter.delegate.resources.getColor(R.color.colorTransparent))

                    // Set image for Cell with Glide
                    val resources: Resources = adapter.delegate.requireContext().resources
                    // For example, "Wood.jpg" becomes "wood" and is looked up as a drawable in
                    // this app's package; getIdentifier returns 0 when no such drawable exists.
                    val resourceId = resources.getIdentifier(course.color.removeSuffix(".jpg").toLowerCase(), "drawable",
                            adapter.delegate.requireContext().packageName)

                    Glide.with(itemView)
                            .load(resourceId)
                            .into(itemView.findViewById<ImageView>(R.id.background_cell))
                }


                // --- fonts --- //
                itemView.findViewById<TextView>(R.id.course_name).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                // Fonts and sizes are applied in code on every bind, so they override whatever the
                // layout declares.
                itemView.findViewById<TextView>(R.id.course_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

                itemView.findViewById<TextView>(R.id.course_hour).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                itemView.findViewById<TextView>(R.id.course_hour).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)

                itemView.findViewById<TextView>(R.id.course_room).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                itemView.findViewById<TextView>(R.id.course_room).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)

                itemView.findViewById<TextView>(R.id.course_teacher).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                itemView.findViewById<TextView>(R.id.course_teacher).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)

                itemView.findViewById<TextView>(R.id.course_note_text).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_regular)
                itemView.findViewById<TextView>(R.id.course_note_text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)


                Glide.with(itemView).load(R.drawable.map_logo).into(itemView.findViewById<ImageView>(R.id.course_map_icon))
                // The map icon is always tinted white, unlike the text, whose color follows
                // blackOrWhite.
                itemView.findViewById<ImageView>(R.id.course_map_icon).setColorFilter(ContextCompat.getColor(adapter.delegate.requireContext(), android.R.color.white))

                // --- color --- //
                itemView.findViewById<TextView>(R.id.course_name).setTextColor(UIManager.blackOrWhite(adapter.delegate.requireContext()))

                // Every text view on a course row takes the same blackOrWhite color from the
                // context.
                itemView.findViewById<TextView>(R.id.course_teacher).setTextColor(UIManager.blackOrWhite(adapter.delegate.requireContext()))

                itemView.findViewById<TextView>(R.id.course_note_text).setTextColor(UIManager.blackOrWhite(adapter.delegate.requireContext()))
                itemView.findViewById<TextView>(R.id.course_room).setTextColor(UIManager.blackOrWhite(adapter.delegate.requireContext()))
                itemView.findViewById<TextView>(R.id.course_hour).setTextColor(UIManager.blackOrWhite(adapter.delegate.requireContext()))


            } else {
                // Header branch: the section layout only has title_text, which shows the
                // day-and-date label built in getItemCount.
                itemView.findViewById<TextView>(R.id.title_text).text = course.name

                itemView.findViewById<TextView>(R.id.title_text).typeface = ResourcesCompat.getFont(adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                itemView.findViewById<TextView>(R.id.title_text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

                // Headers use titleColor rather than the blackOrWhite color of course rows.
                itemView.findViewById<TextView>(R.id.title_text).setTextColor(UIManager.titleColor(adapter.delegate.requireContext()))
            }
        }


    }

    /**
     * Called from CourseHolder.onClick with whichever entry was bound, header entries included.
     */
    interface ListCoursesAdapterListener {
        fun onCourseSelected(c : Course)
    }
}
