/*
 * Shows each course's description as a row and hands the tapped course to the listener. The course
 * is looked up by position in courseList, so that list must stay in step with the rows last bound.
 */
package fr.gardeto.student_timetable.ui.test

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.inflate

class SelectCourseTestAdapter(private val context : Context, var courseList: List<Course>, var listener: SelectCourseTestAdapterListener): RecyclerView.Adapter<SelectCourseTestAdapter.CourseHolder>() {

    interface SelectCourseTestAdapterListener {
        fun onCourseSelect(c: Course)
    }

    inner class CourseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView? = null

        init {
            name = itemView.findViewById(R.id.name)

            itemView.setOnClickListener {
                // The position is read at click time rather than fixed at bind time, so a recycled
                // holder reports the row it currently shows.
                listener.onCourseSelect(courseList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder {
        return CourseHolder(parent.inflate(R.layout.row_day_item, false))
    }

    override fun onBindViewHolder(holder: CourseHolder, position: Int) {
        val course = courseList[position]
        // name is null if the inflated row_day_item has no view with that id, and the row then
        // stays blank.
        holder.name?.text = course.getDescription(context)
    }

    override fun getItemCount(): Int {
        return courseList.size
    }
}
