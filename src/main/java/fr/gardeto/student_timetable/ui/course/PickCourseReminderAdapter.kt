/*
 * Shows each Reminder as a styled text row and reports the tapped one to a listener. The fragment
 * creates the adapter with the list and itself as listener. onCreateViewHolder inflates a row and
 * onBindViewHolder fills in its text. The holder's click handler reads the adapter's current list
 * and listener at the moment of the tap.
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
import fr.gardeto.student_timetable.datas.Enum.Reminder
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.datas.inflate

class PickCourseReminderAdapter(
        private val context: Context,
        var reminderList: List<Reminder>,
        listener: PickCourseReminderAdapterListener): RecyclerView.Adapter<PickCourseReminderAdapter.ReminderHolder>() {

    interface PickCourseReminderAdapterListener{
        fun onReminderSelected(reminder: Reminder)
    }

    var listener: PickCourseReminderAdapterListener = listener

    /**
     * Inner class so the click handler can reach the adapter's context, reminderList and listener;
     * the font, size and colour are applied once per created row here, not on every bind.
     */
    inner class ReminderHolder(view: View): RecyclerView.ViewHolder(view){
        var name: TextView? = view.findViewById(R.id.name)

        init {
            name!!.typeface = ResourcesCompat.getFont(context, R.font.sf_ui_text_regular)
            name!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            name!!.setTextColor(UIManager.formDetailsColor(context))
            view.setOnClickListener {
                // adapterPosition is the row's current index, so a recycled holder reports the
                // reminder it is bound to now, not the one it was first created for.
                listener!!.onReminderSelected(reminderList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderHolder {
        val view =  parent.inflate(R.layout.row_day_item, false)
        return ReminderHolder(view)
    }

    override fun onBindViewHolder(holder: ReminderHolder, position: Int) {
        val reminder = reminderList[position]

        holder.name?.text = reminder.getDescription(context)
    }

    override fun getItemCount(): Int {
        return reminderList.count()
    }
}
