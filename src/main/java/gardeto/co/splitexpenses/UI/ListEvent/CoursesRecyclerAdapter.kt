/*
 * Feeds a RecyclerView with a two-day course list: a Today header, today's courses, a Tomorrow
 * header, then tomorrow's courses, with one "no course" placeholder row standing in for an empty
 * day. onBindViewHolder maps each adapter position onto one of the two lists, or builds a
 * synthetic Course whose name is a localized header or placeholder string. CourseHolder.bindCourse
 * then picks its layout fields and styling by comparing that name with the same strings.
 * getItemCount, getItemViewType and onBindViewHolder all rely on the same max(size, 1) arithmetic,
 * so they must change together. Row clicks are passed back to the DashboardFragment held as
 * delegate.
 */
package gardeto.co.splitexpenses.UI.ListEvent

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
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.Tools.shortString
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.datas.inflate
import fr.gardeto.student_timetable.ui.tabs.dashboard.DashboardFragment
import org.joda.time.DateTime
import java.util.Locale

/**
 * Both lists are read on every count, type and bind call; reassigning either var does not by
 * itself trigger a refresh in the adapter.
 */
class CoursesRecyclerAdapter(var listCourseToday:List<Course>, var listCourseTomorrow:List<Course>, var delegate: DashboardFragment):RecyclerView.Adapter<CoursesRecyclerAdapter.CourseHolder>() {

    /**
     * Callback shape for course clicks; the holder calls onCourseClicked on the delegate fragment
     * directly.
     */
    interface DashboardCourseRecyclerAdapterListener {
        fun onCourseClicked(c: Course)
    }



    /**
     * Position layout, with T = max(today size, 1): 0 is the Today header, 1..T are today's rows,
     * T + 1 is the Tomorrow header, and every later position is a tomorrow row.
     */
    override fun onBindViewHolder(holder: CourseHolder, position: Int) {

        val course: Course

        if (position == 0){
            course = Course()
            course.name = delegate.getString(R.string.Today)

        } else if (position == Math.max(listCourseToday.size, 1) + 1) {

            course = Course()
            course.name = delegate.getString(R.string.Tomorrow)

        } else if (position - 1 < Math.max(listCourseToday.size, 1)) {

            // An empty day still takes one row because of the max with 1, filled here with a
            // placeholder named by the no_course string.
            if (listCourseToday.size == 0) {

                course = Course()
                course.name = delegate.resources.getString(R.string.no_course)

            } else {

                course = listCourseToday[position - 1]
            }

        } else if (listCourseTomorrow.size == 0) {

            // With tomorrow empty, the only position left is T + 2, which becomes the placeholder.
            course = Course()
            course.name = delegate.resources.getString(R.string.no_course)


        } else {

            // delta equals T; subtracting it and the two header rows turns the position into a
            // tomorrow index. Example: with 3 today courses, position 5 gives 5 - 3 - 2 = 0, the
            // first tomorrow course; with no today courses, position 3 gives 3 - 1 - 2 = 0.
            val delta = if (listCourseToday.size == 0) 1 else listCourseToday.size

            course = listCourseTomorrow[position - delta - 2]

        }



        holder.bindCourse(course)


    }

    override fun getItemCount(): Int {

        // Two header rows plus at least one row per day: 3 today and 0 tomorrow courses give 3 + 1
        // + 2 = 6 rows.
        return Math.max(listCourseToday.size, 1) + Math.max(listCourseTomorrow.size, 1) + 2
    }

