/*
 * Lists the given statuses, one row each, showing the text that getDescription returns for the
 * context. A tap on a row sends that row's status to the listener.
 */
package fr.gardeto.student_timetable.ui.homework

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Enum.Status
import fr.gardeto.student_timetable.datas.inflate

class PickStatusHomeworkAdapter(private val context: Context, var statusList: List<Status>, var listener : PickerStatusHomeworkAdapterListener)
    : RecyclerView.Adapter<PickStatusHomeworkAdapter.StatusHolder>() {

    interface PickerStatusHomeworkAdapterListener {
        fun onStatusSelect(s : Status)
    }

    /**
     * Inner class so the click handler can reach the adapter's statusList and listener.
     */
    inner class StatusHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name : TextView? = null

        init {
            name = view.findViewById(R.id.name)
            // adapterPosition is read when the click happens, so the status matches the row's
            // current position rather than its position when the holder was created.
            view.setOnClickListener { listener.onStatusSelect(statusList[adapterPosition]) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusHolder {
        // Reuses the day-row layout, which must contain a view with the id name.
        val itemView = parent.inflate(R.layout.row_day_item, false)

        return StatusHolder(itemView)
    }

    override fun onBindViewHolder(holder: StatusHolder, position: Int) {
        val status = statusList[position]

        holder.name?.setText(status.getDescription(context))
    }

    override fun getItemCount(): Int {
        return statusList.count()
    }

}
