/*
 * Shows each Day in dayList as a text row and passes the tapped Day to the listener. Each label
 * comes from Day.getDescription with the context given to the constructor.
 */
package fr.gardeto.student_timetable.ui.course

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.inflate

class PickCourseDayAdapter (private val context: Context, var dayList : List<Day>, var listener : PickCourseDayAdapterListener,) : RecyclerView.Adapter<PickCourseDayAdapter.DayHolder>() {

    interface PickCourseDayAdapterListener {
        fun onDaySelected(day: Day)
    }

    inner class DayHolder(view : View) : RecyclerView.ViewHolder(view) {
        var name : TextView? = null
        init {
            name = view.findViewById(R.id.name)
            view.setOnClickListener {
                // adapterPosition is read when the tap happens, so the reported Day matches the
                // row's current position rather than the position it had when the holder was
                // created.
                listener.onDaySelected(dayList[adapterPosition])
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder {
        val inflatedView = parent.inflate(R.layout.row_day_item, false)
        return DayHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val currentItem = dayList[position]
        holder.name?.text = currentItem.getDescription(context)
    }

    override fun getItemCount(): Int {
        return dayList.size
    }
}