    /**
     * Type 1 gets the course row layout. Any other type, which getItemViewType returns only as 0
     * for the two headers, gets the section layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder {

        if (viewType == 1) {

            val inflatedView = parent.inflate(R.layout.row_dashboard_course, false)
            return CourseHolder(inflatedView, this)

        } else {

            val inflatedView = parent.inflate(R.layout.row_dashboard_section, false)
            return CourseHolder(inflatedView, this)

        }
    }


    /**
     * Each holder registers itself as the click listener of its whole row view when it is created.
     */
    class CourseHolder(v: View, adapter: CoursesRecyclerAdapter) : RecyclerView.ViewHolder(v),
        View.OnClickListener {
        private var view: View = v
        /**
         * Set by bindCourse; it stays null until the first bind, so a click before that is
         * ignored.
         */
        private var course: Course? = null
        var adapter: CoursesRecyclerAdapter

        init {

            this.adapter = adapter
            v.setOnClickListener(this)

        }

        override fun onClick(v: View?) {

            val adapter = this.adapter
            val course = this.course

            // Header and placeholder rows also hold synthetic Course objects, so their clicks are
            // forwarded just like those of real courses.
            course?.let{
                adapter.delegate.onCourseClicked(it)
            }

        }

        fun bindCourse(course: Course) {

            this.course = course

            // Rows are classified only by comparing the name with the localized Today, Tomorrow
            // and no_course strings set in onBindViewHolder. Header rows write to title_text,
            // which comes from the section layout.
            if (course.name == this.adapter.delegate.getString(R.string.Today)) { // today title

                this.view.findViewById<TextView>(R.id.title_text).text =
                    this.adapter.delegate.getString(R.string.Today)
                this.view.findViewById<TextView>(R.id.title_text).typeface =
                    ResourcesCompat.getFont(this.adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                this.view.findViewById<TextView>(R.id.title_text)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                this.view.findViewById<TextView>(R.id.title_text).setTextColor(
                    UIManager.titleColor(
                        this.adapter.delegate.requireContext()
                    )
                )

            } else if (course.name == this.adapter.delegate.getString(R.string.Tomorrow)) { // when title tomorrow

                this.view.findViewById<TextView>(R.id.title_text).text =
                    this.adapter.delegate.getString(R.string.Tomorrow)
                this.view.findViewById<TextView>(R.id.title_text).typeface =
                    ResourcesCompat.getFont(this.adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                this.view.findViewById<TextView>(R.id.title_text)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                this.view.findViewById<TextView>(R.id.title_text).setTextColor(
                    UIManager.titleColor(
                        this.adapter.delegate.requireContext()
                    )
                )


            } else if (course.name == this.adapter.delegate.getString(R.string.no_course)) { // when blank day

                // Placeholders share the course row layout, and recycled holders may still show a
                // previous course. For that reason every detail text is blanked here, and the
                // color, map icon and note views are hidden.
                this.view.findViewById<TextView>(R.id.course_name).text = course.name
                this.view.findViewById<TextView>(R.id.course_name)
                    .setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))
                this.view.findViewById<TextView>(R.id.course_hour).text = ""
                this.view.findViewById<TextView>(R.id.course_teacher).text = ""
                this.view.findViewById<TextView>(R.id.course_hour).text = ""
                this.view.findViewById<TextView>(R.id.course_room).text = ""
                this.view.findViewById<ImageView>(R.id.course_color).visibility = View.INVISIBLE
                this.view.findViewById<ImageView>(R.id.course_map_icon).visibility = View.INVISIBLE
                this.view.findViewById<LinearLayout>(R.id.course_note_layout).visibility = View.GONE
                this.view.findViewById<TextView>(R.id.course_name).typeface =
                    ResourcesCompat.getFont(this.adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                this.view.findViewById<TextView>(R.id.course_name)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)


            } else  { // normal courses

                // if course , show all view
                this.view.findViewById<ImageView>(R.id.course_color).visibility = View.VISIBLE
                this.view.findViewById<ImageView>(R.id.course_map_icon).visibility = View.VISIBLE

                // A non-empty type is joined to the name with " - "; an empty type leaves the bare
                // name.
                if (course.type != "") {

                    this.view.findViewById<TextView>(R.id.course_name).text =
                        course.name + " - " + course.type

                } else {

                    this.view.findViewById<TextView>(R.id.course_name).text = course.name

                }


                // the course's day is today if it is in today's list, otherwise tomorrow
                var day = DateTime()

                // A row below the tomorrow header is tomorrow's, so its note is looked up under
                // tomorrow's date.
                if (adapterPosition > Math.max(this.adapter.listCourseToday.size, 1) + 1) {

                    day = day.plusDays(1)

                }


                // Notes are stored per date and keyed by the date's shortString form, so a course
                // shows a note only on the day it was written for. A missing key hides the note
                // layout, so a recycled row never keeps an old note.
                if (course.notePerDate[day.shortString()] != null) {

                    this.view.findViewById<LinearLayout>(R.id.course_note_layout).visibility =
                        View.VISIBLE
                    this.view.findViewById<TextView>(R.id.course_note_text).text =
                        this.adapter.delegate.getString(R.string.note) + " - " + course.notePerDate[day.shortString()]
                            .toString()

                } else {

                    this.view.findViewById<LinearLayout>(R.id.course_note_layout).visibility =
                        View.GONE

                }

                // Room, hour and teacher are rewritten on every bind, replacing the blanks a
                // placeholder bind may have left.
                this.view.findViewById<TextView>(R.id.course_room).text = course.room
                this.view.findViewById<TextView>(R.id.course_hour).text =
                    course.startAndEndTime
                this.view.findViewById<TextView>(R.id.course_teacher).text = course.teacher


                // A color starting with # is parsed by Tools.parseIosColor into a plain color
                // fill; anything else is treated as the name of a bundled drawable.
                if (course.color.startsWith("#")) {

                    this.view.findViewById<ImageView>(R.id.course_color)
                        .setImageDrawable(ColorDrawable(Tools.parseIosColor(course.color)))

                } else {

                    // The drawable name is the color string without a trailing .jpg, lowercased
                    // with the default locale. getIdentifier returns 0 when no drawable of that
                    // name exists in the app package.
                    val id = this.adapter.delegate.requireContext().resources.getIdentifier(
                        course.color.removeSuffix(".jpg").lowercase(Locale.getDefault()),
                        "drawable",
                        this.adapter.delegate.requireContext().packageName
                    )

                    Glide.with(this.view).load(id)
                        .into(this.view.findViewById<ImageView>(R.id.course_color))

                }

                // apply typo
                this.view.findViewById<TextView>(R.id.course_name).typeface =
                    ResourcesCompat.getFont(this.adapter.delegate.requireContext(), R.font.sf_ui_text_semibold)
                this.view.findViewById<TextView>(R.id.course_name)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)

                // Fonts, sizes and colors are set on every bind rather than once per holder, so
                // each course row ends up styled the same whatever it showed before.
                this.view.findViewById<TextView>(R.id.course_hour).typeface =
                    ResourcesCompat.getFont(this.adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                this.view.findViewById<TextView>(R.id.course_hour)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)

                this.view.findViewById<TextView>(R.id.course_room).typeface =
                    ResourcesCompat.getFont(this.adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                this.view.findViewById<TextView>(R.id.course_room)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)

                this.view.findViewById<TextView>(R.id.course_teacher).typeface =
                    ResourcesCompat.getFont(this.adapter.delegate.requireContext(), R.font.sf_ui_text_light)
                this.view.findViewById<TextView>(R.id.course_teacher)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)


                this.view.findViewById<TextView>(R.id.course_note_text).typeface =
                    ResourcesCompat.getFont(this.adapter.delegate.requireContext(), R.font.sf_ui_text_regular)
                this.view.findViewById<TextView>(R.id.course_note_text)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)

