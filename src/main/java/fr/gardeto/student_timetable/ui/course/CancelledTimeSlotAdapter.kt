/*
 * Shows cancelled class occurrences in a RecyclerView, one row per single-entry map that pairs a
 * cancelled DateTime with its TimeSlot. Each row shows the slot's type and short date, and a tap
 * sends that row's map back through the listener.
 */
package fr.gardeto.student_timetable.ui.course

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.inflate
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.DateFuntion

import org.joda.time.DateTime

class CancelledTimeSlotAdapter(
    private val context: Context, var cancelledTimeSlots: List<HashMap<DateTime, TimeSlot>>,
    var listener: CancelledTimeSlotAdapterListener
) : RecyclerView.Adapter<CancelledTimeSlotAdapter.CancelledTimeSlotHolder>() {

    interface CancelledTimeSlotAdapterListener {
        fun onCancelledTimeSlotSelected(cancelled: HashMap<DateTime, TimeSlot>)
    }

    inner class CancelledTimeSlotHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView? = null
        var date: TextView? = null

        init {
            name = view.findViewById(R.id.name)
            date = view.findViewById(R.id.date)

            view.setOnClickListener {
                // adapterPosition is read when the click happens, so the map passed matches the
                // row's current position in cancelledTimeSlots.
                listener.onCancelledTimeSlotSelected(cancelledTimeSlots[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CancelledTimeSlotHolder {
        val view = parent.inflate(R.layout.row_cancelled_timeslot_item, false)
        return CancelledTimeSlotHolder(view)
    }

    override fun onBindViewHolder(holder: CancelledTimeSlotHolder, position: Int) {
        // Each map should hold exactly one entry, so index 0 of keys and of values give that
        // entry's date and slot. An empty map would throw here.
        val time = cancelledTimeSlots[position].keys.toTypedArray()[0]
        val timeslot = cancelledTimeSlots[position].values.toTypedArray()[0]

        holder.name?.text = timeslot.type
        holder.date?.text = DateFuntion.sharedInstance.shortDateToDisplay(time.toDate())

    }

    override fun getItemCount(): Int {
        return cancelledTimeSlots.size
    }
}
