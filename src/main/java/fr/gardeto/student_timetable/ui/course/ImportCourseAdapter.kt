/*
 * Shows a list of courses as tappable rows, one row per course, each showing the course's
 * description. The inner holder styles its text once, when it is created, and reads the adapter's
 * context, list and listener directly. A tap looks up the course at the row's current position and
 * hands it to the listener.
 */
package fr.gardeto.student_timetable.ui.course

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.datas.inflate

class ImportCourseAdapter(private val context: Context, var courseList:List<Course>, var listener: ImportCourseAdapterListener):RecyclerView.Adapter<ImportCourseAdapter.CourseHolder>(){
    inner class CourseHolder(view: View): RecyclerView.ViewHolder(view) {
        var name: TextView? = view.findViewById(R.id.name)

        init {
            name!!.typeface = ResourcesCompat.getFont(context,R.font.sf_ui_text_regular)
            name!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13f)
            name!!.setTextColor(UIManager.formDetailsColor(context))
            view.setOnClickListener {
                // The position is read when the tap happens, not when the row was bound, so the
                // lookup uses the row's place in the list at tap time.
                listener.onCourseSelect(courseList[adapterPosition])
            }
        }
    }


    interface ImportCourseAdapterListener {
        fun onCourseSelect(c: Course)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder {
        val view = parent.inflate(R.layout.row_day_item, false)

        return CourseHolder(view)
    }

    override fun onBindViewHolder(holder: CourseHolder, position: Int) {
        val course = courseList[position]

        holder.name?.text = course.getDescription(context)
    }
    override fun getItemCount() = courseList.size
}
