/*
 * Shows Day values in a RecyclerView, one row_day_item row per day showing the day's description
 * for the given context. A tap on a row sends that row's day to the listener passed to the
 * constructor. Each holder sets its click handler once, when it is created.
 */
package fr.gardeto.student_timetable.ui.tabs.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.inflate

class PickDayAdapter(private val context: Context, var dayList: List<Day>, var listener: PickDayAdapterListener )
    : RecyclerView.Adapter<PickDayAdapter.DayHolder>() {

    interface PickDayAdapterListener {
        fun onDaySelected(day: Day)
    }

    inner class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView? = view.findViewById(R.id.name)

        init {
            view.setOnClickListener {
                // The day is looked up by the holder's position at click time rather than captured
                // at bind, because holders are recycled across positions.
                listener.onDaySelected(dayList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder {
        val view = parent.inflate(R.layout.row_day_item, false)
        return DayHolder(view)
    }

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val day = dayList[position]

        holder.name?.text = day.getDescription(context)
    }

    override fun getItemCount() = dayList.size
}
