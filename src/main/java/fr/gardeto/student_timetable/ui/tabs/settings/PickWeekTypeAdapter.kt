/*
 * Shows a list of plain strings in a RecyclerView, each in a row_day_item row with the text set
 * as-is. A tap on a row passes that string to the listener given at construction. The click
 * handler is set once per holder, when it is created.
 */
package fr.gardeto.student_timetable.ui.tabs.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.inflate

class PickWeekTypeAdapter(private val context: Context, var typeList: List<String>, var listener: PickWeekTypeAdapterListener )
    : RecyclerView.Adapter<PickWeekTypeAdapter.TypeWeekHolder>() {

    interface PickWeekTypeAdapterListener {
        fun onTypeSelected(string: String)
    }

    inner class TypeWeekHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView? = view.findViewById(R.id.name)

        init {
            view.setOnClickListener {
                // The string is looked up by the holder's position at click time, so a recycled
                // holder reports the item it currently shows.
                listener.onTypeSelected(typeList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeWeekHolder {
        val view = parent.inflate(R.layout.row_day_item, false)
        return TypeWeekHolder(view)
    }

    override fun onBindViewHolder(holder: TypeWeekHolder, position: Int) {
        val s = typeList[position]

        holder.name?.text = s
    }

    override fun getItemCount() = typeList.size
}
