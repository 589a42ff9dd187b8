/*
 * Shows each Holiday of a String-keyed map as a RecyclerView row with its name and start–end
 * dates, and hands a tapped row's Holiday to the listener. Binding and clicks both turn a row
 * position into an entry by converting the map's keys to an array and indexing it, so rows depend
 * on the map's iteration order.
 */
package fr.gardeto.student_timetable.ui.holidays

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.inflate
import fr.gardeto.student_timetable.datas.Tools.DateFuntion

class HolidaysAdapter(
        private val context: Context,
        var holidays: HashMap<String, Holiday>,
        var listener: HolidaysAdapterListener
    ) : RecyclerView.Adapter<HolidaysAdapter.HolidaysHolder>() {

    inner class HolidaysHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView? = null
        var date: TextView? = null


        init {
            name = view.findViewById(R.id.name)
            date = view.findViewById(R.id.date)

            // A tap finds its holiday the same way binding does, indexing the current key array
            // with this holder's adapter position.
            view.setOnClickListener {v ->
                listener.onHolidaysSelected(holidays[holidays.keys.toTypedArray()[this.adapterPosition]]!!)
            }
        }

    }

    interface HolidaysAdapterListener {

        fun onHolidaysSelected(holiday: Holiday)

    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolidaysHolder =
        HolidaysHolder(parent.inflate(R.layout.row_cancelled_timeslot_item, false))


    override fun onBindViewHolder(holder: HolidaysHolder, position: Int) {
        // With keys iterating as [a, b], position 1 shows holidays[b].
        val holiday = holidays[holidays.keys.toTypedArray()[position]]
        holiday!!

        holder.name?.text = holiday!!.name

        holder.date?.let {
            // Both dates go through toDate and shortDateToDisplay and are joined as "start - end".
            it.text = "${DateFuntion.sharedInstance.shortDateToDisplay(holiday.start.toDate())} " +
                    "- ${DateFuntion.sharedInstance.shortDateToDisplay(holiday.end.toDate())}"
        }
    }



    /**
     * One row per map entry.
     */
    override fun getItemCount(): Int {
        return holidays.size
    }

}
