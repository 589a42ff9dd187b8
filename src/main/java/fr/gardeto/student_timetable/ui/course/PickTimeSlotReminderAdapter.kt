/*
 * Shows each Reminder in reminderList as a text row labelled through Reminder.getDescription, and
 * forwards the tapped Reminder to the listener.
 */
package fr.gardeto.student_timetable.ui.course

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Enum.Reminder
import fr.gardeto.student_timetable.datas.inflate

class PickTimeSlotReminderAdapter (private val context: Context, var reminderList : List<Reminder>,var listener : PickCourseReminderAdapterListener,) : RecyclerView.Adapter<PickTimeSlotReminderAdapter.ReminderHolder>() {

    interface PickCourseReminderAdapterListener {
        fun onReminderSelected(reminder: Reminder)
    }

    inner class ReminderHolder(view : View) : RecyclerView.ViewHolder(view) {
        var name : TextView? = null
        init {
            name = view.findViewById(R.id.name)
            view.setOnClickListener {
                // The index is taken at tap time, so it follows the row's current adapter
                // position.
                listener.onReminderSelected(reminderList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderHolder {
        // Reuses the day row layout, so each row only needs the TextView with id name that the
        // holder looks up.
        val inflatedView = parent.inflate(R.layout.row_day_item, false)
        return ReminderHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: ReminderHolder, position: Int) {
        val currentItem = reminderList[position]
        holder.name?.text = currentItem.getDescription(context)
    }

    override fun getItemCount(): Int {
        return reminderList.size
    }
}