                // The map icon is reloaded on each bind because the placeholder branch hides it
                // and the visibility reset above only makes it visible again.
                Glide.with(this.view).load(R.drawable.map_logo)
                    .into(this.view.findViewById<ImageView>(R.id.course_map_icon))

                this.view.findViewById<TextView>(R.id.course_name)
                    .setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))
                this.view.findViewById<TextView>(R.id.course_teacher)
                    .setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))
                this.view.findViewById<TextView>(R.id.course_note_text)
                    .setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))
                this.view.findViewById<TextView>(R.id.course_room)
                    .setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))
                this.view.findViewById<TextView>(R.id.course_hour)
                    .setTextColor(UIManager.detailsTextColor(this.adapter.delegate.requireContext()))


            }

        }

    }


    /**
     * Headers at position 0 and at T + 1 get type 0, and every other position gets type 1. These
     * header positions must match the ones in onBindViewHolder, or a header would be bound into a
     * course layout.
     */
    override fun getItemViewType(position: Int): Int {

        val viewType = if (position == 0) {

            0

        } else {

            1

        }

        // With no today courses T is 1, so the Tomorrow header sits at position 2; with 3 today
        // courses it sits at 4.
        return if (position == Math.max(listCourseToday.size, 1) + 1) {

            0

        } else {

            viewType

        }

    }

}
