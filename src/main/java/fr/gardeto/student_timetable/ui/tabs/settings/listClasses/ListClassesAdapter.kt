/*
 * Shows each course in a map keyed by string as one row with the course name, and passes row taps
 * to a listener. Binding and clicking both turn a row position into a course the same way: they
 * index the map's keys in iteration order. Rows and taps therefore match while the map is
 * unchanged.
 */
package fr.gardeto.student_timetable.ui.tabs.settings.listClasses

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.inflate

class ListClassesAdapter(
    private val context: Context,
    var classes: HashMap<String, Course>,
    var listener: ListClassesAdapterListener
) : RecyclerView.Adapter<ListClassesAdapter.ListClassesHolder>() {

    inner class ListClassesHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var name: TextView? = null
        init {
            name = view.findViewById(R.id.name)
            view.setOnClickListener {
                // An empty map has no row to match, so the tap is ignored.
                if(classes.keys.isEmpty()) return@setOnClickListener
                // Uses the same keys-to-array step as binding, so position 2 picks the third key
                // the map iterates.
                val course = classes[classes.keys.toTypedArray()[adapterPosition]]
                listener.onClassSelected(course!!)
            }

        }
    }

    interface ListClassesAdapterListener {
        fun onClassSelected(course: Course)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListClassesHolder {
        val itemView = parent.inflate(R.layout.row_list_classes_item, false)
        return ListClassesHolder(itemView)
    }

    override fun onBindViewHolder(holder: ListClassesHolder, position: Int) {
        val course = classes[classes.keys.toTypedArray()[position]]
        holder.name?.text = course!!.name
    }

    override fun getItemCount(): Int {
        return classes.size
    }
}
