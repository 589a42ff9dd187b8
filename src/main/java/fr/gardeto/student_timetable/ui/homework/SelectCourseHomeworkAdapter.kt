/*
 * Lists the given courses, one row each, showing the text that getDescription returns for the
 * context. A tap on a row sends that row's course to the listener.
 */
package fr.gardeto.student_timetable.ui.homework

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.inflate

class SelectCourseHomeworkAdapter(private val context: Context, var courseList: List<Course>, var listener : SelectCourseHomeworkAdapterListener)
    : RecyclerView.Adapter<SelectCourseHomeworkAdapter.CourseHolder>() {

    interface SelectCourseHomeworkAdapterListener {
        fun onCourseSelect(c : Course)
    }

    /**
     * Inner class so the click handler can reach the adapter's courseList and listener.
     */
    inner class CourseHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name : TextView? = null

        init {
            name = view.findViewById(R.id.name)
            // adapterPosition is read when the click happens, so the course matches the row's
            // current position rather than its position when the holder was created.
            view.setOnClickListener { listener.onCourseSelect(courseList[adapterPosition]) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder {
        // Reuses the day-row layout, which must contain a view with the id name.
        val itemView = parent.inflate(R.layout.row_day_item, false)

        return CourseHolder(itemView)
    }

    override fun onBindViewHolder(holder: CourseHolder, position: Int) {
        val course = courseList[position]

        holder.name?.setText(course.getDescription(context))
    }

    override fun getItemCount(): Int {
        return courseList.count()
    }

}
